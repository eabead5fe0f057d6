/*
 * Pairs a listingId with a pokemonJson string. The codec writes both as strings, listingId first,
 * and passes them to the constructor in that order.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ListingDetailsPayload(String listingId, String pokemonJson) implements class_8710 {
    public static final class_8710.class_9154<ListingDetailsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "listing_details"));
    /**
     * Both fields use the same string codec, so the types cannot catch a swap of the two pairs.
     * The order alone tells them apart.
     */
    public static final class_9139<class_9129, ListingDetailsPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, ListingDetailsPayload::listingId,
            class_9135.field_48554, ListingDetailsPayload::pokemonJson,
            ListingDetailsPayload::new
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
