// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level, and where feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
	private final ServerLevel level;
	private final int permission;
	private final Consumer<Component> success;
	private final Consumer<Component> failure;

	public CommandSourceStack(ServerLevel level, int permission, Consumer<Component> success, Consumer<Component> failure) {
		this.level = level;
		this.permission = permission;
		this.success = success;
		this.failure = failure;
	}

	public ServerLevel getLevel() { return this.level; }

	public boolean hasPermission(int level) { return this.permission >= level; }

	/**
	 * The broadcast flag is ignored here; Minecraft also relays broadcast feedback to operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcast) { this.success.accept(message.get()); }

	public void sendFailure(Component message) { this.failure.accept(message); }
}
