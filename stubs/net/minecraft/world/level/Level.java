// Stand-in for Minecraft's Level: a flat world, solid below y = 64.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "the_end"));
	public static final int GROUND = 64;

	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType;

	public Level(ResourceKey<Level> dimension, DimensionType dimensionType) {
		this.dimension = dimension;
		this.dimensionType = dimensionType;
	}

	public ResourceKey<Level> dimension() { return this.dimension; }

	public DimensionType dimensionType() { return this.dimensionType; }

	/**
	 * Only stone below y 64 and air above, in every dimension, in this stub; Minecraft reads the
	 * block from the loaded chunk.
	 */
	public BlockState getBlockState(BlockPos pos) { return pos.getY() < GROUND ? BlockState.STONE : BlockState.AIR; }

	// The boxes of the solid blocks that the box overlaps.
	public List<VoxelShape> getBlockCollisions(AABB box) {
		List<VoxelShape> shapes = new ArrayList<>();
		for (int x = (int) Math.floor(box.min(0)); x < box.max(0); x++)
			for (int y = (int) Math.floor(Math.max(box.min(1), this.dimensionType.minY() - 1)); y < Math.min(box.max(1), this.dimensionType.minY() + this.dimensionType.height()); y++)
				for (int z = (int) Math.floor(box.min(2)); z < box.max(2); z++)
					if (this.getBlockState(new BlockPos(x, y, z)).solid())
						shapes.add(Shapes.box(x, y, z, x + 1, y + 1, z + 1));
		return shapes;
	}

	/**
	 * The entity argument is ignored in this stub; Minecraft uses it for the collision context of
	 * that entity.
	 */
	public boolean noBlockCollision(Entity entity, AABB box) {
		return this.getBlockCollisions(box).stream().noneMatch(shape -> shape.bounds().intersects(box));
	}
}
