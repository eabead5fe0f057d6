/*
 * Counter-offer message pairing an offerId with a price. The codec writes the id as a string, then
 * the price as a double, and reads them back in that order.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ProposeCounterOfferPayload(String offerId, double price) implements class_8710 {
    public static final class_8710.class_9154<ProposeCounterOfferPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "propose_counter_offer"));
    /**
     * The price is a double, and nothing here limits its range or sign.
     */
    public static final class_9139<class_9129, ProposeCounterOfferPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, ProposeCounterOfferPayload::offerId,
            class_9135.field_48553, ProposeCounterOfferPayload::price,
            ProposeCounterOfferPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
