// Stand-in for Minecraft's RegistryAccess: the server's registries by key.
package net.minecraft.core;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
	private final Map<ResourceKey<?>, List<? extends Holder<?>>> registries;

	public RegistryAccess(Map<ResourceKey<?>, List<? extends Holder<?>>> registries) {
		this.registries = registries;
	}

	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
		List<Holder<T>> holders = (List<Holder<T>>) this.registries.get(key);
		if (holders == null)
			throw new IllegalStateException("Missing registry: " + key);
		return () -> holders::iterator;
	}
}
