// Stand-in for Minecraft's Commands: the builders the mod uses and the server's dispatcher.
package net.minecraft.commands;

import java.util.function.Predicate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

	public static Predicate<CommandSourceStack> hasPermission(int level) { return source -> source.hasPermission(level); }

	public CommandDispatcher<CommandSourceStack> getDispatcher() { return this.dispatcher; }

	// Runs one command line; a syntax error goes to the source as a failure.
	public void performPrefixedCommand(CommandSourceStack source, String command) {
		// Other exceptions propagate here; the game catches them and reports a failed command.
		try {
			this.dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getMessage()));
		}
	}
}
