/*
 * Reports the outcome of an offer: an offerId string, an accepted flag and a messageKey string,
 * encoded in that order.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OfferResultPayload(String offerId, boolean accepted, String messageKey) implements class_8710 {
    public static final class_8710.class_9154<OfferResultPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "offer_result"));
    /**
     * The boolean sits between the two strings, so both ends must keep this exact order of string,
     * boolean, string.
     */
    public static final class_9139<class_9129, OfferResultPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554, OfferResultPayload::offerId,
            class_9135.field_48547, OfferResultPayload::accepted,
            class_9135.field_48554, OfferResultPayload::messageKey,
            OfferResultPayload::new
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
