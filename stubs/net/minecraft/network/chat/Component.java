// Stand-in for Minecraft's Component: literal or translated text, translated from the loaded lang files.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public class Component {
	// The loaded language: translation key to format string.
	public static final Map<String, String> LANGUAGE = new HashMap<>();

	private final String text;
	private final Object[] args;

	private Component(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	public static Component literal(String text) { return new Component(text, null); }

	public static Component translatable(String key, Object... args) { return new Component(key, args); }

	public static Component empty() { return literal(""); }

	public String getString() {
		// Uses String.format here; the game supports only %s-style placeholders.
		return this.args == null ? this.text : String.format(LANGUAGE.getOrDefault(this.text, this.text), this.args);
	}

	@Override
	public String toString() { return this.getString(); }
}
