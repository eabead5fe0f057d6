/*
 * Carries a purchase request as a single string listing id, written and read by a one-field codec;
 * AuctionHouseNetwork registers it as client-to-server.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

// Client -> Server: buy an item auction listing by id
public record BuyItemListingPayload(String listingId) implements class_8710 {
    /**
     * Its id, auction_house_cobblemon:buy_item_listing, is separate from buy_listing, so item and
     * Pokemon purchases never share a codec.
     */
    public static final class_8710.class_9154<BuyItemListingPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("auction_house_cobblemon", "buy_item_listing"));
    public static final class_9139<class_9129, BuyItemListingPayload> CODEC = class_9139.method_56434(class_9135.field_48554, BuyItemListingPayload::listingId, BuyItemListingPayload::new);

    /**
     * Returns TYPE so Fabric can find the codec registered for this payload.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
