/*
 * Carries offers as one JSON string keyed offers. The codec writes and reads that one string and
 * does not inspect it.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OffersPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<OffersPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "offers"));
    /**
     * Decoding builds a new record from the read string via the constructor reference.
     */
    public static final class_9139<class_9129, OffersPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, OffersPayload::json,
            OffersPayload::new
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
