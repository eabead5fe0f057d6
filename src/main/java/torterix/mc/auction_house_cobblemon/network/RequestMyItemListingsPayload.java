/*
 * Field-less request keyed request_my_item_listings. Its codec is built around a single prebuilt
 * instance, since there are no fields to send.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestMyItemListingsPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestMyItemListingsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_my_item_listings"));
    /**
     * Decoding hands back this same instance every time.
     */
    public static final class_9139<class_9129, RequestMyItemListingsPayload> CODEC = class_9139.method_56431(new RequestMyItemListingsPayload());

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
