/*
 * Carries a dimension key and a chunk position as a network payload. Each received payload is
 * handed to TeamManager.handleBuyPacket together with the sending player's UUID. Registration
 * happens during common setup through SollenoMod.addNetworkMessage, using the TYPE and
 * STREAM_CODEC defined here.
 */
package solleno;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(modid = "solleno")
public record ServerboundBuyChunkPacket(ResourceKey<Level> dimension, ChunkPos chunk) implements CustomPacketPayload {

	public static final Type<ServerboundBuyChunkPacket> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath("solleno", "buy_chunk"));

	public static final StreamCodec<FriendlyByteBuf, ServerboundBuyChunkPacket> STREAM_CODEC = StreamCodec.of(
			(buffer, packet) -> {
				// Encoding writes the dimension and then the chunk, and decoding reads them back
				// in that same order; the two sides must stay in step or the buffer is misread.
				ResourceKey.streamCodec(Registries.DIMENSION).encode(buffer, packet.dimension);
				ChunkPos.STREAM_CODEC.encode(buffer, packet.chunk);
			}, (buffer) -> new ServerboundBuyChunkPacket(ResourceKey.streamCodec(Registries.DIMENSION).decode(buffer),
					ChunkPos.STREAM_CODEC.decode(buffer)));

	@Override
	public Type<ServerboundBuyChunkPacket> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		SollenoMod.addNetworkMessage(ServerboundBuyChunkPacket.TYPE, ServerboundBuyChunkPacket.STREAM_CODEC,
				(ServerboundBuyChunkPacket msg, IPayloadContext context) -> {

					// Only the sender's UUID and the payload fields reach TeamManager, not the
					// player object itself.
					TeamManager.handleBuyPacket(context.player().getUUID(), msg.dimension, msg.chunk);

				});
	}

}
