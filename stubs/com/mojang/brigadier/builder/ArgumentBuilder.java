// Stand-in for Brigadier: a node of a command tree, walked directly by the dispatcher.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
	private Command<S> command;
	private Predicate<S> requirement = source -> true;

	/**
	 * Appends even a child of the same name; Brigadier merges such children into one node.
	 */
	public T then(ArgumentBuilder<S, ?> child) { children.add(child); return (T) this; }

	public T executes(Command<S> command) { this.command = command; return (T) this; }

	public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }

	public List<ArgumentBuilder<S, ?>> getChildren() { return children; }

	public Command<S> getCommand() { return command; }

	public Predicate<S> getRequirement() { return requirement; }
}
