// Stand-in for Minecraft's AABB: an axis-aligned box, with axis 0, 1, 2 for x, y, z.
package net.minecraft.world.phys;

public class AABB {
	private final double[] min;
	private final double[] max;

	public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		// Corners are kept as given in this stub; Minecraft's constructor orders each pair so min
		// never exceeds max.
		this.min = new double[] { minX, minY, minZ };
		this.max = new double[] { maxX, maxY, maxZ };
	}

	public double min(int axis) { return this.min[axis]; }

	public double max(int axis) { return this.max[axis]; }

	public AABB move(int axis, double distance) {
		double[] offset = new double[3];
		offset[axis] = distance;
		return new AABB(this.min[0] + offset[0], this.min[1] + offset[1], this.min[2] + offset[2], this.max[0] + offset[0], this.max[1] + offset[1], this.max[2] + offset[2]);
	}

	public boolean intersects(AABB other) {
		for (int axis = 0; axis < 3; axis++)
			if (other.max[axis] <= this.min[axis] || other.min[axis] >= this.max[axis])
				return false;
		return true;
	}
}
