// Stand-in for Minecraft's Minecraft: the client, started together with an integrated server in the same JVM.
package net.minecraft.client;

import java.nio.file.Path;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
	private static Minecraft instance;

	public Object screen;
	public LocalPlayer player;
	public ClientLevel level;
	public LevelRenderer levelRenderer = new LevelRenderer();
	public GameRenderer gameRenderer = new GameRenderer();
	private final ChatListener chatListener = new ChatListener();
	private final TextureManager textureManager = new TextureManager();
	private final RenderTarget mainRenderTarget = new RenderTarget("Main");
	private final MinecraftServer server;

	private Minecraft(MinecraftServer server) { this.server = server; }

	public static Minecraft getInstance() { return instance; }

	// Loads the mods for the client, starts a server on the world folder and logs the named player in.
	public static Minecraft start(Path world, String playerName, boolean acceptingMessages) throws Exception {
		if (instance != null)
			throw new IllegalStateException("A client is already running");
		ModLoader.load(Dist.CLIENT);
		MinecraftServer server = new MinecraftServer(world);
		server.start();
		Minecraft minecraft = new Minecraft(server);
		minecraft.level = new ClientLevel(Level.OVERWORLD, server.overworld().dimensionType());
		ServerPlayer serverPlayer = new ServerPlayer(server.overworld(), playerName);
		minecraft.player = new LocalPlayer(minecraft.level, playerName);
		minecraft.player.setPos(serverPlayer.position().x, serverPlayer.position().y, serverPlayer.position().z);
		serverPlayer.connection.attachClient(minecraft.player);
		serverPlayer.connection.setAcceptingMessages(acceptingMessages);
		instance = minecraft;
		server.getPlayerList().placeNewPlayer(serverPlayer);
		return minecraft;
	}

	/**
	 * Ticks the server on the calling thread, then the client; the real integrated server runs on
	 * its own thread.
	 */
	public void tick() {
		this.server.tickServer();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/**
	 * Posts only two events, with the camera fixed 1.62 above the feet, instead of rendering the
	 * world.
	 */
	public void renderFrame() {
		Vec3 feet = this.player.position();
		NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterWeather(new Camera(new Vec3(feet.x, feet.y + 1.62, feet.z))));
		NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre());
	}

	public void stop() {
		try {
			this.server.stopServer();
		} finally {
			instance = null;
		}
	}

	public ChatListener getChatListener() { return this.chatListener; }

	public TextureManager getTextureManager() { return this.textureManager; }

	public RenderTarget getMainRenderTarget() { return this.mainRenderTarget; }

	public MinecraftServer getSingleplayerServer() { return this.server; }
}
