/*
 * Holds the sender's own item listings as one JSON string under my_item_listings. The codec moves
 * that string unchanged and leaves parsing to the receiver.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Callers are responsible for the JSON's shape and contents.
 */
public record MyItemListingsPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<MyItemListingsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "my_item_listings"));
    public static final class_9139<class_9129, MyItemListingsPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, MyItemListingsPayload::json,
            MyItemListingsPayload::new
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
