// Stand-in for Minecraft's LevelRenderer: records the chunk rebuilds asked of it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class LevelRenderer {
	private int allChangedCount;
	private int blocksDirtyCount;
	private DirtyBox lastDirtyBox;

	public void allChanged() { this.allChangedCount++; }

	/**
	 * Only counts the call and records the box; Minecraft's LevelRenderer marks those sections for
	 * rebuild.
	 */
	public void setBlocksDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		this.blocksDirtyCount++;
		this.lastDirtyBox = new DirtyBox(minX, minY, minZ, maxX, maxY, maxZ);
	}

	// Null, as without Fabulous graphics.
	public RenderTarget getWeatherTarget() { return null; }

	public int getAllChangedCount() { return this.allChangedCount; }

	public int getBlocksDirtyCount() { return this.blocksDirtyCount; }

	public DirtyBox getLastDirtyBox() { return this.lastDirtyBox; }

	public record DirtyBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
	}
}
