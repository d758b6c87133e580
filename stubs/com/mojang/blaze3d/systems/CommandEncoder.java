// Stand-in for Blaze3D's CommandEncoder: copies bytes into buffers and opens recording render passes.
package com.mojang.blaze3d.systems;

import java.nio.ByteBuffer;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

public class CommandEncoder {
	public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
		if (data.remaining() > slice.length())
			throw new IllegalArgumentException("Cannot write more data than the slice allows (attempting to write " + data.remaining() + " bytes into a slice of length " + slice.length() + ")");
		slice.buffer().contents().position(slice.offset()).put(data.duplicate());
	}

	/**
	 * Ignores every argument, so nothing is cleared, unlike Blaze3D, which clears the given
	 * textures.
	 */
	public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTexture, OptionalInt clearColor, GpuTextureView depthTexture, OptionalDouble clearDepth) { return new RenderPass(); }
}
