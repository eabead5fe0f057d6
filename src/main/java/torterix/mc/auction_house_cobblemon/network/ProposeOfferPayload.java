/*
 * Offer message pairing a listingId with a price. The codec writes the id as a string, then the
 * price as a double, and rebuilds the record in the same order.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ProposeOfferPayload(String listingId, double price) implements class_8710 {
    public static final class_8710.class_9154<ProposeOfferPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "propose_offer"));
    /**
     * Because the price is a double, values such as 12.5 arrive unchanged, without rounding.
     */
    public static final class_9139<class_9129, ProposeOfferPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, ProposeOfferPayload::listingId,
            class_9135.field_48553, ProposeOfferPayload::price,
            ProposeOfferPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
