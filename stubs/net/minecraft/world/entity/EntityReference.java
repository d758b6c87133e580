// Stand-in for Minecraft's EntityReference: an entity kept by its UUID.
package net.minecraft.world.entity;

import java.util.UUID;

public class EntityReference<E extends Entity> {
	private final UUID uuid;

	public EntityReference(E entity) { this.uuid = entity.getUUID(); }

	public UUID getUUID() { return this.uuid; }
}
