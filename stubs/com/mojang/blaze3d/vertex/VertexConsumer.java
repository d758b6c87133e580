// Stand-in for Blaze3D's VertexConsumer: position, texture coordinates and light of each vertex.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setLight(int packedLight);
}
