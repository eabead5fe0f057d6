/*
 * Carries a yes or no answer to a counter-offer identified by its string id. The codec writes
 * offerId as a string, then accept as a boolean. Decoding reads them in the same order and passes
 * both to the canonical constructor, so the codec's field order must match the constructor's.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RespondCounterOfferPayload(String offerId, boolean accept) implements class_8710 {
    public static final class_8710.class_9154<RespondCounterOfferPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "respond_counter_offer"));
    public static final class_9139<class_9129, RespondCounterOfferPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, RespondCounterOfferPayload::offerId,
            class_9135.field_48547, RespondCounterOfferPayload::accept,
            RespondCounterOfferPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
