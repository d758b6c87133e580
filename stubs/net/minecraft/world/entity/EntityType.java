// Stand-in for Minecraft's EntityType: only the size of each kind of entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = new EntityType<>(0.6F, 1.8F);
	public static final EntityType<ItemEntity> ITEM = new EntityType<>(0.25F, 0.25F);
	/**
	 * Typed as LivingEntity in this stub; Minecraft's ZOMBIE is typed to its own Zombie class.
	 */
	public static final EntityType<LivingEntity> ZOMBIE = new EntityType<>(0.6F, 1.95F);

	private final EntityDimensions dimensions;

	private EntityType(float width, float height) { this.dimensions = new EntityDimensions(width, height); }

	public EntityDimensions getDimensions() { return this.dimensions; }
}
