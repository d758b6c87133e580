// Stand-in for Blaze3D's RenderSystem: hands out the recording device and keeps what was drawn last.
package com.mojang.blaze3d.systems;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public class RenderSystem {
	private static final GpuDevice DEVICE = new GpuDevice();
	private static final AutoStorageIndexBuffer QUAD_INDICES = new AutoStorageIndexBuffer();
	private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
	private static final Matrix4fc MODEL_VIEW = new Matrix4f();
	private static Vector4fc lastTint;
	private static List<RenderPass.Draw<?>> lastDraws = List.of();
	private static GpuTextureView lastSampler0;
	private static int drawCallCount;

	public static GpuDevice getDevice() { return DEVICE; }

	// Only QUADS exists.
	public static AutoStorageIndexBuffer getSequentialBuffer(VertexFormat.Mode mode) { return QUAD_INDICES; }

	public static DynamicUniforms getDynamicUniforms() { return DYNAMIC_UNIFORMS; }

	public static Matrix4fc getModelViewMatrix() { return MODEL_VIEW; }

	/**
	 * Binds nothing in this stub, unlike Minecraft, which sets the default uniforms.
	 */
	public static void bindDefaultUniforms(RenderPass pass) {
	}

	static void recordDraw(List<RenderPass.Draw<?>> draws, GpuTextureView sampler0) {
		lastDraws = draws;
		lastSampler0 = sampler0;
		drawCallCount++;
	}

	// The colour passed to the last writeTransform.
	public static Vector4fc getLastTint() { return lastTint; }

	public static List<RenderPass.Draw<?>> getLastDraws() { return lastDraws; }

	// The texture bound to "Sampler0" when the last draw call was made.
	public static GpuTextureView getLastSampler0() { return lastSampler0; }

	// The number of drawMultipleIndexed calls.
	public static int getDrawCallCount() { return drawCallCount; }

	// Holds int indices in the quad pattern 0 1 2 2 3 0, 4 5 6 6 7 4, ...
	public static class AutoStorageIndexBuffer {
		private GpuBuffer buffer;

		public GpuBuffer getBuffer(int indexCount) {
			if (this.buffer == null || this.buffer.size() < indexCount * 4) {
				ByteBuffer indices = ByteBuffer.allocate(indexCount * 4).order(ByteOrder.nativeOrder());
				int[] pattern = { 0, 1, 2, 2, 3, 0 };
				for (int i = 0; i < indexCount; i++)
					indices.putInt(i / 6 * 4 + pattern[i % 6]);
				this.buffer = DEVICE.createBuffer(() -> "Auto Storage index buffer", 64, indexCount * 4);
				DEVICE.createCommandEncoder().writeToBuffer(this.buffer.slice(), indices.flip());
			}
			return this.buffer;
		}

		/**
		 * Always INT here; Minecraft picks SHORT while the indices fit in it.
		 */
		public VertexFormat.IndexType type() { return VertexFormat.IndexType.INT; }
	}

	// Stand-in for Minecraft's DynamicUniforms: remembers the transform instead of writing it.
	public static class DynamicUniforms {
		public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix, float lineWidth) {
			lastTint = new Vector4f(colorModulator);
			return DEVICE.createBuffer(() -> "Dynamic Transforms UBO", 128, 0).slice();
		}
	}
}
