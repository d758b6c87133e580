/*
 * Carries one chunk position and its dimension from server to client, so the client's local team
 * view can add that chunk to its groups. The codec writes the dimension key first and the chunk
 * position second, and reads them back in that same order. During common setup, registerMessage
 * binds the type id, the codec and a handler. The handler passes both fields to
 * LocalTeam.handleGroupsAdd.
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
public record ClientboundGroupsAddPacket(ResourceKey<Level> dimension, ChunkPos chunk) implements CustomPacketPayload {

    public static final Type<ClientboundGroupsAddPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("solleno", "groups_add"));

    public static final StreamCodec<FriendlyByteBuf, ClientboundGroupsAddPacket> STREAM_CODEC = StreamCodec.of(
            (pBuffer, packet) -> {
                // The decoder reads the fields in this same order, dimension then chunk, so
                // swapping these two writes would make every received packet misread.
                ResourceKey.streamCodec(Registries.DIMENSION).encode(pBuffer, packet.dimension);
                ChunkPos.STREAM_CODEC.encode(pBuffer, packet.chunk);
            }, pBuffer -> {
                var dimension = ResourceKey.streamCodec(Registries.DIMENSION).decode(pBuffer);
                var chunk = ChunkPos.STREAM_CODEC.decode(pBuffer);
                return new ClientboundGroupsAddPacket(dimension, chunk);
            });

    @Override
    public Type<ClientboundGroupsAddPacket> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        // The handler never uses the context; it hands the decoded dimension and chunk straight to
        // the client-side team state.
        SollenoMod.addNetworkMessage(TYPE, STREAM_CODEC, (packet, context) -> LocalTeam.handleGroupsAdd(packet.dimension, packet.chunk));
    }
}
