/*
 * Checks the server-side territory rules: claiming on login and on first arrival in a dimension,
 * moving players back inside, walls for players and their drops, cancelled teleports, the
 * interaction margin, and ChunkGroup's own rules under the territory limits; disabling lifts the
 * movement and teleport limits.
 */
package solleno;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import solleno.client.LocalTeam;

class TerritoryTest extends GameTest {
	@Test
	void loginClaimsTheChunkAndSyncsTheClient() {
		assertTrue(TeamManager.findTeam(steve).contains(Level.OVERWORLD, new ChunkPos(0, 0)));
		assertEquals(1, TeamManager.findTeam(steve).getTotalChunks());
		assertTrue(LocalTeam.contains(Level.OVERWORLD, new ChunkPos(0, 0)));
		assertFalse(LocalTeam.contains(Level.OVERWORLD, new ChunkPos(1, 0)));
		assertEquals("0/500, 0", LocalTeam.getPreviewMessage().getString());
	}

	@Test
	void playersOutsideAreMovedToTheNearestSafeSpot() {
		// From (40, 64, 8.2) Steve lands on (15.5, 64, 8.5), the centre of the nearest block
		// column inside chunk (0, 0).
		steve.setPos(40, 64, 8.2);
		server.tickServer();
		assertEquals(new Vec3(15.5, 64, 8.5).toString(), steve.position().toString());
		steve.setPos(8, 64, 8);
		// A player already inside is not moved.
		server.tickServer();
		assertEquals(new Vec3(8, 64, 8).toString(), steve.position().toString());
		run("chunk Steve disable");
		steve.setPos(40, 64, 8.2);
		server.tickServer();
		assertEquals(40, steve.position().x);
	}

	@Test
	void bordersStopPlayersAndTheirDrops() {
		steve.move(new Vec3(20, 0, 0));
		assertEquals(15.7, steve.position().x, 1e-6);
		var dropped = new ItemEntity(server.overworld(), 8, 64, 8);
		var loose = new ItemEntity(server.overworld(), 8, 64, 8);
		// Drops registered through LivingDropsEvent stop at 15.875, an item's 0.125 half width
		// short of x 16; other items move the full 20 to x 28.
		post(new LivingDropsEvent(steve, List.of(dropped)));
		dropped.move(new Vec3(20, 0, 0));
		loose.move(new Vec3(20, 0, 0));
		assertEquals(15.875, dropped.position().x, 1e-6);
		assertEquals(28, loose.position().x, 1e-6);
		run("chunk Steve disable");
		steve.setPos(8, 64, 8);
		steve.move(new Vec3(20, 0, 0));
		assertEquals(28, steve.position().x, 1e-6);
	}

	@Test
	void teleportsOutOfTheTerritoryAreCancelled() {
		var zombie = new LivingEntity(EntityType.ZOMBIE, server.overworld(), 5);
		List<Function<Vec3, EntityTeleportEvent>> steveTeleports = List.of(
				to -> new EntityTeleportEvent.EnderEntity(steve, to.x, to.y, to.z),
				to -> new EntityTeleportEvent.EnderPearl(steve, to.x, to.y, to.z),
				to -> new EntityTeleportEvent.ItemConsumption(steve, to.x, to.y, to.z),
				to -> new EntityTeleportEvent.SpreadPlayersCommand(steve, to.x, to.y, to.z),
				to -> new EntityTeleportEvent.TeleportCommand(steve, to.x, to.y, to.z));
		for (var teleport : steveTeleports) {
			// Each of the five causes is cancelled for a target outside and allowed for one
			// inside; the zombie is not limited.
			assertTrue(post(teleport.apply(new Vec3(40, 64, 8))).isCanceled());
			assertFalse(post(teleport.apply(new Vec3(8, 70, 8))).isCanceled());
		}
		assertFalse(post(new EntityTeleportEvent.EnderEntity(zombie, 40, 64, 8)).isCanceled());
		run("chunk Steve disable");
		for (var teleport : steveTeleports)
			assertFalse(post(teleport.apply(new Vec3(40, 64, 8))).isCanceled());
	}

