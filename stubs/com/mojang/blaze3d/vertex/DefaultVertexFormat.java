// Stand-in for Blaze3D's DefaultVertexFormat: only POSITION_TEX, three position and two texture floats.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
	public static final VertexFormat POSITION_TEX = new VertexFormat(20);
}
