// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; once it accepts messages, it hands payloads to its client if one is attached.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
	private boolean acceptingMessages = true;
	private Player client;

	public boolean isAcceptingMessages() { return this.acceptingMessages; }

	public void setAcceptingMessages(boolean acceptingMessages) { this.acceptingMessages = acceptingMessages; }

	public void attachClient(Player client) { this.client = client; }

	public void send(CustomPacketPayload payload) {
		if (this.acceptingMessages)
			PayloadRegistrar.deliver(payload, this.client);
	}
}
