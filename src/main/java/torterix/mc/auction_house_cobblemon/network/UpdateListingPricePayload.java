/*
 * Asks to change a listing's price by sending the listing's string id followed by the new price as
 * a double.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record UpdateListingPricePayload(String listingId, double newPrice) implements class_8710 {
    public static final class_8710.class_9154<UpdateListingPricePayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "update_listing_price"));
    /**
     * Writes the id as a string, then the price as an 8-byte double. A value such as 12.5 arrives
     * bit for bit, and nothing here checks its range, so negative or NaN prices pass through as
     * sent.
     */
    public static final class_9139<class_9129, UpdateListingPricePayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, UpdateListingPricePayload::listingId,
            class_9135.field_48553, UpdateListingPricePayload::newPrice,
            UpdateListingPricePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
