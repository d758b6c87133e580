// Stand-in for Minecraft's UUIDUtil: the UUID codec and offline-mode player UUIDs.
package net.minecraft.core;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.serialization.Codec;

public class UUIDUtil {
	/**
	 * A string here; the game's codec stores four ints.
	 */
	public static final Codec<UUID> CODEC = Codec.of(UUID::toString, tag -> UUID.fromString((String) tag));

	public static UUID createOfflinePlayerUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
}
