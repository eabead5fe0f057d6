/*
 * Declares to Fabric every payload type the auction house exchanges, pairing each TYPE id with its
 * CODEC and fixing its direction: playS2C for server-to-client and playC2S for client-to-server.
 * This must run before any of these payloads is sent or a receiver for one is registered, such as
 * the receivers installed by AuctionHouseClientNetwork.register. Each server-to-client type
 * registered here has a matching receiver in that class. A payload registered for one direction
 * cannot be sent the other way.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/**
 * Static-only holder for the payload type registration; the private constructor prevents
 * instances.
 */
public final class AuctionHouseNetwork {
    /**
     * Makes registerPayloadTypes idempotent: a second call returns before touching the registry,
     * so no id is registered twice.
     */
    private static boolean registered = false;

    private AuctionHouseNetwork() {
    }

    /**
     * Each line hands the registry for one direction a payload's TYPE and CODEC. A new payload
     * needs an entry here with the right direction before either side can use it.
     */
    public static void registerPayloadTypes() {
        if (registered) {
            return;
        }
        registered = true;

        // The open signal travels only from server to client; the client answers it by creating a
        // screen and requesting listings.
        PayloadTypeRegistry.playS2C().register(OpenAuctionHousePayload.TYPE, OpenAuctionHousePayload.CODEC);
        // Listing requests, creation, purchase and trade requests all travel from client to
        // server.
        PayloadTypeRegistry.playC2S().register(RequestListingsPayload.TYPE, RequestListingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CreateListingPayload.TYPE, CreateListingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyListingPayload.TYPE, BuyListingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TradeRequestPayload.TYPE, TradeRequestPayload.CODEC);

        // offer system
        PayloadTypeRegistry.playC2S().register(ProposeOfferPayload.TYPE, ProposeOfferPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestOffersPayload.TYPE, RequestOffersPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RespondOfferPayload.TYPE, RespondOfferPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestMyListingsPayload.TYPE, RequestMyListingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateListingPricePayload.TYPE, UpdateListingPricePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveListingPayload.TYPE, RemoveListingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ProposeCounterOfferPayload.TYPE, ProposeCounterOfferPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RespondCounterOfferPayload.TYPE, RespondCounterOfferPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveAllMyListingsPayload.TYPE, RemoveAllMyListingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestTradeHistoryPayload.TYPE, RequestTradeHistoryPayload.CODEC);

        // Replies and notifications return as server-to-client types; RequestListingDetailsPayload
        // sits among them but goes the other way.
        PayloadTypeRegistry.playS2C().register(ListingsPayload.TYPE, ListingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestListingDetailsPayload.TYPE, RequestListingDetailsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ListingDetailsPayload.TYPE, ListingDetailsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ActionResultPayload.TYPE, ActionResultPayload.CODEC);

        // server -> client for offers
        PayloadTypeRegistry.playS2C().register(OffersPayload.TYPE, OffersPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OfferNotificationPayload.TYPE, OfferNotificationPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OfferResultPayload.TYPE, OfferResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MyListingsPayload.TYPE, MyListingsPayload.CODEC);

        // counter-offer server->client
        PayloadTypeRegistry.playS2C().register(CounterOfferNotificationPayload.TYPE, CounterOfferNotificationPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CounterOfferResultPayload.TYPE, CounterOfferResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TradeHistoryPayload.TYPE, TradeHistoryPayload.CODEC);

        // item auction house payloads
        PayloadTypeRegistry.playS2C().register(OpenItemAuctionHousePayload.TYPE, OpenItemAuctionHousePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestItemListingsPayload.TYPE, RequestItemListingsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ItemListingsPayload.TYPE, ItemListingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CreateItemListingPayload.TYPE, CreateItemListingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyItemListingPayload.TYPE, BuyItemListingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveItemListingPayload.TYPE, RemoveItemListingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestMyItemListingsPayload.TYPE, RequestMyItemListingsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MyItemListingsPayload.TYPE, MyItemListingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestItemTradeHistoryPayload.TYPE, RequestItemTradeHistoryPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ItemTradeHistoryPayload.TYPE, ItemTradeHistoryPayload.CODEC);

        // The mailbox uses a client request, a server push handled by the client's MailboxPayload
        // receiver, and a client claim of one entry by id.
        PayloadTypeRegistry.playC2S().register(RequestMailboxPayload.TYPE, RequestMailboxPayload.CODEC);

        // mailbox S2C
        PayloadTypeRegistry.playS2C().register(MailboxPayload.TYPE, MailboxPayload.CODEC);

        // The claim names a single entry by its string id.
        PayloadTypeRegistry.playC2S().register(ClaimMailboxEntryPayload.TYPE, ClaimMailboxEntryPayload.CODEC);
    }
}
