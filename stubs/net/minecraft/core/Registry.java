// Stand-in for Minecraft's Registry: only its holders are read.
package net.minecraft.core;

public interface Registry<T> {
	IdMap<Holder<T>> asHolderIdMap();
}
