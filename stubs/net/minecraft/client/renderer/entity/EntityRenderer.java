// Stand-in for Minecraft's EntityRenderer: only the light lookup, full sky light and no block light.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	/**
	 * Fixed here; the game reads the level's light.
	 */
	protected int getSkyLightLevel(T entity, BlockPos pos) { return 15; }

	protected int getBlockLightLevel(T entity, BlockPos pos) { return 0; }

	// Packed as the game's LightTexture.pack does.
	public final int getPackedLightCoords(T entity, float partialTicks) {
		BlockPos pos = entity.blockPosition();
		return this.getBlockLightLevel(entity, pos) << 4 | this.getSkyLightLevel(entity, pos) << 20;
	}
}
