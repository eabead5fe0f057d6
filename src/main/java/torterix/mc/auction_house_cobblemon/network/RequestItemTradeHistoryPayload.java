/*
 * Field-less request keyed request_item_trade_history. Its codec wraps one prebuilt instance,
 * since nothing needs to be written.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestItemTradeHistoryPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestItemTradeHistoryPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_item_trade_history"));
    /**
     * Decoding always returns this same instance.
     */
    public static final class_9139<class_9129, RequestItemTradeHistoryPayload> CODEC = class_9139.method_56431(new RequestItemTradeHistoryPayload());

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
