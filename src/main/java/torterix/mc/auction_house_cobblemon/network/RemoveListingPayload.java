/*
 * Carries one listingId string under the remove_listing key. It is encoded and decoded as a single
 * string field.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RemoveListingPayload(String listingId) implements class_8710 {
    public static final class_8710.class_9154<RemoveListingPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "remove_listing"));
    /**
     * Its layout matches RemoveItemListingPayload, so only the TYPE key tells the two apart.
     */
    public static final class_9139<class_9129, RemoveListingPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, RemoveListingPayload::listingId,
            RemoveListingPayload::new
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
