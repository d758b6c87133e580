// Stand-in for Blaze3D's RenderTarget: a colour and a depth texture.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTextureView;

/**
 * Only two labels here, unlike Blaze3D's sized GPU textures.
 */
public class RenderTarget {
	private final GpuTextureView colorTextureView;
	private final GpuTextureView depthTextureView;

	public RenderTarget(String label) {
		this.colorTextureView = new GpuTextureView(label + " / Color");
		this.depthTextureView = new GpuTextureView(label + " / Depth");
	}

	public GpuTextureView getColorTextureView() { return this.colorTextureView; }

	public GpuTextureView getDepthTextureView() { return this.depthTextureView; }
}
