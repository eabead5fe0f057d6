package com.cobblemon.mod.common.trade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Stand-in for Cobblemon's trade manager: pending trade requests; the target is told. */
public final class TradeManager {
    public static final TradeManager INSTANCE = new TradeManager();

    private final List<TradeRequest> requests = new ArrayList<>();

    private TradeManager() {
    }

    /**
     * The time limit is only printed; no request here ever expires, while Cobblemon drops trade
     * requests once their time runs out.
     */
    public void sendRequest(TradeRequest request) {
        requests.removeIf(r -> r.sender == request.sender && r.receiver == request.receiver);
        requests.add(request);
        request.receiver.method_7353(class_2561.method_43470(request.sender.method_7334().getName() + " has sent you a trade request (expires in " + request.expiresInSeconds + " s)."), false);
    }

    public List<TradeRequest> getRequests() {
        return requests;
    }

    /** A trade request from one player to another. */
    public static final class TradeRequest {
        public final class_3222 sender;
        public final class_3222 receiver;
        public final int expiresInSeconds;

        public TradeRequest(class_3222 sender, class_3222 receiver, int expiresInSeconds) {
            this.sender = sender;
            this.receiver = receiver;
            this.expiresInSeconds = expiresInSeconds;
        }
    }
}
