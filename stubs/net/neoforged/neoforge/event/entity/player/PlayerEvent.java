// Stand-in for NeoForge's PlayerEvent and the player events the mod handles.
package net.neoforged.neoforge.event.entity.player;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
	private final Player player;

	protected PlayerEvent(Player player) { this.player = player; }

	public Player getEntity() { return this.player; }

	public static class BreakSpeed extends PlayerEvent {
		private final BlockPos pos;
		private float newSpeed;

		/**
		 * No getOriginalSpeed or state getter, unlike NeoForge's.
		 */
		public BreakSpeed(Player player, float originalSpeed, BlockPos pos) {
			super(player);
			this.newSpeed = originalSpeed;
			this.pos = pos;
		}

		public Optional<BlockPos> getPosition() { return Optional.ofNullable(this.pos); }

		public float getNewSpeed() { return this.newSpeed; }

		public void setNewSpeed(float newSpeed) { this.newSpeed = newSpeed; }
	}

	public static class PlayerChangedDimensionEvent extends PlayerEvent {
		/**
		 * Drops from and to, unlike NeoForge's getFrom and getTo.
		 */
		public PlayerChangedDimensionEvent(Player player, ResourceKey<Level> from, ResourceKey<Level> to) { super(player); }
	}

	public static class PlayerLoggedInEvent extends PlayerEvent {
		public PlayerLoggedInEvent(Player player) { super(player); }
	}
}
