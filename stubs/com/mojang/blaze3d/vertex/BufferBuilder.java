// Stand-in for Blaze3D's BufferBuilder: records the vertices written to it.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
	private final VertexFormat format;
	private final List<Vertex> vertices = new ArrayList<>();

	/**
	 * Ignores the buffer and mode; vertices go to a list, not into the ByteBufferBuilder as in
	 * Blaze3D.
	 */
	public BufferBuilder(ByteBufferBuilder buffer, VertexFormat.Mode mode, VertexFormat format) { this.format = format; }

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		this.vertices.add(new Vertex(x, y, z));
		return this;
	}

	@Override
	public VertexConsumer setUv(float u, float v) {
		this.current().u = u;
		this.current().v = v;
		return this;
	}

	@Override
	public VertexConsumer setLight(int packedLight) {
		this.current().light = packedLight;
		return this;
	}

	private Vertex current() {
		if (this.vertices.isEmpty())
			throw new IllegalStateException("Not building!");
		return this.vertices.getLast();
	}

	public List<Vertex> vertices() { return this.vertices; }

	// The bytes hold x, y, z, u, v as floats for each vertex (POSITION_TEX); light is not part of that format.
	public MeshData buildOrThrow() {
		if (this.vertices.isEmpty())
			throw new IllegalStateException("BufferBuilder was empty");
		ByteBuffer bytes = ByteBuffer.allocate(this.vertices.size() * this.format.getVertexSize()).order(ByteOrder.nativeOrder());
		for (Vertex vertex : this.vertices)
			bytes.putFloat(vertex.x).putFloat(vertex.y).putFloat(vertex.z).putFloat(vertex.u).putFloat(vertex.v);
		return new MeshData(bytes.flip());
	}

	public static class Vertex {
		public final float x;
		public final float y;
		public final float z;
		public float u;
		public float v;
		public int light;

		Vertex(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
}
