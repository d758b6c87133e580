/*
 * Lets a type report its border chunks, with an empty immutable set as the default.
 */
package solleno;

import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public interface ChunkLockable {
	public default Set<ChunkPos> getBorderChunks() {
		return Set.of();
	}
}
