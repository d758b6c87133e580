// Stand-in for Minecraft's Player: a named player with its offline-mode UUID.
package net.minecraft.world.entity.player;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final String name;

	public Player(Level level, String name) {
		super(EntityType.PLAYER, level, 0);
		this.name = name;
		// Always the offline-mode UUID in this stub; Minecraft's Player takes its UUID from the
		// game profile it is given.
		this.setUUID(UUIDUtil.createOfflinePlayerUUID(name));
	}

	@Override
	public Component getDisplayName() { return Component.literal(this.name); }
}
