/*
 * Checks that mod state is written to solleno.dat in the world folder and read back on the next
 * start, that a folder without it starts from defaults, that a late connection is synced by queued
 * server work, and that an unreadable file stops the start. restart replaces mc, server and steve
 * with those of the new game, because the old references belong to the stopped one.
 */
package solleno;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import solleno.client.LocalTeam;

class SavingTest extends GameTest {
	final AdvancementHolder advancement = new AdvancementHolder(ResourceLocation.fromNamespaceAndPath("minecraft", "story/root"));

	/**
	 * accepting sets whether Steve's connection takes messages from the start.
	 */
	void restart(Path folder, boolean accepting) throws Exception {
		mc.stop();
		mc = Minecraft.start(folder, "Steve", accepting);
		server = mc.getSingleplayerServer();
		steve = server.getPlayerList().getPlayerByName("Steve");
	}

	@Test
	void everySaveWritesTheFileThatTheNextStartReads() throws Exception {
		run("chunk Steve add 40 64 0");
		steve.changeDimension(server.getLevel(Level.NETHER), 100, 70, 100);
		post(new AdvancementEvent.AdvancementEarnEvent(steve, advancement));
		run("chunk Steve give xp 30");
		var alex = join("Alex", 8, 8);
		run("chunk Alex disable");
		run("chunk settings cost base 100");
		run("chunk settings cost formula 2.5");
		server.saveAllChunks(false, true, false);
		CompoundTag data = NbtIo.read(world.resolve("solleno.dat"));
		// Settings left untouched, such as the rewards, write no key.
		assertEquals(Set.of("teams", "disabled", "xp_cost_base", "xp_cost_formula"), data.entries().keySet());
		CompoundTag team = ((List<?>) data.get("teams")).stream().map(CompoundTag.class::cast).filter(entry -> entry.get("players").equals(List.of(steve.getUUID().toString()))).findFirst().orElseThrow();
		assertEquals(List.of(steve.getUUID().toString()), team.get("players"));
		assertEquals(List.of("minecraft:story/root"), team.get("earned_advancements"));
		// Two overworld chunks: (0, 0) from login and (2, 0) from x 40.
		assertEquals(2, ((List<?>) team.get("minecraft:overworld")).size());

		restart(world, true);
		ChunkTeam loaded = TeamManager.findTeam(steve.getUUID());
		assertEquals(Set.of(new ChunkPos(0, 0), new ChunkPos(2, 0)), loaded.getGroup(Level.OVERWORLD, false).get());
		assertEquals(Set.of(new ChunkPos(6, 6)), loaded.getGroup(Level.NETHER, false).get());
		// The point came from the -1 advancement reward at 500; the 30 XP came after it.
		assertEquals(new ClientboundSyncUnlockerPacket(160, 1, 30), loaded.getUnlocker().getSyncPacket());
		assertEquals(Set.of(alex.getUUID()), TeamManager.getDummyMembers());
		assertEquals(2.5, Config.getCostFormula());
		// A remembered advancement pays nothing after reloading.
		post(new AdvancementEvent.AdvancementEarnEvent(steve, advancement));
		assertEquals(30, unlocker(steve).xp());

		// A new folder with no file starts from defaults: base 500, divisor 5, no disabled
		// players.
		restart(world.resolve("new"), true);
		assertNull(TeamManager.findTeam(alex.getUUID()));
		assertEquals(Set.of(), TeamManager.getDummyMembers());
		assertEquals(500, Config.getCostBase());
		assertEquals(5, Config.getCostFormula());
		assertEquals(new ClientboundSyncUnlockerPacket(500, 0, 0), unlocker(steve));
	}

	@Test
	void aConnectionNotYetReadyIsSyncedOnTheFirstTickAfterUnlessThePlayerLeft() throws Exception {
		run("chunk Steve give xp 30");
		restart(world.resolve("late"), false);
		// Before Steve's connection accepts messages, the client still shows the earlier game's
		// preview; the tick after it accepts brings the new state.
		mc.tick();
		assertEquals("30/500, 0", LocalTeam.getPreviewMessage().getString());
		steve.connection.setAcceptingMessages(true);
		mc.tick();
		assertEquals("0/500, 0", LocalTeam.getPreviewMessage().getString());

		restart(world.resolve("left"), false);
		// If the player has left, nothing is left queued after one tick.
		server.getPlayerList().remove(steve);
		mc.tick();
		assertTrue(SollenoMod.workQueue.isEmpty());
	}

	@Test
	void anUnreadableFileFailsTheStartAndIsKept() throws Exception {
		Path file = world.resolve("bad/solleno.dat");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "garbage");
		mc.stop();
		// The start fails and the file is left as it was.
		assertThrows(RuntimeException.class, () -> Minecraft.start(file.getParent(), "Steve", true));
		assertEquals("garbage", Files.readString(file));
	}
}
