// Stand-in for Minecraft's RenderPipelines: only the world border pipeline.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderPipelines {
	public static final RenderPipeline WORLD_BORDER = new RenderPipeline("minecraft:pipeline/world_border");
}
