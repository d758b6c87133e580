/*
 * Gives a dropped item the border chunks of its thrower's team in the item's current dimension, so
 * it collides with the same walls as that team's players. Items with no thrower, or whose thrower
 * has no team, fall back to the interface default.
 */
package solleno.mixin;

import solleno.ChunkLockable;
import solleno.ChunkTeam;
import solleno.TeamManager;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin implements ChunkLockable {
    @Shadow
    private EntityReference<Entity> thrower;

    @Override
    public Set<ChunkPos> getBorderChunks() {
        if (this.thrower == null) {
            return ChunkLockable.super.getBorderChunks();
        }
        ChunkTeam team = TeamManager.findTeam(this.thrower.getUUID());
        ResourceKey<Level> dimension = ((Entity) (Object) this).level().dimension();
        return team == null? ChunkLockable.super.getBorderChunks() : team.getBorderChunks(dimension);
    }
}
