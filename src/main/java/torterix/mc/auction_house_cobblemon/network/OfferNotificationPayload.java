/*
 * Carries an offer notice made of offerId, listingId, buyerName and price. The codec writes three
 * strings and then a double, and feeds them to the constructor in that order.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OfferNotificationPayload(String offerId, String listingId, String buyerName, double price) implements class_8710 {
    public static final class_8710.class_9154<OfferNotificationPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "offer_notification"));
    /**
     * Uses four codec pairs. Reordering them, or the record components, changes the layout both
     * ends must share, and the three adjacent strings would silently swap rather than fail.
     */
    public static final class_9139<class_9129, OfferNotificationPayload> CODEC = class_9139.method_56905(
            class_9135.field_48554, OfferNotificationPayload::offerId,
            class_9135.field_48554, OfferNotificationPayload::listingId,
            class_9135.field_48554, OfferNotificationPayload::buyerName,
            class_9135.field_48553, OfferNotificationPayload::price,
            OfferNotificationPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
