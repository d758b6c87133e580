package solleno;

import solleno.client.LocalTeam;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries one on/off flag from the server to the client. It is registered at common setup, and its
 * handler passes the flag to the client's local team state. The codec writes the flag as a single
 * boolean and reads it back in the same order.
 */
@EventBusSubscriber(modid = "solleno")
public record ClientboundEnabledPacket(boolean enabled) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<ClientboundEnabledPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("solleno", "sync_enabled"));
	public static final StreamCodec<FriendlyByteBuf, ClientboundEnabledPacket> STREAM_CODEC = StreamCodec.of((buffer, message) -> buffer.writeBoolean(message.enabled), buffer -> new ClientboundEnabledPacket(buffer.readBoolean()));
	
	@Override
	public CustomPacketPayload.Type<ClientboundEnabledPacket> type() {
		return TYPE;
	}
	
	@SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
		SollenoMod.addNetworkMessage(TYPE, STREAM_CODEC, (ClientboundEnabledPacket message, IPayloadContext context) -> LocalTeam.handleEnabledSync(message.enabled));
	}
}
