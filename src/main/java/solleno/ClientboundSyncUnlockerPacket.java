/*
 * Sends a team's unlock progress to the client as three plain ints: the XP needed for the next
 * unlock, the points held and the current XP. Registration during common setup binds the
 * "sync_unlocker" id and codec to a handler. The handler passes the three values unchanged to
 * LocalTeam.handleUnlockerSync.
 */
package solleno;

import solleno.client.LocalTeam;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "solleno")
public record ClientboundSyncUnlockerPacket(int requiredXP, int points, int xp) implements CustomPacketPayload {
    public static final Type<ClientboundSyncUnlockerPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("solleno", "sync_unlocker"));
    public static final StreamCodec<FriendlyByteBuf, ClientboundSyncUnlockerPacket> STREAM_CODEC = StreamCodec.of(
            (pBuffer, packet) -> {
                // Each value takes a fixed four bytes, so a packet body is always twelve bytes.
                pBuffer.writeInt(packet.requiredXP);
                pBuffer.writeInt(packet.points);
                pBuffer.writeInt(packet.xp);
            },
            pBuffer -> new ClientboundSyncUnlockerPacket(pBuffer.readInt(), pBuffer.readInt(), pBuffer.readInt()));

    @Override
    public Type<ClientboundSyncUnlockerPacket> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        SollenoMod.addNetworkMessage(TYPE, STREAM_CODEC, (packet, context) -> LocalTeam.handleUnlockerSync(packet.requiredXP, packet.points, packet.xp));
    }
}
