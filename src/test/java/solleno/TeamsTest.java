/*
 * Checks the team membership commands: joining, resetting, and disabling or enabling a player.
 */
package solleno;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import solleno.client.LocalTeam;

class TeamsTest extends GameTest {
	@Test
	void aLoneJoinerMergesHisTeamAndAMemberMovesAlone() {
		var alex = join("Alex", 40, 8);
		var advancement = new AdvancementHolder(ResourceLocation.fromNamespaceAndPath("minecraft", "story/root"));
		// Alex alone gets a point from the advancement, then 50 XP and another point, and owns (2,
		// 0) from x 40.
		post(new AdvancementEvent.AdvancementEarnEvent(alex, advancement));
		run("chunk Alex give xp 50");
		run("chunk Alex give points 1");
		ChunkTeam alone = TeamManager.findTeam(alex);
		// Joining merges Alex's lone team into Steve's: territory, points and XP add up and the
		// old team is left empty; the earned advancement is shared, so Steve's pays nothing.
		run("chunk Alex join Steve");
		ChunkTeam team = TeamManager.findTeam(steve);
		assertSame(team, TeamManager.findTeam(alex));
		assertEquals(0, alone.countPlayers());
		assertEquals(Set.of(new ChunkPos(0, 0), new ChunkPos(2, 0)), team.getGroup(Level.OVERWORLD, false).get());
		assertEquals(new ClientboundSyncUnlockerPacket(500, 2, 50), unlocker(steve));
		int xp = unlocker(steve).xp();
		post(new AdvancementEvent.AdvancementEarnEvent(steve, advancement));
		assertEquals(xp, unlocker(steve).xp());

		var bob = join("Bob", 8, 40);
		// A member of a team moves alone, and the chunks stay with the team he left.
		run("chunk Alex join Bob");
		assertSame(TeamManager.findTeam(bob), TeamManager.findTeam(alex));
		assertEquals(Set.of(steve.getUUID()), team.getMembers());
		assertEquals(2, team.getTotalChunks());
	}

	@Test
	void resetClearsALoneMemberAndSplitsOffATeamMember() {
		run("chunk Steve add 40 64 0");
		run("chunk Steve give xp 30");
		run("chunk Steve give points 2");
		ChunkTeam team = TeamManager.findTeam(steve);
		steve.setPos(40, 64, 8);
		// A lone member's reset keeps the team object but shrinks its territory to the chunk he
		// stands in, (2, 0), and zeroes XP and points.
		run("chunk Steve reset");
		assertSame(team, TeamManager.findTeam(steve));
		assertEquals(Set.of(new ChunkPos(2, 0)), team.getGroup(Level.OVERWORLD, false).get());
		assertEquals(new ClientboundSyncUnlockerPacket(500, 0, 0), unlocker(steve));

		var alex = join("Alex", 8, 40);
		run("chunk Alex join Steve");
		alex.setPos(8, 64, 72);
		// A team member's reset splits him into a new team owning only his current chunk (0, 4),
		// from z 72 >> 4; the old team keeps his joining chunk (0, 2).
		run("chunk Alex reset");
		ChunkTeam fresh = TeamManager.findTeam(alex);
		assertNotSame(team, fresh);
		assertEquals(Set.of(new ChunkPos(0, 4)), fresh.getGroup(Level.OVERWORLD, false).get());
		assertEquals(Set.of(new ChunkPos(2, 0), new ChunkPos(0, 2)), team.getGroup(Level.OVERWORLD, false).get());
	}

	@Test
	void disableAndEnableMoveThePlayerInAndOutOfTheDummyTeam() {
		run("chunk Steve disable");
		assertTrue(TeamManager.getDummyMembers().contains(steve.getUUID()));
		// Disabled, the client sees every chunk as owned and any interaction as allowed.
		assertTrue(LocalTeam.contains(Level.OVERWORLD, new ChunkPos(9, 9)));
		assertTrue(LocalTeam.allowsInteraction(new BlockPos(200, 64, 200)));
		run("chunk Steve enable");
		assertFalse(TeamManager.getDummyMembers().contains(steve.getUUID()));
		assertFalse(LocalTeam.contains(Level.OVERWORLD, new ChunkPos(9, 9)));
		assertTrue(LocalTeam.contains(Level.OVERWORLD, new ChunkPos(0, 0)));
	}
}
