// Stand-in for NeoForge's ClientPacketDistributor: sends a payload to the integrated server's copy of the local player.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketDistributor {
	public static void sendToServer(CustomPacketPayload payload) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft == null)
			throw new IllegalStateException("No client is connected");
		// The server handler runs at once on this thread, unlike NeoForge, which sends the payload
		// over the connection.
		PayloadRegistrar.deliver(payload, minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID()));
	}
}
