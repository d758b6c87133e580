// Stand-in for Blaze3D's GpuBuffer: bytes in memory.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer {
	private final String label;
	private final ByteBuffer data;

	/**
	 * usage is ignored in this stub, unlike Blaze3D, which keeps it.
	 */
	public GpuBuffer(String label, int usage, int size) {
		this.label = label;
		this.data = ByteBuffer.allocate(size);
	}

	public int size() { return this.data.capacity(); }

	public GpuBufferSlice slice() { return new GpuBufferSlice(this, 0, this.size()); }

	// A view of all the bytes, in native order as the game writes them.
	public ByteBuffer contents() { return this.data.duplicate().order(ByteOrder.nativeOrder()); }

	@Override
	public String toString() { return this.label; }
}
