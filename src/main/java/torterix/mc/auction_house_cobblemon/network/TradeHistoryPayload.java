/*
 * Sends the trade history as one JSON string. The record does no parsing, so whatever builds and
 * reads the text decides its shape.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Trade history, serialized as JSON. */
public record TradeHistoryPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<TradeHistoryPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "trade_history"));
    /**
     * Single-field codec: the string is written with its length ahead of it, then read back whole
     * and passed to the constructor.
     */
    public static final class_9139<class_9129, TradeHistoryPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, TradeHistoryPayload::json,
            TradeHistoryPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
