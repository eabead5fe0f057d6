/*
 * Client-to-server request to list items for sale, carrying a double price and an int count, which
 * the codec writes in that order.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

// Client -> Server: create an item auction listing
public record CreateItemListingPayload(double price, int count) implements class_8710 {
    public static final class_8710.class_9154<CreateItemListingPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("auction_house_cobblemon", "create_item_listing"));
    /**
     * Decoding passes price and then count to the record constructor in the same order they were
     * written.
     */
    public static final class_9139<class_9129, CreateItemListingPayload> CODEC = class_9139.method_56435(class_9135.field_48553, CreateItemListingPayload::price, class_9135.field_49675, CreateItemListingPayload::count, CreateItemListingPayload::new);

    /**
     * Returns TYPE, the id create_item_listing, under which AuctionHouseNetwork registers this
     * codec.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
