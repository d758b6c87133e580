// Stand-in for Brigadier: holds the registered command trees and runs one input line against them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

	public int execute(String input, S source) throws CommandSyntaxException {
		Failure failure = new Failure();
		Integer result = children(root, new StringReader(input), source, new HashMap<>(), failure);
		if (result != null)
			return result;
		throw failure.error != null ? failure.error : new CommandSyntaxException("Unknown or incomplete command: " + input);
	}

	// Tries the visible children of node at the cursor, literals first; null when no path reaches a command.
	private Integer children(ArgumentBuilder<S, ?> node, StringReader reader, S source, Map<String, Object> arguments,
			Failure failure) throws CommandSyntaxException {
		int start = reader.getCursor();
		for (ArgumentBuilder<S, ?> child : node.getChildren().stream().filter(child -> child.getRequirement().test(source))
				.sorted(Comparator.comparing(child -> !(child instanceof LiteralArgumentBuilder))).toList()) {
			reader.setCursor(start);
			Map<String, Object> parsed = new HashMap<>(arguments);
			if (child instanceof LiteralArgumentBuilder<?> literal && !reader.readUnquotedString().equals(literal.getLiteral()))
				continue;
			if (child instanceof RequiredArgumentBuilder<?, ?> argument)
				try {
					parsed.put(argument.getName(), argument.getType().parse(reader));
				} catch (CommandSyntaxException e) {
					failure.at(start, e);
					continue;
				}
			// The first path that reaches a command runs it at once; Brigadier parses the whole
			// line first, then runs one command.
			Integer result = after(child, reader, source, parsed, failure);
			if (result != null)
				return result;
		}
		return null;
	}

	// Goes on after node has read its word: runs its command at the end of input, else moves past one space.
	private Integer after(ArgumentBuilder<S, ?> node, StringReader reader, S source, Map<String, Object> arguments,
			Failure failure) throws CommandSyntaxException {
		failure.at(reader.getCursor(), null);
		if (!reader.canRead() && node.getCommand() != null)
			return node.getCommand().run(new CommandContext<>(source, arguments));
		if (!reader.canRead() || reader.peek() != ' ')
			return null;
		reader.skip();
		return children(node, reader, source, arguments, failure);
	}

	// The furthest point any path reached, and the argument parse error met there, if any.
	private static final class Failure {
		int cursor = -1;
		CommandSyntaxException error;

		void at(int cursor, CommandSyntaxException error) {
			if (cursor > this.cursor || cursor == this.cursor && error != null) {
				this.cursor = cursor;
				this.error = error;
			}
		}
	}
}
