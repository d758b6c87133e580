// Stand-in for Minecraft's AbstractTexture: a texture whose view is labelled with its location.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.resources.ResourceLocation;

public class AbstractTexture {
	private final GpuTextureView textureView;

	public AbstractTexture(ResourceLocation location) {
		this.textureView = new GpuTextureView(location.toString());
	}

	public void setUseMipmaps(boolean useMipmaps) {
	}

	public GpuTextureView getTextureView() { return this.textureView; }
}
