// Stand-in for Blaze3D's GpuDevice: makes buffers in memory and command encoders.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.buffers.GpuBuffer;

public class GpuDevice {
	public GpuBuffer createBuffer(Supplier<String> label, int usage, int size) { return new GpuBuffer(label.get(), usage, size); }

	public CommandEncoder createCommandEncoder() { return new CommandEncoder(); }
}
