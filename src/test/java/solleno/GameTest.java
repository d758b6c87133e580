package solleno;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Starts the integrated client and server on a fresh flat world, as the stand-in host does, with
 * Steve joining at (8, 64, 8); commands run as the console.
 */
abstract class GameTest {
	@TempDir
	Path world;
	Minecraft mc;
	MinecraftServer server;
	ServerPlayer steve;
	final List<String> feedback = new ArrayList<>();
	final List<String> failures = new ArrayList<>();

	@BeforeEach
	void start() throws Exception {
		// The last argument says whether Steve's connection accepts messages; SavingTest restarts
		// with false.
		mc = Minecraft.start(world, "Steve", true);
		server = mc.getSingleplayerServer();
		steve = server.getPlayerList().getPlayerByName("Steve");
	}

	@AfterEach
	void stop() {
		mc.stop();
	}

	void run(String command) {
		// Permission 4 passes every command check.
		run(command, 4);
	}

	void run(String command, int permission) {
		// Success and failure messages are collected as strings, in order.
		var source = new CommandSourceStack(server.overworld(), permission, message -> feedback.add(message.getString()), message -> failures.add(message.getString()));
		server.getCommands().performPrefixedCommand(source, command);
	}

	ServerPlayer join(String name, double x, double z) {
		var player = new ServerPlayer(server.overworld(), name);
		player.setPos(x, Level.GROUND, z);
		server.getPlayerList().placeNewPlayer(player);
		return player;
	}

	<T extends Event> T post(T event) {
		// Returns the posted event so tests can read its cancel state and results.
		return NeoForge.EVENT_BUS.post(event);
	}

	/** The team's unlocker as its sync packet: required XP, points, XP. */
	ClientboundSyncUnlockerPacket unlocker(ServerPlayer player) {
		return TeamManager.findTeam(player).getUnlocker().getSyncPacket();
	}
}
