/*
 * Asks for one listing by its listingId string, keyed request_listing_details. The codec writes
 * and reads that single string.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RequestListingDetailsPayload(String listingId) implements class_8710 {
    public static final class_8710.class_9154<RequestListingDetailsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_listing_details"));
    /**
     * The id is passed through as is. Empty or unknown ids are neither rejected nor validated
     * here.
     */
    public static final class_9139<class_9129, RequestListingDetailsPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, RequestListingDetailsPayload::listingId,
            RequestListingDetailsPayload::new
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
