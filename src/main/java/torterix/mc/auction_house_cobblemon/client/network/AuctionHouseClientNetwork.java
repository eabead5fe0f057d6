/*
 * Installs the client-side receivers for the auction house's server-to-client messages and routes
 * each payload into whichever auction screen is showing. Each handler is queued onto the client
 * thread with execute before it reads or replaces the current screen held in field_1755. Two
 * message kinds create a fresh AuctionHouseScreen or ItemAuctionHouseScreen and then ask it for
 * listings. Mailbox data opens the main screen only when it is not already showing. All other
 * messages are delivered through an instanceof check and are dropped when the matching screen is
 * not current. The receivers rely on the payload types registered by
 * AuctionHouseNetwork.registerPayloadTypes.
 */
package torterix.mc.auction_house_cobblemon.client.network;

import torterix.mc.auction_house_cobblemon.client.screen.AuctionHouseScreen;
import torterix.mc.auction_house_cobblemon.client.screen.ItemAuctionHouseScreen;
import torterix.mc.auction_house_cobblemon.network.ActionResultPayload;
import torterix.mc.auction_house_cobblemon.network.CounterOfferNotificationPayload;
import torterix.mc.auction_house_cobblemon.network.CounterOfferResultPayload;
import torterix.mc.auction_house_cobblemon.network.ItemListingsPayload;
import torterix.mc.auction_house_cobblemon.network.ItemTradeHistoryPayload;
import torterix.mc.auction_house_cobblemon.network.ListingDetailsPayload;
import torterix.mc.auction_house_cobblemon.network.ListingsPayload;
import torterix.mc.auction_house_cobblemon.network.MailboxPayload;
import torterix.mc.auction_house_cobblemon.network.MyItemListingsPayload;
import torterix.mc.auction_house_cobblemon.network.MyListingsPayload;
import torterix.mc.auction_house_cobblemon.network.OfferNotificationPayload;
import torterix.mc.auction_house_cobblemon.network.OfferResultPayload;
import torterix.mc.auction_house_cobblemon.network.OffersPayload;
import torterix.mc.auction_house_cobblemon.network.OpenAuctionHousePayload;
import torterix.mc.auction_house_cobblemon.network.OpenItemAuctionHousePayload;
import torterix.mc.auction_house_cobblemon.network.TradeHistoryPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Restricted to the client environment because every handler works with client screens.
 */
@Environment(EnvType.CLIENT)
public final class AuctionHouseClientNetwork {
    /**
     * Set on the first call to register and never cleared, so repeated calls install each receiver
     * only once.
     */
    private static boolean registered = false;

    /**
     * Private constructor: the class only offers the static register method.
     */
    private AuctionHouseClientNetwork() {
    }

