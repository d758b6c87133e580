// Stand-in for Minecraft's BlockState: a block that is solid or air.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(boolean solid) {
	public static final BlockState AIR = new BlockState(false);
	public static final BlockState STONE = new BlockState(true);

	public VoxelShape getCollisionShape(Level level, BlockPos pos) { return this.solid ? Shapes.block() : Shapes.empty(); }
}
