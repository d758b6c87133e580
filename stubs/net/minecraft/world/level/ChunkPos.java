// Stand-in for Minecraft's ChunkPos: a 16 by 16 column of blocks.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class ChunkPos {
	public static final Codec<ChunkPos> CODEC = Codec.of(pos -> new int[] { pos.x, pos.z }, tag -> new ChunkPos(((int[]) tag)[0], ((int[]) tag)[1]));
	/**
	 * Writes two VarInts in this stub; Minecraft's ChunkPos stream codec writes one packed long,
	 * so the bytes differ.
	 */
	public static final StreamCodec<FriendlyByteBuf, ChunkPos> STREAM_CODEC = StreamCodec.of((buffer, pos) -> buffer.writeVarInt(pos.x).writeVarInt(pos.z), buffer -> new ChunkPos(buffer.readVarInt(), buffer.readVarInt()));

	public final int x;
	public final int z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }

	public int getMinBlockX() { return this.x << 4; }

	public int getMinBlockZ() { return this.z << 4; }

	public int getMaxBlockX() { return this.getMinBlockX() + 15; }

	public int getMaxBlockZ() { return this.getMinBlockZ() + 15; }

	public int getChessboardDistance(ChunkPos other) { return Math.max(Math.abs(this.x - other.x), Math.abs(this.z - other.z)); }

	public BlockPos getBlockAt(int x, int y, int z) { return new BlockPos(this.getMinBlockX() + x, y, this.getMinBlockZ() + z); }

	@Override
	public boolean equals(Object other) { return other instanceof ChunkPos pos && pos.x == this.x && pos.z == this.z; }

	@Override
	public int hashCode() { return this.x * 31 + this.z; }

	@Override
	public String toString() { return "[" + this.x + ", " + this.z + "]"; }
}
