// Stand-in for NeoForge's EntityTeleportEvent: a cancellable teleport of an entity to a target, with the five kinds the mod handles.
package net.neoforged.neoforge.event.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class EntityTeleportEvent extends Event implements ICancellableEvent {
	private final Entity entity;
	private final Vec3 target;

	protected EntityTeleportEvent(Entity entity, double x, double y, double z) {
		this.entity = entity;
		this.target = new Vec3(x, y, z);
	}

	public Entity getEntity() { return this.entity; }

	/**
	 * Only a Vec3 getter and no setters, so handlers cannot move the target as NeoForge's
	 * setTargetX/Y/Z allow; only cancelling works.
	 */
	public Vec3 getTarget() { return this.target; }

	public static class EnderEntity extends EntityTeleportEvent {
		public EnderEntity(LivingEntity entity, double x, double y, double z) { super(entity, x, y, z); }
	}

	public static class EnderPearl extends EntityTeleportEvent {
		public EnderPearl(ServerPlayer entity, double x, double y, double z) { super(entity, x, y, z); }
	}

	public static class ItemConsumption extends EntityTeleportEvent {
		public ItemConsumption(LivingEntity entity, double x, double y, double z) { super(entity, x, y, z); }
	}

	public static class SpreadPlayersCommand extends EntityTeleportEvent {
		public SpreadPlayersCommand(Entity entity, double x, double y, double z) { super(entity, x, y, z); }
	}

	public static class TeleportCommand extends EntityTeleportEvent {
		public TeleportCommand(Entity entity, double x, double y, double z) { super(entity, x, y, z); }
	}
}
