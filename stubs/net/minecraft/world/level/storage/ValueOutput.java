// Stand-in for Minecraft's ValueOutput: where saved values are written.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
	<T> TypedOutputList<T> list(String name, Codec<T> codec);

	ValueOutputList childrenList(String name);

	void putInt(String name, int value);

	void putDouble(String name, double value);

	interface TypedOutputList<T> {
		void add(T value);
	}

	interface ValueOutputList {
		ValueOutput addChild();
	}
}
