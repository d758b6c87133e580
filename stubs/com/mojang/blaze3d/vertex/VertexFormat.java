// Stand-in for Blaze3D's VertexFormat: only the size of a vertex.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
	private final int vertexSize;

	VertexFormat(int vertexSize) { this.vertexSize = vertexSize; }

	public int getVertexSize() { return this.vertexSize; }

	public enum Mode {
		QUADS
	}

	public enum IndexType {
		SHORT, INT
	}
}
