package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric's payload type registry, one for each direction. Every payload that crosses
 * is encoded with its codec into a buffer and decoded from it on the other side.
 */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>("C2S");
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>("S2C");

    private final String direction;
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered for " + direction);
        }
    }

    /** The payload as the other side reads it: encoded, then decoded. */
    @SuppressWarnings("unchecked")
    static <T extends class_8710> T transfer(PayloadTypeRegistry<class_9129> registry, T payload) {
        class_9139<class_9129, T> codec = (class_9139<class_9129, T>) registry.codecs.get(payload.method_56479().id());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered for " + registry.direction);
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException(buf.readableBytes() + " bytes left after reading " + payload.method_56479().id());
        }
        return decoded;
    }
}
