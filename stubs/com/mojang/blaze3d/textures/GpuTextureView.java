// Stand-in for Blaze3D's GpuTextureView: a labelled texture.
package com.mojang.blaze3d.textures;

public class GpuTextureView {
	private final String label;

	public GpuTextureView(String label) { this.label = label; }

	public String getLabel() { return this.label; }

	@Override
	public String toString() { return this.label; }
}
