// Stand-in for Minecraft's TagValueInput: reads values from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Iterator;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
	private final CompoundTag tag;

	private TagValueInput(CompoundTag tag) { this.tag = tag; }

	/**
	 * The reporter and registries are ignored in this stub; Minecraft reports unreadable entries
	 * to the reporter and decodes registry values through the lookup.
	 */
	public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) { return new TagValueInput(tag); }

	private List<?> rawList(String name) { return this.tag.get(name) instanceof List<?> list ? list : List.of(); }

	public <T> TypedInputList<T> listOrEmpty(String name, Codec<T> codec) {
		List<T> values = this.rawList(name).stream().map(codec::read).toList();
		return new TypedInputList<>() {
			public Iterator<T> iterator() { return values.iterator(); }

			public boolean isEmpty() { return values.isEmpty(); }
		};
	}

	public ValueInputList childrenListOrEmpty(String name) {
		List<ValueInput> children = this.rawList(name).stream().map(child -> (ValueInput) new TagValueInput((CompoundTag) child)).toList();
		return children::iterator;
	}

	public int getIntOr(String name, int fallback) { return this.tag.get(name) instanceof Integer value ? value : fallback; }

	public double getDoubleOr(String name, double fallback) { return this.tag.get(name) instanceof Double value ? value : fallback; }
}
