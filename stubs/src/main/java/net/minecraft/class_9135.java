package net.minecraft;

/** Stand-in for the game's basic packet codecs. */
public final class class_9135 {
    /**
     * No length limit on strings; the game's string codec rejects one longer than 32767
     * characters.
     */
    public static final class_9139<class_9129, String> field_48554 = codec(class_9129::writeString, class_9129::readString);
    public static final class_9139<class_9129, Integer> field_49675 = codec(class_9129::writeVarInt, class_9129::readVarInt);
    public static final class_9139<class_9129, Double> field_48553 = codec((buf, v) -> buf.writeLong(Double.doubleToLongBits(v)), buf -> Double.longBitsToDouble(buf.readLong()));
    public static final class_9139<class_9129, Boolean> field_48547 = codec(class_9129::writeBoolean, class_9129::readBoolean);

    private class_9135() {
    }

    private static <T> class_9139<class_9129, T> codec(java.util.function.BiConsumer<class_9129, T> writer, java.util.function.Function<class_9129, T> reader) {
        return new class_9139<>() {
            @Override
            public T decode(class_9129 buf) {
                return reader.apply(buf);
            }

            @Override
            public void encode(class_9129 buf, T value) {
                writer.accept(buf, value);
            }
        };
    }
}
