// Stand-in for Minecraft's ValueInput: where saved values are read from.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueInput {
	<T> TypedInputList<T> listOrEmpty(String name, Codec<T> codec);

	ValueInputList childrenListOrEmpty(String name);

	int getIntOr(String name, int fallback);

	double getDoubleOr(String name, double fallback);

	interface TypedInputList<T> extends Iterable<T> {
		boolean isEmpty();
	}

	interface ValueInputList extends Iterable<ValueInput> {
	}
}
