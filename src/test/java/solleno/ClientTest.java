/*
 * Drives the client against the game that GameTest starts, using commands and simulated key
 * presses, and checks what the client keeps: LocalTeam's copy of the team, level-renderer rebuild
 * counts, the preview overlay, the border drawn for the faced chunk, blocked interactions and
 * walls, and dark lighting outside the territory.
 */
package solleno;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_GRAVE_ACCENT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_ALT;

import java.util.List;
import java.util.Set;

import org.joml.Vector4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import solleno.client.Keybinds;
import solleno.client.LocalTeam;

class ClientTest extends GameTest {
	@AfterEach
	void releaseKeys() {
		KeyMapping.set(GLFW_KEY_LEFT_ALT, false);
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, false);
	}

	/**
	 * Renders a frame before reading so the overlay reflects the latest state; an empty string
	 * means nothing is shown.
	 */
	String overlay() {
		mc.renderFrame();
		return mc.getChatListener().getOverlayText();
	}

	@Test
	void syncPacketsKeepTheClientTeamAndAskForRebuilds() {
		// At the start only (0, 0) is owned, so the border holds its four side neighbours and no
		// diagonal ones.
		assertEquals(Set.of(new ChunkPos(1, 0), new ChunkPos(-1, 0), new ChunkPos(0, 1), new ChunkPos(0, -1)), LocalTeam.getBorderChunks());
		LevelRenderer renderer = mc.levelRenderer;
		run("chunk Steve add 40 64 0");
		// Block x 40 lies in chunk x 2 (40 >> 4), so the rebuild box covers blocks 32 to 47 across
		// the full height and z 0 to 15.
		assertEquals(new LevelRenderer.DirtyBox(32, -64, 0, 47, 319, 15), renderer.getLastDirtyBox());
		int dirty = renderer.getBlocksDirtyCount();
		steve.changeDimension(server.getLevel(Level.NETHER), 100, 70, 100);
		run("chunk Steve remove 40 64 0");
		assertEquals(dirty + 1, renderer.getBlocksDirtyCount());
		assertFalse(LocalTeam.contains(Level.OVERWORLD, new ChunkPos(2, 0)));
		int rebuilds = renderer.getAllChangedCount();
		// Alex at z 200 starts in chunk (0, 12); joining him to Steve's team causes exactly one
		// full rebuild and brings that chunk into the client's view.
		join("Alex", 8, 200);
		run("chunk Alex join Steve");
		assertEquals(rebuilds + 1, renderer.getAllChangedCount());
		for (var chunk : List.of(new ChunkPos(0, 0), new ChunkPos(0, 12)))
			assertTrue(LocalTeam.contains(Level.OVERWORLD, chunk));
		assertTrue(LocalTeam.contains(Level.NETHER, new ChunkPos(6, 6)));
		assertFalse(LocalTeam.containsDimension(Level.END));

		run("chunk Steve give points 1");
		run("chunk Steve disable");
		// Disabled, the client treats every chunk of every dimension as owned, allows any
		// interaction and shows no points or border; the point given before disabling is back
		// after enabling.
		assertTrue(LocalTeam.contains(Level.END, new ChunkPos(9, 9)) && LocalTeam.containsDimension(Level.END) && LocalTeam.allowsInteraction(new BlockPos(500, 64, 500)));
		assertFalse(LocalTeam.hasPoints());
		assertEquals(Set.of(), LocalTeam.getBorderChunks());
		run("chunk Steve enable");
		assertTrue(LocalTeam.hasPoints());
		assertFalse(LocalTeam.contains(Level.END, new ChunkPos(9, 9)));
	}

	@Test
	void holdingPreviewShowsXPAndPoints() {
		KeyMapping.set(GLFW_KEY_LEFT_ALT, true);
		// The preview reads as XP / required XP, then points; releasing the key or disabling the
		// team empties it.
		assertEquals("0/500, 0", overlay());
		run("chunk Steve give xp 30");
		run("chunk Steve give points 2");
		assertEquals("30/500, 2", overlay());
		KeyMapping.set(GLFW_KEY_LEFT_ALT, false);
		assertEquals("", overlay());
		run("chunk Steve give xp 1");
		run("chunk Steve disable");
		KeyMapping.set(GLFW_KEY_LEFT_ALT, true);
		assertEquals("", overlay());
	}

	@Test
	void theBuyKeyBuysTheFacedChunkOnce() {
		// Yaw -90 faces east, so from (8, 64, 8) the faced chunk is (1, 0); without the preview
		// key the buy key spends nothing, and with it two presses buy the chunk once for the
		// single point.
		mc.player.setYRot(-90);
		run("chunk Steve give points 1");
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, true);
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, false);
		assertEquals(1, unlocker(steve).points());
		KeyMapping.set(GLFW_KEY_LEFT_ALT, true);
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, true);
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, true);
		assertTrue(LocalTeam.contains(Level.OVERWORLD, new ChunkPos(1, 0)));
		assertEquals(0, unlocker(steve).points());
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, false);
		mc.player.setPos(24, 64, 8);
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, true);
		assertEquals(2, TeamManager.findTeam(steve).getTotalChunks());

		KeyMapping buy = Keybinds.keys.get(1);
		while (buy.consumeClick());
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, true);
		mc.tick();
		assertFalse(buy.consumeClick());
		KeyMapping.set(GLFW_KEY_GRAVE_ACCENT, true);
		mc.screen = new Object();
		mc.tick();
		assertTrue(buy.consumeClick());
	}

	@Test
	void previewDrawsTheFacedChunksBorder() {
		mc.player.setYRot(-90);
		int draws = RenderSystem.getDrawCallCount();
		mc.renderFrame();
		assertEquals(draws, RenderSystem.getDrawCallCount());
		KeyMapping.set(GLFW_KEY_LEFT_ALT, true);
		mc.renderFrame();
		assertEquals(List.of(0, 6, 12, 18), RenderSystem.getLastDraws().stream().map(RenderPass.Draw::firstIndex).toList());
		assertTrue(RenderSystem.getLastDraws().stream().allMatch(draw -> draw.indexCount() == 6));
		assertEquals("minecraft:textures/misc/forcefield.png", RenderSystem.getLastSampler0().getLabel());
		// Alpha is (1 - d / far)^4 with the player 8 blocks from the edge: at far 192 it is about
		// 0.843, at far 100 it is 0.92^4, about 0.716.
		float alpha = (float) Math.pow(1 - 8 / 192.0, 4);
		assertEquals(new Vector4f(1.0f, 0.5f, 0.5f, alpha), RenderSystem.getLastTint());
		var vertices = RenderSystem.getLastDraws().get(0).vertexBuffer();
		// The second float of the first vertex follows the far distance, -192 here and -100 below,
		// while the float at byte 16 does not shift by the same 92.
		assertEquals(-192, vertices.contents().getFloat(4));
		float v = vertices.contents().getFloat(16);

		run("chunk Steve give points 1");
		mc.player.setPos(8, 65, 8);
		mc.gameRenderer.setDepthFar(100);
		mc.renderFrame();
		assertEquals(new Vector4f(1.0f, 1.0f, 0.0f, (float) Math.pow(1 - 8 / 100.0, 4)), RenderSystem.getLastTint());
		assertEquals(-100, vertices.contents().getFloat(4));
		assertNotEquals(v - 92, vertices.contents().getFloat(16), 1e-3);
		run("chunk Steve add 24 64 8");
		mc.renderFrame();
		assertEquals(0.5f, RenderSystem.getLastTint().x());
		draws = RenderSystem.getDrawCallCount();
		// A far distance of 4, shorter than the 8 blocks to the edge, draws nothing.
		mc.gameRenderer.setDepthFar(4);
		mc.renderFrame();
		assertEquals(draws, RenderSystem.getDrawCallCount());
	}

	@Test
	void theClientBlocksInteractionsAndWalksIntoItsWalls() {
		var player = mc.player;
		// Block x 16 is one block past the owned chunk's edge at 15 and is still allowed; x 17 is
		// not.
		assertTrue(post(new PlayerInteractEvent.RightClickBlock(player, new BlockPos(17, 64, 8))).isCanceled());
		assertFalse(post(new PlayerInteractEvent.RightClickBlock(player, new BlockPos(16, 64, 8))).isCanceled());
		assertEquals(0f, post(new PlayerEvent.BreakSpeed(player, 2f, new BlockPos(40, 64, 8))).getNewSpeed());
		assertEquals(2f, post(new PlayerEvent.BreakSpeed(player, 2f, new BlockPos(8, 64, 8))).getNewSpeed());
		player.move(new Vec3(20, 0, 0));
		// A 20-block move from x 8 stops at 15.7, the player's 0.3 half width short of x 16; once
		// disabled, the same move reaches 35.7.
		assertEquals(15.7, player.position().x, 1e-6);
		run("chunk Steve disable");
		player.move(new Vec3(20, 0, 0));
		assertEquals(35.7, player.position().x, 1e-6);
		assertFalse(post(new PlayerInteractEvent.RightClickBlock(player, new BlockPos(40, 64, 8))).isCanceled());
	}

	@Test
	void entitiesAndParticlesOutsideTheTerritoryAreDark() {
		var entity = new Entity(EntityType.ZOMBIE, mc.level);
		var renderer = new EntityRenderer<>();
		entity.setPos(8, 64, 8);
		// 15 << 20 is full sky light with zero block light in the packed form; outside the
		// territory both are zero.
		assertEquals(15 << 20, renderer.getPackedLightCoords(entity, 0));
		entity.setPos(40, 64, 8);
		assertEquals(0, renderer.getPackedLightCoords(entity, 0));
		for (double x : new double[] { 8, 40 }) {
			var buffer = new BufferBuilder(null, null, null);
			new SingleQuadParticle(mc.level, x, 64, 8).render(buffer, new Camera(new Vec3(0, 0, 0)), 0);
			assertEquals(4, buffer.vertices().size());
			assertTrue(buffer.vertices().stream().allMatch(vertex -> vertex.light == (x == 8 ? SingleQuadParticle.LIGHT : 0)));
		}
	}
}
