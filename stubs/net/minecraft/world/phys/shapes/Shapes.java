// Stand-in for Minecraft's Shapes: builds box shapes.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class Shapes {
	public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return new VoxelShape(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
	}

	public static VoxelShape block() { return box(0, 0, 0, 1, 1, 1); }

	/**
	 * Bounds are null in this stub; Minecraft throws when asked for the bounds of an empty shape.
	 */
	public static VoxelShape empty() { return new VoxelShape(null); }
}
