/*
 * Holds item listings as one JSON string. The codec writes that string as its only field and
 * rebuilds the record from it, so the JSON is neither parsed nor checked here.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ItemListingsPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<ItemListingsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "item_listings"));
    public static final class_9139<class_9129, ItemListingsPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, ItemListingsPayload::json,
            ItemListingsPayload::new
    );

    /**
     * Returns the shared static TYPE, so every instance reports the same item_listings key.
     */
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
