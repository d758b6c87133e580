// Stand-in for NeoForge's RenderGuiEvent: only Pre, before the GUI is drawn each frame.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
	public static class Pre extends RenderGuiEvent {
	}
}
