/*
 * Holds the set of claimed chunk positions for one dimension. It also caches the unclaimed chunks
 * that touch the claim on a side, and rebuilds that cache after every change to the set. The set
 * can be encoded for the network as a varint count followed by each position, or saved as a typed
 * list. Neither form stores the border cache, so both load paths rebuild it. Adding is refused
 * once the configured maximum size is reached, and removing is refused at the configured minimum.
 */
package solleno;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ChunkGroup {
	/**
	 * Decoding reads exactly the count that encoding wrote, so the two sides must keep this same
	 * layout.
	 */
	public static final StreamCodec<FriendlyByteBuf, ChunkGroup> STREAM_CODEC = new StreamCodec<FriendlyByteBuf, ChunkGroup>() {
		public void encode(FriendlyByteBuf buffer, ChunkGroup group) {
			buffer.writeVarInt(group.chunks.size());
			for (ChunkPos pos : group.chunks)
				ChunkPos.STREAM_CODEC.encode(buffer, pos);
		}

        public ChunkGroup decode(FriendlyByteBuf buffer) {
        	ChunkGroup group = new ChunkGroup();
            int length = buffer.readVarInt();
            for (int i = 0; i < length; i++)
            	group.chunks.add(ChunkPos.STREAM_CODEC.decode(buffer));
            
            // The border cache is never sent, so it is rebuilt here from the decoded chunks.
            group.computeBorderingChunks();
            return group;
        }
    };

	/**
	 * Claimed chunks never appear here, and this set is cleared and rebuilt each time the claim
	 * changes.
	 */
	private final Set<ChunkPos> cachedBorderingChunks = new HashSet<ChunkPos>();
	private final Set<ChunkPos> chunks = new HashSet<ChunkPos>();
	
	public void save(ValueOutput.TypedOutputList<ChunkPos> list) {
		this.chunks.forEach(pos -> list.add(pos));
	}
	
	public static ChunkGroup load(ValueInput.TypedInputList<ChunkPos> list) {
		ChunkGroup group = new ChunkGroup();
		list.forEach(pos -> group.chunks.add(pos));
		group.computeBorderingChunks();
		return group;
	}
	
	/**
	 * All chunks from the other group are added with no size limit, unlike addChunk. The other
	 * group is left as it was.
	 */
	public void mergeWith(ChunkGroup group) {
		for (ChunkPos pos : group.chunks)
			if (!this.chunks.contains(pos))
				this.chunks.add(pos);

		this.computeBorderingChunks();
	}
	
	public Set<ChunkPos> get() {
		// The caller gets an immutable snapshot, so later claims do not show up in it.
		return Set.copyOf(this.chunks);
	}
	
	public int size() {
		return this.chunks.size();
	}
	
	/**
	 * Scores each claimed chunk as its chessboard distance from start, in chunks, plus the squared
	 * horizontal distance in blocks from position to the nearest block column of that chunk. The y
	 * value is reused, so height adds nothing. If position lies inside a chunk, that chunk's block
	 * term is 0 and only the chessboard term counts. The result is null for an empty group. On a
	 * tie, whichever chunk the hash set yields first wins.
	 */
	public ChunkPos getClosest(Vec3 position, ChunkPos start) {
		ChunkPos closest = null;
		// Scores are never negative, so -1 can only mean that nothing has been scored yet.
		double dist = -1;
		for (ChunkPos pos : this.chunks) {
			double newDist = pos.getChessboardDistance(start);
			double x = Math.clamp(position.x, pos.getMinBlockX(), pos.getMaxBlockX());
			double z = Math.clamp(position.z, pos.getMinBlockZ(), pos.getMaxBlockZ());
			newDist += position.distanceToSqr(x, position.y, z);
			if (dist == -1 || dist > newDist) {
				closest = pos;
				dist = newDist;
			}
		}

		return closest;
	}
	
	/**
	 * The coordinate overloads floor into a block and then map it to its chunk, ignoring y. For
	 * example, x = 17.5 becomes block 17 and then chunk 1, and x = -0.5 becomes block -1 and then
	 * chunk -1.
	 */
	public boolean addChunk(int x, int y, int z) {
		return this.addChunk(new Vec3(x, y, z));
	}
	
	public boolean addChunk(double x, double y, double z) {
		return this.addChunk(new Vec3(x, y, z));
	}
	
	public boolean addChunk(float x, float y, float z) {
		return this.addChunk(new Vec3(x, y, z));
	}

	public boolean addChunk(Vec3 pos) {
		return this.addChunk(BlockPos.containing(pos));
	}
	
	public boolean addChunk(BlockPos pos) {
		return this.addChunk(new ChunkPos(pos));
	}
	
	/**
	 * The size check runs first, so a full group returns false even for a chunk it already holds.
	 * A duplicate returns false without touching the cache.
	 */
	public boolean addChunk(ChunkPos pos) {
		if (this.chunks.size() >= Config.getMaxChunks())
			return false;
		
		if (!this.chunks.contains(pos) && this.chunks.add(pos)) {	
			this.computeBorderingChunks();
			return true;
		}

		return false;
	}
	
	public boolean removeChunk(int x, int y, int z) {
		return this.removeChunk(new Vec3(x, y, z));
	}
	
	public boolean removeChunk(double x, double y, double z) {
		return this.removeChunk(new Vec3(x, y, z));
	}
	
	public boolean removeChunk(float x, float y, float z) {
		return this.removeChunk(new Vec3(x, y, z));
	}

	public boolean removeChunk(Vec3 pos) {
		return this.removeChunk(BlockPos.containing(pos));
	}
	
	public boolean removeChunk(BlockPos pos) {
		return this.removeChunk(new ChunkPos(pos));
	}
	
	public boolean removeChunk(ChunkPos pos) {
		// At or below the minimum, every removal is refused, so this path cannot shrink the group
		// below the configured minimum.
		if (this.chunks.size() <= Config.getMinChunks())
			return false;
		
		if (this.chunks.contains(pos) && this.chunks.remove(pos)) {	
			this.computeBorderingChunks();
			return true;
		}
		
		return false;
	}

	public boolean hasChunk(int x, int y, int z) {
		return this.hasChunk(new Vec3(x, y, z));
	}
	
	public boolean hasChunk(double x, double y, double z) {
		return this.hasChunk(new Vec3(x, y, z));
	}
	
	public boolean hasChunk(float x, float y, float z) {
		return this.hasChunk(new Vec3(x, y, z));
	}

	public boolean hasChunk(Vec3 pos) {
		return this.hasChunk(BlockPos.containing(pos));
	}
	
	public boolean hasChunk(BlockPos pos) {
		return this.hasChunk(new ChunkPos(pos));
	}
	
	public boolean hasChunk(ChunkPos pos) {
		return this.chunks.contains(pos);
	}

	/**
	 * This is the live cached set rather than a copy, so it changes whenever the claim changes.
	 */
	public Set<ChunkPos> getBorderChunks() {
		return this.cachedBorderingChunks;
	}

	/**
	 * Only the four side neighbours count, not diagonals. A lone claimed chunk (0,0) gives the
	 * border {(0,1),(0,-1),(1,0),(-1,0)}. An empty group gives an empty border.
	 */
	public void computeBorderingChunks() {
		this.cachedBorderingChunks.clear();
		for (ChunkPos pos : this.chunks) {
			this.checkBorderingChunks(pos, 0, 1);
			this.checkBorderingChunks(pos, 0, -1);
			this.checkBorderingChunks(pos, 1, 0);
			this.checkBorderingChunks(pos, -1, 0);
		}
	}

	public void checkBorderingChunks(ChunkPos center, int offsetX, int offsetZ) {
		ChunkPos pos = new ChunkPos(center.x + offsetX, center.z + offsetZ);
		if (!this.cachedBorderingChunks.contains(pos) && !this.hasChunk(pos))
			this.cachedBorderingChunks.add(pos);
	}
}
