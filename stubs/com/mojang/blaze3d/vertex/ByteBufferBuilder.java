// Stand-in for Blaze3D's ByteBufferBuilder: the BufferBuilder stand-in keeps its own vertices, so this holds nothing.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
	private ByteBufferBuilder() {
	}

	public static ByteBufferBuilder exactlySized(int capacity) { return new ByteBufferBuilder(); }

	@Override
	public void close() {
	}
}
