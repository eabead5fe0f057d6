/*
 * Answers a received offer, naming it by string id and giving an accept flag. The packet is
 * encoded as a string followed by a boolean.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RespondOfferPayload(String offerId, boolean accept) implements class_8710 {
    public static final class_8710.class_9154<RespondOfferPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "respond_offer"));
    /**
     * The layout is identical to the counter-offer response (string, then boolean), so the two
     * answers are told apart only by their ids, not by content.
     */
    public static final class_9139<class_9129, RespondOfferPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, RespondOfferPayload::offerId,
            class_9135.field_48547, RespondOfferPayload::accept,
            RespondOfferPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
