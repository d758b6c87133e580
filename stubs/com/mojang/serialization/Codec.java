// Stand-in for DataFixerUpper's Codec: turns a value into a tag value of the stand-in NBT and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
	Object write(A value);

	A read(Object tag);

	static <A> Codec<A> of(Function<A, Object> writer, Function<Object, A> reader) {
		return new Codec<>() {
			public Object write(A value) { return writer.apply(value); }

			public A read(Object tag) { return reader.apply(tag); }
		};
	}
}
