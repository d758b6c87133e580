/*
 * A ChunkTeam that counts every block position, chunk and dimension as its own and allows
 * interaction everywhere. At the same time it refuses any change to its contents, sends no sync
 * packets, reports no border chunks and leaves players where they are. Code that asks a team
 * whether something is inside it therefore always gets yes, while code that tries to change or
 * show the team gets nothing.
 */
package solleno;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class DummyTeam extends ChunkTeam {
    @Override
    public boolean contains(ResourceKey<Level> dimension, BlockPos pos) { return true; }

    @Override
    public boolean contains(ResourceKey<Level> dimension, ChunkPos chunk) { return true; }

    @Override
    public boolean allowsInteraction(ResourceKey<Level> dimension, BlockPos pos) { return true; }

    @Override
    public boolean containsDimension(ResourceKey<Level> dimension) { return true; }

    /**
     * Returns false for any dimension and spawn position, even though containsDimension accepts
     * every dimension.
     */
    @Override
    public boolean checkDimension(ResourceKey<Level> dimension, BlockPos spawn) { return false; }

    /**
     * Add, remove and buy all return false whatever the chunk, so no change to the contents is
     * ever reported.
     */
    @Override
    public boolean removeContents(ResourceKey<Level> dimension, ChunkPos chunk) { return false; }

    @Override
    public boolean addContents(ResourceKey<Level> dimension, ChunkPos chunk){ return false; }

    @Override
    public boolean buyContents(ResourceKey<Level> dimension, ChunkPos chunk) { return false; }

    @Override
    public void sendSyncPacket(ServerPlayer player) { }

    @Override
    public void distributeSyncPacket(CustomPacketPayload packet) { }

    @Override
    public Set<ChunkPos> getBorderChunks(ResourceKey<Level> currentDim) {
        // An immutable empty set, so there are no border chunks to draw; callers must not try to
        // add to it.
        return Set.of();
    }

    /**
     * Does nothing, so the player stays at their current position.
     */
    @Override
    public void reposition(Player player, ChunkPos startPos) { }
}
