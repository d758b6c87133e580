// Stand-in for Blaze3D's RenderPass: records its bindings and reports each draw call to RenderSystem.
package com.mojang.blaze3d.systems;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderPass implements AutoCloseable {
	private final Map<String, GpuTextureView> samplers = new HashMap<>();
	private RenderPipeline pipeline;
	private boolean closed;

	RenderPass() {
	}

	public void setPipeline(RenderPipeline pipeline) { this.pipeline = pipeline; }

	/**
	 * Empty, as are the index and vertex buffer setters; Blaze3D binds these for the draws.
	 */
	public void setUniform(String name, GpuBufferSlice value) {
	}

	public void setIndexBuffer(GpuBuffer indexBuffer, VertexFormat.IndexType indexType) {
	}

	public void bindSampler(String name, GpuTextureView texture) { this.samplers.put(name, texture); }

	public void setVertexBuffer(int slot, GpuBuffer vertexBuffer) {
	}

	/**
	 * Records the draws rather than sending them to the GPU.
	 */
	public <T> void drawMultipleIndexed(Collection<Draw<T>> draws, GpuBuffer defaultIndexBuffer, VertexFormat.IndexType defaultIndexType, Collection<String> dynamicUniforms, T uniformArgument) {
		if (this.closed)
			throw new IllegalStateException("Can't use a closed render pass");
		if (this.pipeline == null)
			throw new IllegalStateException("Can't draw without a render pipeline");
		RenderSystem.recordDraw(List.copyOf(draws), this.samplers.get("Sampler0"));
	}

	@Override
	public void close() { this.closed = true; }

	public record Draw<T>(int slot, GpuBuffer vertexBuffer, GpuBuffer indexBuffer, VertexFormat.IndexType indexType, int firstIndex, int indexCount) {
	}
}
