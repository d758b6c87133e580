// Stand-in for Minecraft's NbtIo: reads and writes an uncompressed NBT file.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class NbtIo {
	public static CompoundTag read(Path file) throws IOException {
		if (!Files.exists(file))
			return null;
		try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
			if (in.readByte() != 10)
				throw new IOException("Root tag is not a compound");
			in.readUTF();
			return (CompoundTag) readPayload(in, 10);
		}
	}

	public static void write(CompoundTag tag, Path file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
			out.writeByte(10);
			out.writeUTF("");
			writePayload(out, tag);
		}
	}

	/**
	 * Only these six value types; Minecraft's NBT also has byte, short, long and float tags and
	 * byte and long arrays.
	 */
	private static int typeOf(Object value) {
		return switch (value) {
			case Integer i -> 3;
			case Double d -> 6;
			case String s -> 8;
			case List<?> list -> 9;
			case CompoundTag tag -> 10;
			case int[] array -> 11;
			default -> throw new IllegalArgumentException("Not a tag value: " + value);
		};
	}

	private static void writePayload(DataOutputStream out, Object value) throws IOException {
		switch (value) {
			case Integer i -> out.writeInt(i);
			case Double d -> out.writeDouble(d);
			case String s -> out.writeUTF(s);
			case int[] array -> {
				out.writeInt(array.length);
				for (int i : array)
					out.writeInt(i);
			}
			case List<?> list -> {
				out.writeByte(list.isEmpty() ? 0 : typeOf(list.get(0)));
				out.writeInt(list.size());
				for (Object element : list)
					writePayload(out, element);
			}
			case CompoundTag tag -> {
				for (var entry : tag.entries().entrySet()) {
					out.writeByte(typeOf(entry.getValue()));
					out.writeUTF(entry.getKey());
					writePayload(out, entry.getValue());
				}
				out.writeByte(0);
			}
			default -> throw new IllegalArgumentException("Not a tag value: " + value);
		}
	}

	private static Object readPayload(DataInputStream in, int type) throws IOException {
		switch (type) {
			case 3: return in.readInt();
			case 6: return in.readDouble();
			case 8: return in.readUTF();
			case 9: {
				int elementType = in.readByte();
				List<Object> list = new ArrayList<>();
				for (int i = in.readInt(); i > 0; i--)
					list.add(readPayload(in, elementType));
				return list;
			}
			case 10: {
				CompoundTag tag = new CompoundTag();
				for (int entryType; (entryType = in.readByte()) != 0;)
					tag.put(in.readUTF(), readPayload(in, entryType));
				return tag;
			}
			case 11: {
				int[] array = new int[in.readInt()];
				for (int i = 0; i < array.length; i++)
					array[i] = in.readInt();
				return array;
			}
			default: throw new IOException("Unknown tag type " + type);
		}
	}
}
