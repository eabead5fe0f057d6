/*
 * Asks for the trade history. It has no fields; the history itself travels back as a JSON string
 * in TradeHistoryPayload.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Requests the trade history. */
public record RequestTradeHistoryPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestTradeHistoryPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_trade_history"));
    /**
     * One stateless instance is handed out on every decode, so no bytes are read or written for
     * the body.
     */
    public static final class_9139<class_9129, RequestTradeHistoryPayload> CODEC =
            class_9139.method_56431(new RequestTradeHistoryPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Returns the static id so the network layer can pair this instance with its codec when
        // sending.
        return TYPE;
    }
}
