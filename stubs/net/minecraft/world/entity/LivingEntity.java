// Stand-in for Minecraft's LivingEntity: an entity worth some XP when killed.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
	private final int xpReward;

	public LivingEntity(EntityType<?> type, Level level, int xpReward) {
		super(type, level);
		this.xpReward = xpReward;
	}

	public int getExperienceReward(ServerLevel level, Entity killer) { return this.xpReward; }
}
