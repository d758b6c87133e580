// Stand-in for Minecraft's MinecraftServer: a world folder with three flat levels, players, commands and ticks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
	private final Path worldPath;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList();
	private final Commands commands = new Commands();

	public MinecraftServer(Path worldPath) {
		this.worldPath = worldPath;
		this.levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new DimensionType(-64, 384, 384)));
		this.levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new DimensionType(0, 256, 128)));
		this.levels.put(Level.END, new ServerLevel(this, Level.END, new DimensionType(0, 256, 256)));
	}

	// A failed start stops the server, which saves, and the failure is passed on.
	public void start() {
		// No ServerStartingEvent is posted here, unlike NeoForge's server.
		try {
			ServerLifecycleHooks.handleServerAboutToStart(this);
			NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(this.commands.getDispatcher()));
			NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
		} catch (RuntimeException e) {
			this.stopServer();
			throw e;
		}
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) { return this.levels.get(dimension); }

	public ServerLevel overworld() { return this.getLevel(Level.OVERWORLD); }

	public Path getWorldPath(LevelResource resource) { return this.worldPath.resolve(resource.id()).normalize(); }

	public RegistryAccess registryAccess() {
		List<Holder<Level>> dimensions = this.levels.values().stream().map(level -> new Holder<>(level.dimension(), (Level) level)).toList();
		return new RegistryAccess(Map.of(Registries.DIMENSION, dimensions));
	}

	public PlayerList getPlayerList() { return this.playerList; }

	public Commands getCommands() { return this.commands; }

	// The console: permission 4, feedback to standard output and failures to standard error.
	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this.overworld(), 4, message -> System.out.println(message.getString()), message -> System.err.println(message.getString()));
	}

	/**
	 * Posts only these two events; NeoForge's server also posts ServerTickEvent.Pre and
	 * PlayerTickEvent.Post and ticks the levels.
	 */
	public void tickServer() {
		List.copyOf(this.playerList.getPlayers()).forEach(player -> NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player)));
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	/**
	 * Saves nothing and returns true; Minecraft's saveAllChunks writes every level's chunks.
	 */
	public boolean saveAllChunks(boolean suppressLog, boolean flush, boolean forced) { return true; }

	public void stopServer() {
		this.saveAllChunks(false, true, false);
		ServerLifecycleHooks.handleServerStopped(this);
	}
}
