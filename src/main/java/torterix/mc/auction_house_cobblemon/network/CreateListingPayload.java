/*
 * Bundles a pokemonId and a price into one message. The codec writes the id as a string and then
 * the price as a double, and reads them back in the same order into the record constructor.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CreateListingPayload(String pokemonId, double price) implements class_8710 {
    public static final class_8710.class_9154<CreateListingPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "create_listing"));
    /**
     * The order of the pairs fixes the byte layout, so swapping them breaks decoding on any side
     * that still expects id first.
     */
    public static final class_9139<class_9129, CreateListingPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, CreateListingPayload::pokemonId,
            class_9135.field_48553, CreateListingPayload::price,
            CreateListingPayload::new
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
