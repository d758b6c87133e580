// Stand-in for Minecraft's ResourceKey: an id within a registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
		return new ResourceKey<>(registryKey.location, location);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
		return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "root"), location);
	}

	public static <T> StreamCodec<FriendlyByteBuf, ResourceKey<T>> streamCodec(ResourceKey<? extends Registry<T>> registryKey) {
		return StreamCodec.of((buffer, key) -> buffer.writeUtf(key.location.toString()), buffer -> create(registryKey, ResourceLocation.parse(buffer.readUtf())));
	}

	@Override
	public String toString() { return "ResourceKey[" + this.registry + " / " + this.location + "]"; }
}
