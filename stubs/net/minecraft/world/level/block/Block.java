// Stand-in for Minecraft's Block: the face test on block shapes.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
	// True when the shape covers the whole unit face on that side.
	public static boolean isFaceFull(VoxelShape shape, Direction face) {
		AABB box = shape.bounds();
		if (box == null)
			return false;
		int[] steps = { face.getStepX(), face.getStepY(), face.getStepZ() };
		for (int axis = 0; axis < 3; axis++) {
			boolean covered = steps[axis] > 0 ? box.max(axis) >= 1 : steps[axis] < 0 ? box.min(axis) <= 0 : box.min(axis) <= 0 && box.max(axis) >= 1;
			if (!covered)
				return false;
		}
		return true;
	}
}
