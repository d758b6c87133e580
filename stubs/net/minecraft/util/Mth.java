// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
	public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

	public static double frac(double value) { return value - Math.floor(value); }
}
