/*
 * Server-to-client outcome of a counter-offer: the offer id, whether it was accepted, and a
 * message key. The client forwards these to onCounterOfferResult on the main auction screen.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CounterOfferResultPayload(String offerId, boolean accepted, String messageKey) implements class_8710 {
    public static final class_8710.class_9154<CounterOfferResultPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("auction_house_cobblemon", "counter_offer_result"));
    /**
     * The wire order is offerId, accepted, messageKey; server and client share this one codec, so
     * both sides always agree on it.
     */
    public static final class_9139<class_9129, CounterOfferResultPayload> CODEC = class_9139.method_56436(class_9135.field_48554, CounterOfferResultPayload::offerId, class_9135.field_48547, CounterOfferResultPayload::accepted, class_9135.field_48554, CounterOfferResultPayload::messageKey, CounterOfferResultPayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
