// Stand-in for Minecraft's GameRenderer: only the far plane distance.
package net.minecraft.client.renderer;

public class GameRenderer {
	private float depthFar = 192;

	public float getDepthFar() { return this.depthFar; }

	public void setDepthFar(float depthFar) { this.depthFar = depthFar; }
}
