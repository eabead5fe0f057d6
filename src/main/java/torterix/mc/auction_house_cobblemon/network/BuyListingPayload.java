/*
 * Client-to-server purchase request for a main auction house listing, identified by one string id
 * under auction_house_cobblemon:buy_listing and kept separate from item listing purchases.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BuyListingPayload(String listingId) implements class_8710 {
    public static final class_8710.class_9154<BuyListingPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("auction_house_cobblemon", "buy_listing"));
    /**
     * A one-field codec: the string is written and read as the whole payload.
     */
    public static final class_9139<class_9129, BuyListingPayload> CODEC = class_9139.method_56434(class_9135.field_48554, BuyListingPayload::listingId, BuyListingPayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
