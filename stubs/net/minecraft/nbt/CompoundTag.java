// Stand-in for Minecraft's CompoundTag: named values of the stand-in NBT (Integer, Double, String, int[], List, CompoundTag).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
	private final Map<String, Object> entries = new LinkedHashMap<>();

	public void put(String key, Object value) { this.entries.put(key, value); }

	public Object get(String key) { return this.entries.get(key); }

	public Map<String, Object> entries() { return this.entries; }
}
