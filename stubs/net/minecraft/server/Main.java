// Stand-in for the dedicated server's start: loads the mod, starts on a world folder, joins the named players, then runs console commands from standard input, one a line, a tick after each, until stop or end of input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Main {
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("Usage: start <world folder> [player ...]");
			System.exit(2);
		}
		ModLoader.load(Dist.DEDICATED_SERVER);
		MinecraftServer server = new MinecraftServer(Path.of(args[0]));
		server.start();
		for (int i = 1; i < args.length; i++)
			server.getPlayerList().placeNewPlayer(new ServerPlayer(server.overworld(), args[i]));
		CommandSourceStack console = server.createCommandSourceStack();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null && !line.trim().equals("stop");) {
			if (line.isBlank())
				continue;
			server.getCommands().performPrefixedCommand(console, line.trim());
			// A tick runs after each command, not every 50 ms as in the game.
			server.tickServer();
		}
		server.stopServer();
	}
}
