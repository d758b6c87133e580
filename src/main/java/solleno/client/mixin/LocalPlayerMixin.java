/*
 * Supplies the client player's border chunks from LocalTeam, so collision code that checks for
 * ChunkLockable builds walls from the synced client state.
 */
package solleno.client.mixin;

import solleno.ChunkLockable;
import solleno.client.LocalTeam;

import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin implements ChunkLockable {
    @Override
    public Set<ChunkPos> getBorderChunks() {
        return LocalTeam.getBorderChunks();
    }
}
