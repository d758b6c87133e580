// Stand-in for Minecraft's TagValueOutput: writes values into a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
	private final CompoundTag tag;

	private TagValueOutput(CompoundTag tag) { this.tag = tag; }

	/**
	 * The reporter is dropped in this stub; Minecraft passes it values that fail to encode.
	 */
	public static TagValueOutput createWithoutContext(ProblemReporter reporter) { return new TagValueOutput(new CompoundTag()); }

	public CompoundTag buildResult() { return this.tag; }

	public <T> TypedOutputList<T> list(String name, Codec<T> codec) {
		List<Object> list = new ArrayList<>();
		this.tag.put(name, list);
		return value -> list.add(codec.write(value));
	}

	public ValueOutputList childrenList(String name) {
		List<Object> list = new ArrayList<>();
		this.tag.put(name, list);
		return () -> {
			CompoundTag child = new CompoundTag();
			list.add(child);
			return new TagValueOutput(child);
		};
	}

	public void putInt(String name, int value) { this.tag.put(name, value); }

	public void putDouble(String name, double value) { this.tag.put(name, value); }
}
