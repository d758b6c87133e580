// Stand-in for Minecraft's ChatListener: keeps the last overlay (action bar) message.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;

public class ChatListener {
	private Component overlay;

	public void handleSystemMessage(Component message, boolean overlay) {
		// Non-overlay messages are dropped here; the game shows them in chat.
		if (overlay)
			this.overlay = message;
	}

	// Null until an overlay message arrives; an empty string once it has been cleared.
	public String getOverlayText() { return this.overlay == null ? null : this.overlay.getString(); }
}
