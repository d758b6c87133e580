// Stand-in for Minecraft's IdMap: the entries of a registry.
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
}
