// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
	private final int x;
	private final int y;
	private final int z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Vec3 pos) {
		return containing(pos.x, pos.y, pos.z);
	}

	public int getX() { return this.x; }

	public int getY() { return this.y; }

	public int getZ() { return this.z; }

	public BlockPos north() { return new BlockPos(this.x, this.y, this.z - 1); }

	public BlockPos south() { return new BlockPos(this.x, this.y, this.z + 1); }

	public BlockPos west() { return new BlockPos(this.x - 1, this.y, this.z); }

	public BlockPos east() { return new BlockPos(this.x + 1, this.y, this.z); }

	public BlockPos below() { return new BlockPos(this.x, this.y - 1, this.z); }

	public Vec3 getBottomCenter() { return new Vec3(this.x + 0.5, this.y, this.z + 0.5); }

	@Override
	public boolean equals(Object other) {
		return other instanceof BlockPos pos && pos.x == this.x && pos.y == this.y && pos.z == this.z;
	}

	@Override
	public int hashCode() { return (this.x * 31 + this.y) * 31 + this.z; }

	/**
	 * Gives "x, y, z"; Minecraft's BlockPos prints as BlockPos{x=.., y=.., z=..}.
	 */
	@Override
	public String toString() { return this.x + ", " + this.y + ", " + this.z; }
}
