package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric's server networking: receivers for client payloads, and sends to a player's client. */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final Map<class_3222, class_310> CLIENTS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_1657 player();

        MinecraftServer server();

        PacketSender responseSender();
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playS2C(), payload);
        // A player with no connected client gets nothing, though the payload is still encoded and
        // decoded first.
        class_310 client = CLIENTS.get(player);
        if (client != null) {
            client.execute(() -> net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.receive(client, received));
        }
    }

    /** A payload from a client, read on the server and handed to its receiver there. */
    public static void deliver(class_310 client, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playC2S(), payload);
        client.server.execute(() -> receive(client.server, client.serverPlayer, received));
    }

    /** The host connects a player to its client. */
    public static void connect(class_3222 player, class_310 client) {
        CLIENTS.put(player, client);
    }

    public static void disconnect(class_3222 player) {
        CLIENTS.remove(player);
    }

    @SuppressWarnings("unchecked")
    static void receive(MinecraftServer server, class_3222 player, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) {
            return;
        }
        handler.receive(payload, new Context() {
            @Override
            public class_1657 player() {
                return player;
            }

            @Override
            public MinecraftServer server() {
                return server;
            }

            @Override
            public PacketSender responseSender() {
                return p -> send(player, p);
            }
        });
    }
}
