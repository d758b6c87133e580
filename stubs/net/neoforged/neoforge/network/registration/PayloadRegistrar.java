// Stand-in for NeoForge's PayloadRegistrar and its network: a loopback that writes each payload with its registered codec, reads it back and hands it to the receiving side's handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	private static final Map<CustomPacketPayload.Type<?>, Registered<?>> PAYLOADS = new HashMap<>();

	private record Registered<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		// A second registration of a type replaces the first here; NeoForge rejects it.
		PAYLOADS.put(type, new Registered<>(codec, handler));
		return this;
	}

	// Sends the payload through its codec; the receiver's handler runs when there is a receiver.
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void deliver(T payload, Player receiver) {
		Registered<T> registered = (Registered<T>) PAYLOADS.get(payload.type());
		if (registered == null)
			throw new IllegalStateException("Unregistered payload " + payload.type().id());
		FriendlyByteBuf buffer = new FriendlyByteBuf();
		registered.codec().encode(buffer, payload);
		T received = registered.codec().decode(buffer);
		if (buffer.readableBytes() != 0)
			throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
		if (receiver != null)
			registered.handler().handle(received, () -> receiver);
	}
}
