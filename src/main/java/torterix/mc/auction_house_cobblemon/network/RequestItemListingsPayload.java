/*
 * Request for a page of item listings, made of a page number, a query string, a sort and a
 * category. The two enums travel as int ordinals and are turned back into constants on decode.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RequestItemListingsPayload(int page, String query, ListingSortPayload sort, ItemCategoryPayload category) implements class_8710 {
    public static final class_8710.class_9154<RequestItemListingsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_item_listings"));
    /**
     * Writes page, query, sort ordinal and category ordinal in that order. For example, PRICE_DESC
     * with BLOCK is sent as 2 and 4, then read back through values()[2] and values()[4]. An
     * ordinal outside the array throws ArrayIndexOutOfBoundsException, and a null sort or category
     * throws NullPointerException while encoding.
     */
    public static final class_9139<class_9129, RequestItemListingsPayload> CODEC = class_9139.method_56905(
            class_9135.field_49675, RequestItemListingsPayload::page,
            class_9135.field_48554, RequestItemListingsPayload::query,
            class_9135.field_49675, p -> p.sort().ordinal(),
            class_9135.field_49675, p -> p.category().ordinal(),
            (page, query, sortOrdinal, categoryOrdinal) -> new RequestItemListingsPayload(page, query, ListingSortPayload.values()[sortOrdinal], ItemCategoryPayload.values()[categoryOrdinal])
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
