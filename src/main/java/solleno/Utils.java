/*
 * Static helpers that reach registries and online players through the current server, so each call
 * needs a running server. lookup returns the online player with that UUID, or null when none is
 * online.
 */
package solleno;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.IdMap;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class Utils {
	public static RegistryAccess registryAccess() {
		return ServerLifecycleHooks.getCurrentServer().registryAccess();
	}

	public static <T> Registry<T> getRegistry(ResourceKey<Registry<T>> key) {
		return registryAccess().lookupOrThrow(key);
	}

	public static <T> IdMap<Holder<T>> getValues(ResourceKey<Registry<T>> key) {
		return getRegistry(key).asHolderIdMap();
	}

	public static Entity lookup(UUID uuid) {
		return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(uuid);
	}
}
