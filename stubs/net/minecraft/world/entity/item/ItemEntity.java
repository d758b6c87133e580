// Stand-in for Minecraft's ItemEntity: a dropped item that may remember who threw it.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private EntityReference<Entity> thrower;

	public ItemEntity(Level level, double x, double y, double z) {
		super(EntityType.ITEM, level);
		this.setPos(x, y, z);
	}

	public void setThrower(Entity thrower) { this.thrower = new EntityReference<>(thrower); }
}
