// Stand-in for Minecraft's VoxelShape: one box, or none for an empty shape.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public record VoxelShape(AABB bounds) {
}
