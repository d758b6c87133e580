// Stand-in for Minecraft's AbstractTexture: a texture that knows its location; its view is labelled with it.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.resources.ResourceLocation;

public class AbstractTexture {
	private final ResourceLocation location;
	private final GpuTextureView textureView;
	private boolean useMipmaps = true;

	public AbstractTexture(ResourceLocation location) {
		this.location = location;
		this.textureView = new GpuTextureView(location.toString());
	}

	public ResourceLocation getLocation() { return this.location; }

	public void setUseMipmaps(boolean useMipmaps) { this.useMipmaps = useMipmaps; }

	public boolean usesMipmaps() { return this.useMipmaps; }

	public GpuTextureView getTextureView() { return this.textureView; }
}
