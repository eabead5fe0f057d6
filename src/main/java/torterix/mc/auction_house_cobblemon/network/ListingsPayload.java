/*
 * Carries listings as a single JSON string under the listings key. The codec round-trips that one
 * string field without looking inside it.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ListingsPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<ListingsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "listings"));
    public static final class_9139<class_9129, ListingsPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, ListingsPayload::json,
            ListingsPayload::new
    );

    /**
     * Every instance returns the same static TYPE.
     */
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
