package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/** Stand-in for Fabric's client networking: receivers for server payloads, and sends to the server. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Sends from the current client to the server. */
    public static void send(class_8710 payload) {
        // Hands the payload in-process to the server side, which encodes and decodes it through
        // its registered codec instead of sending it over a connection.
        class_310 client = class_310.method_1551();
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.deliver(client, payload);
    }

    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler != null) {
            handler.receive(payload, () -> client);
        }
    }
}
