// Stand-in for NeoForge's BlockEvent: a block broken by a player or placed by an entity, both cancellable.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
	private final BlockPos pos;

	protected BlockEvent(BlockPos pos) { this.pos = pos; }

	public BlockPos getPos() { return this.pos; }

	/**
	 * Holds no level or block state, unlike NeoForge's, which gives getState and getLevel.
	 */
	public static class BreakEvent extends BlockEvent implements ICancellableEvent {
		private final Player player;

		public BreakEvent(BlockPos pos, Player player) {
			super(pos);
			this.player = player;
		}

		public Player getPlayer() { return this.player; }
	}

	public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
		private final Entity entity;

		public EntityPlaceEvent(BlockPos pos, Entity entity) {
			super(pos);
			this.entity = entity;
		}

		public Entity getEntity() { return this.entity; }
	}
}