    /**
     * Each receiver lambda gets the decoded payload and a context; the context's client runs the
     * work on the client thread, so screen changes never happen on the networking thread.
     */
    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        ClientPlayNetworking.registerGlobalReceiver(OpenAuctionHousePayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // No field of the open payload is read; every message builds a new screen that
                    // replaces whatever was showing.
                    class_310 client = class_310.method_1551();
                    AuctionHouseScreen screen = new AuctionHouseScreen();
                    // The screen is made current before its listings are requested, so the
                    // ListingsPayload reply, which is delivered only to the current screen, finds
                    // it.
                    client.method_1507(screen);
                    // request initial current listings
                    screen.requestCurrentListings();
                }));

        // open the item auction house screen when server sends OpenItemAuctionHousePayload
        ClientPlayNetworking.registerGlobalReceiver(OpenItemAuctionHousePayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_310 client = class_310.method_1551();
                    ItemAuctionHouseScreen screen = new ItemAuctionHouseScreen();
                    client.method_1507(screen);
                    // Same order as the main screen: install first, then request, so the
                    // ItemListingsPayload reply passes its instanceof check.
                    screen.requestCurrentListings();
                }));

        ClientPlayNetworking.registerGlobalReceiver(ListingsPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Listings reach the main screen only while it is current; if the player has
                    // moved to another screen, the JSON is discarded.
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.setListingsJson(payload.json());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ListingDetailsPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        // The listing id travels with the Pokemon JSON, so the screen receives
                        // both which listing the details belong to and the details themselves.
                        ahScreen.onListingDetails(payload.listingId(), payload.pokemonJson());
                    }
                }));

        // receive listings for item auction house
        ClientPlayNetworking.registerGlobalReceiver(ItemListingsPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // Item listings go only to ItemAuctionHouseScreen, never to the main screen,
                    // even though both screens expose setListingsJson.
                    if (currentScreen instanceof ItemAuctionHouseScreen ahScreen) {
                        ahScreen.setListingsJson(payload.json());
                    }
                }));

        // receive trade history for item auction house
        ClientPlayNetworking.registerGlobalReceiver(ItemTradeHistoryPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // Trade history for items is kept apart from the main screen's trade history,
                    // which arrives as TradeHistoryPayload.
                    if (currentScreen instanceof ItemAuctionHouseScreen ahScreen) {
                        ahScreen.setTradeHistoryJson(payload.json());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ActionResultPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // The message key becomes the status text on the current auction screen, and
                    // listings are requested again so the screen shows the state after the action.
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.setStatusMessageKey(payload.key());
                        ahScreen.requestCurrentListings();
                    }
                    // The current screen is read again and tested on its own, so the same result
                    // also reaches the item auction house screen.
                    class_437 screen2 = class_310.method_1551().field_1755;
                    if (screen2 instanceof ItemAuctionHouseScreen ahScreen) {
                        ahScreen.setStatusMessageKey(payload.key());
                        ahScreen.requestCurrentListings();
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(OffersPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // Offers go to the main screen or to its nested OfferListScreen, whichever is
                    // current; because of the else-if, at most one of them receives the JSON.
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.setOffersJson(payload.json());
                    } else if (currentScreen instanceof AuctionHouseScreen.OfferListScreen offerList) {
                        offerList.setOffersJson(payload.json());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(OfferNotificationPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // Offer notifications are shown only when the main screen is open; the offer
                    // id, listing id, buyer name and price are passed as separate values.
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.onOfferNotification(payload.offerId(), payload.listingId(), payload.buyerName(), payload.price());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(OfferResultPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // The accepted flag and message key are handed over together with the offer
                    // id.
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.onOfferResult(payload.offerId(), payload.accepted(), payload.messageKey());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(MyListingsPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // The player's own Pokemon listings go to the main screen only.
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.setMyListingsJson(payload.json());
                    }
                }));

        // receive my listings for item auction house
        ClientPlayNetworking.registerGlobalReceiver(MyItemListingsPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // The player's own item listings go to the item screen only, mirroring the
                    // MyListingsPayload handler.
                    if (currentScreen instanceof ItemAuctionHouseScreen ahScreen) {
                        ahScreen.setMyListingsJson(payload.json());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(CounterOfferNotificationPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // Unlike the offer notification, this notification carries the seller's name,
                    // since the counter-offer comes from the listing's owner.
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.onCounterOfferNotification(payload.offerId(), payload.listingId(), payload.sellerName(), payload.price());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(CounterOfferResultPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // Counter-offer outcomes use the same three values as offer outcomes but go to
                    // a separate callback.
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.onCounterOfferResult(payload.offerId(), payload.accepted(), payload.messageKey());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(TradeHistoryPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 currentScreen = class_310.method_1551().field_1755;
                    // Trade history for the main auction house; the item screen receives its
                    // history through ItemTradeHistoryPayload instead.
                    if (currentScreen instanceof AuctionHouseScreen ahScreen) {
                        ahScreen.setTradeHistoryJson(payload.json());
                    }
                }));

        // receive mailbox JSON from server and set it into the screen (opening it if needed)
        ClientPlayNetworking.registerGlobalReceiver(MailboxPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Mailbox data is the only non-open message that can bring up a screen by
                    // itself.
                    class_310 client = class_310.method_1551();
                    // If the current screen is not the AuctionHouseScreen, open it and set mailbox, otherwise set mailbox directly
                    if (!(client.field_1755 instanceof AuctionHouseScreen)) {
                        // The new screen is installed first and then given the data through the
                        // variant that also switches to its mailbox tab.
                        AuctionHouseScreen screen = new AuctionHouseScreen();
                        client.method_1507(screen);
                        // set a mailbox-specific JSON and let screen decide to show mailbox tab
                        screen.setMailboxTabActiveAndSetJson(payload.json());
                    } else {
                        // This cast cannot fail, because this branch runs only when the instanceof
                        // test passed; only setMailboxJson is called here, not the tab-switching
                        // variant used for a new screen.
                        AuctionHouseScreen screen = (AuctionHouseScreen) client.field_1755;
                        screen.setMailboxJson(payload.json());
                    }
                }));
    }
}
