// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with Minecraft's encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;

public class FriendlyByteBuf {
	private byte[] data = new byte[64];
	private int writerIndex;
	private int readerIndex;

	public FriendlyByteBuf writeByte(int value) {
		if (this.writerIndex == this.data.length)
			this.data = Arrays.copyOf(this.data, this.data.length * 2);
		this.data[this.writerIndex++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (this.readerIndex >= this.writerIndex)
			throw new IndexOutOfBoundsException("No bytes left to read");
		return this.data[this.readerIndex++];
	}

	public int readableBytes() { return this.writerIndex - this.readerIndex; }

	public FriendlyByteBuf writeBoolean(boolean value) { return this.writeByte(value ? 1 : 0); }

	public boolean readBoolean() { return this.readByte() != 0; }

	public FriendlyByteBuf writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8)
			this.writeByte(value >> shift);
		return this;
	}

	public int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++)
			value = value << 8 | this.readByte() & 0xFF;
		return value;
	}

	public FriendlyByteBuf writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			this.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		return this.writeByte(value);
	}

	/**
	 * No length limit here; Minecraft's readVarInt throws after five bytes.
	 */
	public int readVarInt() {
		int value = 0;
		for (int shift = 0;; shift += 7) {
			byte b = this.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				return value;
		}
	}

	/**
	 * No length check here; Minecraft's writeUtf and readUtf reject strings over 32767 characters.
	 */
	public FriendlyByteBuf writeUtf(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		this.writeVarInt(bytes.length);
		for (byte b : bytes)
			this.writeByte(b);
		return this;
	}

	public String readUtf() {
		byte[] bytes = new byte[this.readVarInt()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = this.readByte();
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public <K, V> void writeMap(Map<K, V> map, StreamCodec<? super FriendlyByteBuf, K> keyCodec, StreamCodec<? super FriendlyByteBuf, V> valueCodec) {
		this.writeVarInt(map.size());
		map.forEach((key, value) -> {
			keyCodec.encode(this, key);
			valueCodec.encode(this, value);
		});
	}

	public <K, V> Map<K, V> readMap(StreamCodec<? super FriendlyByteBuf, K> keyCodec, StreamCodec<? super FriendlyByteBuf, V> valueCodec) {
		Map<K, V> map = new HashMap<>();
		for (int i = this.readVarInt(); i > 0; i--)
			map.put(keyCodec.decode(this), valueCodec.decode(this));
		return map;
	}
}
