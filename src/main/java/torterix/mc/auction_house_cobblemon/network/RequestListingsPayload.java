/*
 * Request for a page of listings, made of a page number, a query string and a sort sent as its int
 * ordinal. The codec writes these three in order and maps the ordinal back to a constant on
 * decode.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RequestListingsPayload(int page, String query, ListingSortPayload sort) implements class_8710 {
    public static final class_8710.class_9154<RequestListingsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_listings"));
    /**
     * For example, LEVEL_DESC is written as 3 and read back as values()[3]. Reordering the enum
     * constants changes what a stored ordinal means, and an ordinal past the end throws on decode.
     */
    public static final class_9139<class_9129, RequestListingsPayload> CODEC = class_9139.method_56436(
            class_9135.field_49675, RequestListingsPayload::page,
            class_9135.field_48554, RequestListingsPayload::query,
            class_9135.field_49675, p -> p.sort().ordinal(),
            (page, query, sortOrdinal) -> new RequestListingsPayload(page, query, ListingSortPayload.values()[sortOrdinal])
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
