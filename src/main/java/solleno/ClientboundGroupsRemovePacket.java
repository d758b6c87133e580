/*
 * Carries one chunk position and its dimension from server to client, so the client's local team
 * view can drop that chunk from its groups. It mirrors the add packet field for field and uses the
 * same wire layout: the dimension key, then the chunk position. It is told apart from the add
 * packet only by its own "groups_remove" type id. Registration during common setup binds that id,
 * the codec and a handler that calls LocalTeam.handleGroupsRemove.
 */
package solleno;

import solleno.client.LocalTeam;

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

@EventBusSubscriber(modid = "solleno")
public record ClientboundGroupsRemovePacket(ResourceKey<Level> dimension, ChunkPos chunk) implements CustomPacketPayload {
    /**
     * This id must differ from every other payload id in the "solleno" namespace, since it alone
     * decides which codec and handler a received packet goes to.
     */
    public static final Type<ClientboundGroupsRemovePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("solleno", "groups_remove"));
    public static final StreamCodec<FriendlyByteBuf, ClientboundGroupsRemovePacket> STREAM_CODEC = StreamCodec.of(
            (pBuffer, packet) -> {
                ResourceKey.streamCodec(Registries.DIMENSION).encode(pBuffer, packet.dimension);
                ChunkPos.STREAM_CODEC.encode(pBuffer, packet.chunk);
            }, pBuffer -> {
                // Decoding reads in the order the encoder wrote: the dimension key first, then the
                // chunk position.
                var dimension = ResourceKey.streamCodec(Registries.DIMENSION).decode(pBuffer);
                var chunk = ChunkPos.STREAM_CODEC.decode(pBuffer);
                return new ClientboundGroupsRemovePacket(dimension, chunk);
            });

    @Override
    public Type<ClientboundGroupsRemovePacket> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        SollenoMod.addNetworkMessage(TYPE, STREAM_CODEC, (packet, context) -> {
                LocalTeam.handleGroupsRemove(packet.dimension, packet.chunk);
        });
    }
}
