/*
 * Checks how a team earns XP from breaking, kills, placing and advancements, how XP turns into
 * points at a cost set by the cost settings, and how a buy packet from the client spends a point,
 * reading results through unlocker() and LocalTeam's preview text.
 */
package solleno;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import solleno.client.LocalTeam;

class EconomyTest extends GameTest {
	@Test
	void miningKillingBuildingAndAdvancementsEarnXP() {
		// Mining pays 1 XP by default; killing the zombie built with 5 adds 5 at multiplier 1,
		// making 6.
		post(new BlockEvent.BreakEvent(new BlockPos(8, 64, 8), steve));
		assertEquals(1, unlocker(steve).xp());
		var zombie = new LivingEntity(EntityType.ZOMBIE, server.overworld(), 5);
		post(new LivingDeathEvent(zombie, new DamageSource(steve)));
		assertEquals(6, unlocker(steve).xp());
		// Kills by a non-player and kills of a teammate pay nothing.
		post(new LivingDeathEvent(zombie, new DamageSource(new ItemEntity(server.overworld(), 8, 64, 8))));
		var alex = join("Alex", 8, 8);
		run("chunk Alex join Steve");
		post(new LivingDeathEvent(alex, new DamageSource(steve)));
		assertEquals(6, unlocker(steve).xp());
		run("chunk settings rewards building 3");
		post(new BlockEvent.EntityPlaceEvent(new BlockPos(8, 64, 8), steve));
		assertEquals(9, unlocker(steve).xp());
		var advancement = new AdvancementHolder(ResourceLocation.fromNamespaceAndPath("minecraft", "story/root"));
		// An advancement reward of -1 fills the XP up to the 500 required, so 9 + 491 makes one
		// point with 0 XP left; the same advancement again pays nothing.
		post(new AdvancementEvent.AdvancementEarnEvent(steve, advancement));
		assertEquals(new ClientboundSyncUnlockerPacket(500, 1, 0), unlocker(steve));
		post(new AdvancementEvent.AdvancementEarnEvent(steve, advancement));
		assertEquals(new ClientboundSyncUnlockerPacket(500, 1, 0), unlocker(steve));
		assertEquals("0/500, 1", LocalTeam.getPreviewMessage().getString());
	}

	@Test
	void rewardSettingsOfMinusOneGiveTheMissingXP() {
		// With 100 XP held, a -1 reward tops up to a point in the same way, for mining and for
		// killing.
		run("chunk Steve give xp 100");
		run("chunk settings rewards mining -1");
		post(new BlockEvent.BreakEvent(new BlockPos(8, 64, 8), steve));
		assertEquals(new ClientboundSyncUnlockerPacket(500, 1, 0), unlocker(steve));
		run("chunk settings rewards killing -1");
		post(new LivingDeathEvent(new LivingEntity(EntityType.ZOMBIE, server.overworld(), 5), new DamageSource(steve)));
		assertEquals(new ClientboundSyncUnlockerPacket(500, 2, 0), unlocker(steve));
		run("chunk settings rewards killing 2");
		post(new LivingDeathEvent(new LivingEntity(EntityType.ZOMBIE, server.overworld(), 7), new DamageSource(steve)));
		// Kill XP is the entity's value times the multiplier: 7 × 2 = 14, and an advancement worth
		// 4 then gives 18.
		assertEquals(14, unlocker(steve).xp());
		run("chunk settings rewards advancements 4");
		post(new AdvancementEvent.AdvancementEarnEvent(steve, new AdvancementHolder(ResourceLocation.fromNamespaceAndPath("minecraft", "a"))));
		assertEquals(18, unlocker(steve).xp());
	}

	@Test
	void xpTurnsIntoPointsAtACostThatFollowsTheSettings() {
		run("chunk Steve give xp 1200");
		// 1200 XP at 500 each gives 2 points with 200 left; taking more than is held stops at
		// zero.
		assertEquals(new ClientboundSyncUnlockerPacket(500, 2, 200), unlocker(steve));
		assertEquals("200/500, 2", LocalTeam.getPreviewMessage().getString());
		run("chunk Steve take points 5");
		run("chunk Steve take xp 500");
		assertEquals(new ClientboundSyncUnlockerPacket(500, 0, 0), unlocker(steve));
		// Five more chunks, x 1 to 5, make six owned chunks for the cost settings below.
		for (int x = 1; x <= 5; x++)
			run("chunk Steve add " + x * 16 + " 64 0");
		run("chunk settings cost base 10");
		run("chunk settings cost formula 4");
		// Six chunks at base 10 and divisor 4 need 15 XP; a maximum of 12 caps it, and divisors of
		// 0 or 100 give the base of 10.
		assertEquals(15, unlocker(steve).requiredXP());
		assertEquals("0/15, 0", LocalTeam.getPreviewMessage().getString());
		run("chunk settings cost max 12");
		assertEquals(12, unlocker(steve).requiredXP());
		run("chunk settings cost formula 0");
		assertEquals(10, unlocker(steve).requiredXP());
		run("chunk settings cost formula 100");
		assertEquals(10, unlocker(steve).requiredXP());
		run("chunk settings cost formula 0");
		run("chunk settings cost base 1");
		// At base 1 and divisor 0 each XP is a point, so 100000 XP becomes 100000 points.
		run("chunk Steve give xp 100000");
		assertEquals(new ClientboundSyncUnlockerPacket(1, 100000, 0), unlocker(steve));
	}

	@Test
	void aBuyPacketFromTheClientClaimsTheChunkForAPoint() {
		var east = new ChunkPos(1, 0);
		ClientPacketDistributor.sendToServer(new ServerboundBuyChunkPacket(Level.OVERWORLD, east));
		// Without points the buy fails; buying the already owned (0, 0) keeps the point.
		assertFalse(TeamManager.findTeam(steve).contains(Level.OVERWORLD, east));
		run("chunk Steve give points 1");
		ClientPacketDistributor.sendToServer(new ServerboundBuyChunkPacket(Level.OVERWORLD, new ChunkPos(0, 0)));
		assertEquals(1, unlocker(steve).points());
		ClientPacketDistributor.sendToServer(new ServerboundBuyChunkPacket(Level.OVERWORLD, east));
		assertTrue(TeamManager.findTeam(steve).contains(Level.OVERWORLD, east));
		assertEquals(0, unlocker(steve).points());
		assertTrue(LocalTeam.contains(Level.OVERWORLD, east));
		run("chunk Steve give points 1");
		run("chunk Steve disable");
		// A buy from a disabled player claims nothing and keeps the point.
		ClientPacketDistributor.sendToServer(new ServerboundBuyChunkPacket(Level.OVERWORLD, new ChunkPos(2, 0)));
		run("chunk Steve enable");
		assertFalse(TeamManager.findTeam(steve).contains(Level.OVERWORLD, new ChunkPos(2, 0)));
		assertEquals(1, unlocker(steve).points());
	}
}
