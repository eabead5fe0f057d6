/*
 * Server-to-client notice of a counter-offer carrying the offer and listing ids, the seller's name
 * and a double price. The client forwards all four to
 * AuctionHouseScreen.onCounterOfferNotification, but only when that screen is current.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CounterOfferNotificationPayload(String offerId, String listingId, String sellerName, double price) implements class_8710 {
    public static final class_8710.class_9154<CounterOfferNotificationPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("auction_house_cobblemon", "counter_offer_notification"));
    /**
     * Fields are encoded in declaration order (offerId, listingId, sellerName, price), and the
     * constructor receives them in that order, so reordering either side breaks decoding.
     */
    public static final class_9139<class_9129, CounterOfferNotificationPayload> CODEC = class_9139.method_56905(class_9135.field_48554, CounterOfferNotificationPayload::offerId, class_9135.field_48554, CounterOfferNotificationPayload::listingId, class_9135.field_48554, CounterOfferNotificationPayload::sellerName, class_9135.field_48553, CounterOfferNotificationPayload::price, CounterOfferNotificationPayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
