// Stand-in for Brigadier: a cursor over a command line, reading words and numbers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) { this.string = string; }

	public boolean canRead() { return cursor < string.length(); }

	public char peek() { return string.charAt(cursor); }

	public void skip() { cursor++; }

	public int getCursor() { return cursor; }

	public void setCursor(int cursor) { this.cursor = cursor; }

	/**
	 * Reads up to a space, while Brigadier stops at any character outside letters, digits and _ -
	 * . +.
	 */
	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && peek() != ' ')
			skip();
		return string.substring(start, cursor);
	}

	public int readInt() throws CommandSyntaxException {
		String number = readNumber("integer", "-?[0-9]+");
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			throw new CommandSyntaxException("Invalid integer '" + number + "'");
		}
	}

	public double readDouble() throws CommandSyntaxException { return Double.parseDouble(readNumber("double", "-?([0-9]+\\.?[0-9]*|\\.[0-9]+)")); }

	private String readNumber(String kind, String pattern) throws CommandSyntaxException {
		String number = readUnquotedString();
		if (number.matches(pattern))
			return number;
		throw new CommandSyntaxException(number.isEmpty() ? "Expected " + kind : "Invalid " + kind + " '" + number + "'");
	}
}
