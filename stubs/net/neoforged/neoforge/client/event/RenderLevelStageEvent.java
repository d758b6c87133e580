// Stand-in for NeoForge's RenderLevelStageEvent: only AfterWeather, with the camera.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

public abstract class RenderLevelStageEvent extends Event {
	private final Camera camera;

	protected RenderLevelStageEvent(Camera camera) { this.camera = camera; }

	public Camera getCamera() { return this.camera; }

	public static class AfterWeather extends RenderLevelStageEvent {
		public AfterWeather(Camera camera) { super(camera); }
	}
}
