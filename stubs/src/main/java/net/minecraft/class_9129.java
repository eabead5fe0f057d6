package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Stand-in for the game's registry-aware byte buffer: payloads are written into it and read back out. */
public final class class_9129 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    private ByteBuffer input() {
        // Reads see only the bytes written before the first read, since those are wrapped once; in
        // a Netty byte buffer later writes stay readable.
        if (in == null) {
            in = ByteBuffer.wrap(out.toByteArray());
        }
        return in;
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = input().get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            if (shift > 28) {
                throw new IllegalStateException("VarInt too big");
            }
        }
    }

    public void writeString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public String readString() {
        byte[] bytes = new byte[readVarInt()];
        input().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeLong(long value) {
        for (int i = 7; i >= 0; i--) {
            out.write((int) (value >>> (i * 8)));
        }
    }

    public long readLong() {
        return input().getLong();
    }

    public void writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return input().get() != 0;
    }

    public int readableBytes() {
        return input().remaining();
    }
}
