// Stand-in for NeoForge's PlayerInteractEvent: an interaction at a block position; the four kinds the mod handles can be cancelled.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
	private final BlockPos pos;

	protected PlayerInteractEvent(Player player, BlockPos pos) {
		super(player);
		this.pos = pos;
	}

	public BlockPos getPos() { return this.pos; }

	public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
		/**
		 * Keeps only the target's block position; NeoForge's event also keeps the target and hand.
		 */
		public EntityInteract(Player player, Entity target) { super(player, target.blockPosition()); }
	}

	public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
		public EntityInteractSpecific(Player player, Entity target) { super(player, target.blockPosition()); }
	}

	public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
		public RightClickBlock(Player player, BlockPos pos) { super(player, pos); }
	}

	public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
		public RightClickItem(Player player) { super(player, player.blockPosition()); }
	}
}
