/*
 * Checks the chunk command tree as run through GameTest: add and remove replies, territory limits,
 * reading and setting every setting with its lower bounds, team commands on a target player, and
 * the permission and unknown-player failures; replies land in feedback and failures in order.
 */
package solleno;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

class CommandsTest extends GameTest {
	@Test
	void addAndRemoveReportSuccessAndFailure() {
		// Blocks z 0 and z 15 of x 40 are both in chunk (2, 0), so the second add fails, as does
		// removing the unowned chunk (3, 0).
		run("chunk Steve add 40 64 0");
		run("chunk Steve add 40 64 15");
		run("chunk Steve remove 60 64 0");
		run("chunk Steve remove 40 64 0");
		assertEquals(List.of("Added Chunk to Target's Team!", "Removed Chunk to Target's Team!"), feedback);
		assertEquals(List.of("Failed to add Chunk to Target's Team..", "Failed to remove Chunk to Target's Team.."), failures);
		// With a maximum of 2, owning (0, 0) and (2, 0) blocks (3, 0); a minimum of 2 then blocks
		// the removal, giving four failures in all.
		run("chunk settings teams territory max 2");
		run("chunk Steve add 40 64 0");
		run("chunk Steve add 60 64 0");
		run("chunk settings teams territory min 2");
		run("chunk Steve remove 40 64 0");
		assertEquals(4, failures.size());
		assertEquals(2, TeamManager.findTeam(steve).getGroup(Level.OVERWORLD, false).size());
	}

	@Test
	void everySettingIsReadBackAndSet() {
		// Columns: setting path, new value, readout before, confirmation, readout after.
		String[][] settings = {
				{ "rewards mining", "5", "Mining reward: 1 XP", "Mining reward set to 5 XP", "Mining reward: 5 XP" },
				{ "rewards killing", "2", "Killing reward multiplier: 1", "Killing reward multiplier set to 2", "Killing reward multiplier: 2" },
				{ "rewards building", "3", "Building reward: 0 XP", "Building reward set to 3 XP", "Building reward: 3 XP" },
				{ "rewards advancements", "7", "Advancement reward: -1 XP", "Advancement reward set to 7 XP", "Advancement reward: 7 XP" },
				{ "cost base", "100", "Base cost: 500 XP", "Base cost set to 100 XP", "Base cost: 100 XP" },
				{ "cost formula", "2.5", "Cost formula divisor: 5.0", "Cost formula divisor set to 2.5", "Cost formula divisor: 2.5" },
				{ "cost max", "900", "Maximum cost: 61025 XP", "Maximum cost set to 900 XP", "Maximum cost: 900 XP" },
				{ "teams capacity", "4", "Team capacity: 2147483647 players", "Team capacity set to 4 players", "Team capacity: 4 players" },
				{ "teams territory min", "2", "Minimum territory: 1 chunks", "Minimum territory set to 2 chunks", "Minimum territory: 2 chunks" },
				{ "teams territory max", "9", "Maximum territory: 2147483647 chunks", "Maximum territory set to 9 chunks", "Maximum territory: 9 chunks" } };
		for (String[] setting : settings) {
			// Cleared for each row so only that row's three replies are compared.
			feedback.clear();
			run("chunk settings " + setting[0]);
			run("chunk settings " + setting[0] + " " + setting[1]);
			run("chunk settings " + setting[0]);
			assertEquals(List.of(setting[2], setting[3], setting[4]), feedback);
		}
		assertEquals(List.of(), failures);
		// Mining rejects values below -1 and the base cost rejects values below 1.
		run("chunk settings rewards mining -2");
		run("chunk settings cost base 0");
		assertEquals(List.of("Integer must not be less than -1, found -2", "Integer must not be less than 1, found 0"), failures);
	}

	@Test
	void playerCommandsActOnTheTargetsTeam() {
		run("chunk Steve give xp 30");
		run("chunk Steve give points 2");
		assertEquals(new ClientboundSyncUnlockerPacket(500, 2, 30), unlocker(steve));
		run("chunk Steve take xp 10");
		run("chunk Steve take points 1");
		assertEquals(new ClientboundSyncUnlockerPacket(500, 1, 20), unlocker(steve));
		// Disabling moves Steve into a DummyTeam; enabling gives him a regular team again.
		run("chunk Steve disable");
		assertInstanceOf(DummyTeam.class, TeamManager.findTeam(steve));
		run("chunk Steve enable");
		assertFalse(TeamManager.findTeam(steve) instanceof DummyTeam);
		run("chunk Steve reset");
		assertEquals(new ClientboundSyncUnlockerPacket(500, 0, 0), unlocker(steve));
		var alex = join("Alex", 40, 8);
		run("chunk Alex join Steve");
		assertSame(TeamManager.findTeam(steve), TeamManager.findTeam(alex));
		assertEquals(List.of(), failures);
	}

	@Test
	void operatorsOnlyAndKnownPlayersOnly() {
		// At permission 1 the command is not even found; permission 2 is enough to run it.
		run("chunk Steve add 40 64 0", 1);
		run("chunk Nobody add 40 64 0");
		run("chunk Steve join Nobody");
		assertEquals(List.of("Unknown or incomplete command: chunk Steve add 40 64 0", "No player was found", "No player was found"), failures);
		assertFalse(TeamManager.findTeam(steve).contains(Level.OVERWORLD, new ChunkPos(2, 0)));
		run("chunk Steve add 40 64 0", 2);
		assertTrue(TeamManager.findTeam(steve).contains(Level.OVERWORLD, new ChunkPos(2, 0)));
	}
}
