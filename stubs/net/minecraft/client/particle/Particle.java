// Stand-in for Minecraft's Particle: a position.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
	protected double x;
	protected double y;
	protected double z;

	/**
	 * The level argument is ignored here; Minecraft's Particle stores it.
	 */
	protected Particle(ClientLevel level, double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
