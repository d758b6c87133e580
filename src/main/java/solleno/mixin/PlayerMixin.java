/*
 * Gives each player the border chunks of their team in the dimension they are in now, so switching
 * dimensions switches which walls apply.
 */
package solleno.mixin;

import solleno.ChunkLockable;
import solleno.ChunkTeam;
import solleno.TeamManager;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Player.class)
public abstract class PlayerMixin implements ChunkLockable {
    @Override
    public Set<ChunkPos> getBorderChunks() {
        Player player = (Player) (Object) this;
        ChunkTeam team = TeamManager.findTeam(player);
        ResourceKey<Level> dimension = player.level().dimension();
        return team.getBorderChunks(dimension);
    }
}
