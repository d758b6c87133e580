/*
 * Sends the server's whole set of chunk groups, one ChunkGroup per dimension, to the client in a
 * single packet. The client's local team view uses it to replace or rebuild its picture of claimed
 * chunks. The codec writes the map as an entry count followed by key/value pairs. Each key is a
 * dimension resource key and each value is written with ChunkGroup's own codec. Registration
 * during common setup routes the decoded map to LocalTeam.handleGroupsSync.
 */
package solleno;

import solleno.client.LocalTeam;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "solleno")
public record ClientboundSyncGroupsPacket(Map<ResourceKey<Level>, ChunkGroup> groups) implements CustomPacketPayload {

    public static final Type<ClientboundSyncGroupsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("solleno", "sync_groups"));


    public static final StreamCodec<FriendlyByteBuf, ClientboundSyncGroupsPacket> STREAM_CODEC = StreamCodec.of(
            (pBuffer, packet) -> {
                // Because the size comes first, an empty map still takes a few bytes and decodes
                // back to an empty map rather than failing.
                pBuffer.writeMap(packet.groups, ResourceKey.streamCodec(Registries.DIMENSION), ChunkGroup.STREAM_CODEC);
            },
            pBuffer -> {
                // The same two codecs as in the encoder must be used, key codec first and value
                // codec second, or the entries go out of step.
                var groups = pBuffer.readMap(ResourceKey.streamCodec(Registries.DIMENSION), ChunkGroup.STREAM_CODEC);
                return new ClientboundSyncGroupsPacket(groups);
            }
    );

    @Override
    public Type<ClientboundSyncGroupsPacket> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        SollenoMod.addNetworkMessage(TYPE, STREAM_CODEC, (packet, context) -> LocalTeam.handleGroupsSync(packet.groups));
    }
}