	@Test
	void interactionsNeedOwnedLandWithinOneBlock() {
		// Puts Steve and a target at the position and checks that all four interaction events
		// agree.
		Function<BlockPos, Boolean> anyCancelled = pos -> {
			var target = new Entity(EntityType.ZOMBIE, server.overworld());
			target.setPos(pos.getX(), pos.getY(), pos.getZ());
			steve.setPos(pos.getX(), pos.getY(), pos.getZ());
			boolean block = post(new PlayerInteractEvent.RightClickBlock(steve, pos)).isCanceled();
			boolean item = post(new PlayerInteractEvent.RightClickItem(steve)).isCanceled();
			boolean entity = post(new PlayerInteractEvent.EntityInteract(steve, target)).isCanceled();
			boolean specific = post(new PlayerInteractEvent.EntityInteractSpecific(steve, target)).isCanceled();
			assertTrue(block == item && item == entity && entity == specific);
			return block;
		};
		// x 17 is two blocks past the owned edge at x 15, and x 16 just one.
		assertTrue(anyCancelled.apply(new BlockPos(17, 64, 8)));
		assertFalse(anyCancelled.apply(new BlockPos(16, 64, 8)));
		steve.setPos(8, 64, 8);
		assertEquals(0f, post(new PlayerEvent.BreakSpeed(steve, 2f, new BlockPos(40, 64, 8))).getNewSpeed());
		assertEquals(2f, post(new PlayerEvent.BreakSpeed(steve, 2f, new BlockPos(8, 64, 8))).getNewSpeed());
		// A break-speed event without a position is left alone.
		assertEquals(2f, post(new PlayerEvent.BreakSpeed(steve, 2f, null)).getNewSpeed());
	}

	@Test
	void arrivingInADimensionClaimsOnlyItsFirstChunk() {
		steve.changeDimension(server.getLevel(Level.NETHER), 100, 70, 100);
		ChunkTeam team = TeamManager.findTeam(steve);
		// Arriving at (100, 100) claims (6, 6); a later arrival at (300, 300) claims nothing more,
		// leaving two chunks in all.
		assertTrue(team.contains(Level.NETHER, new ChunkPos(6, 6)));
		steve.changeDimension(server.overworld(), 8, 64, 8);
		steve.changeDimension(server.getLevel(Level.NETHER), 300, 70, 300);
		assertEquals(Set.of(new ChunkPos(6, 6)), team.getGroup(Level.NETHER, false).get());
		assertEquals(2, team.getTotalChunks());
	}

	@Test
	void groupRules() {
		var group = new ChunkGroup();
		group.addChunk(new ChunkPos(0, 0));
		// Block (20, 64, 3) lies in chunk (1, 0); adding (0.5, 64.0, 0.5) fails because (0, 0) is
		// already held.
		group.addChunk(new BlockPos(20, 64, 3));
		assertFalse(group.addChunk(0.5, 64.0, 0.5));
		// Borders are the side neighbours of held chunks that are not held themselves: six for the
		// pair (0, 0) and (1, 0).
		assertEquals(Set.of(new ChunkPos(-1, 0), new ChunkPos(2, 0), new ChunkPos(0, 1), new ChunkPos(1, 1), new ChunkPos(0, -1), new ChunkPos(1, -1)), group.getBorderChunks());
		// Scores are chessboard distance from the start plus squared distance to the chunk's edge.
		assertEquals(new ChunkPos(1, 0), group.getClosest(new Vec3(35, 64, 8), new ChunkPos(2, 0)));
		assertEquals(new ChunkPos(0, 0), group.getClosest(new Vec3(-3, 64, 8), new ChunkPos(-1, 0)));
		// An empty group has no closest chunk.
		assertNull(new ChunkGroup().getClosest(new Vec3(0, 0, 0), new ChunkPos(0, 0)));
		// Limits count the group's chunks: at a maximum of 2 a third is refused, at a minimum of 2
		// none can be removed, and at a minimum of 1 the last one stays.
		Config.setMaxChunks(2);
		assertFalse(group.addChunk(new ChunkPos(5, 5)));
		Config.setMinChunks(2);
		assertFalse(group.removeChunk(new ChunkPos(1, 0)));
		Config.setMinChunks(1);
		assertTrue(group.removeChunk(new ChunkPos(1, 0)));
		assertFalse(group.removeChunk(new ChunkPos(0, 0)));
		// Config is set through static methods, so the limits go back to their defaults, minimum 1
		// and maximum Integer.MAX_VALUE, as CommandsTest reads them.
		Config.setMaxChunks(Integer.MAX_VALUE);
	}
}
