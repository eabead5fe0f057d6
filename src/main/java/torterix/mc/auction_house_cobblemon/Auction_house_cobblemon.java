/*
 * Runs the mod's server side. It holds one shared instance each of the Pokemon auction service,
 * the item auction service and the mailbox service, loads their JSON files when the server starts,
 * and writes them back every 6000 ticks and at shutdown. Client packets are handled by receivers
 * registered in onInitialize. Each receiver queues its work on the server, passes a rate-limit
 * check keyed on the sender, validates ids and prices, calls one service, and saves the stores
 * that changed on success. Offer and counter-offer flows also notify the other party when the
 * server finds that player. The file paths stay null until the start event sets them, so a save
 * before then writes nothing.
 */
package torterix.mc.auction_house_cobblemon;

import torterix.mc.auction_house_cobblemon.auction.AuctionHouseService;
import torterix.mc.auction_house_cobblemon.auction.AuctionListing;
import torterix.mc.auction_house_cobblemon.auction.ItemAuctionHouseService;
import torterix.mc.auction_house_cobblemon.auction.ItemAuctionListing;
import torterix.mc.auction_house_cobblemon.auction.MailboxService;
import torterix.mc.auction_house_cobblemon.network.ActionResultPayload;
import torterix.mc.auction_house_cobblemon.network.AuctionHouseNetwork;
import torterix.mc.auction_house_cobblemon.network.BuyItemListingPayload;
import torterix.mc.auction_house_cobblemon.network.BuyListingPayload;
import torterix.mc.auction_house_cobblemon.network.ClaimMailboxEntryPayload;
import torterix.mc.auction_house_cobblemon.network.CounterOfferNotificationPayload;
import torterix.mc.auction_house_cobblemon.network.CounterOfferResultPayload;
import torterix.mc.auction_house_cobblemon.network.CreateItemListingPayload;
import torterix.mc.auction_house_cobblemon.network.CreateListingPayload;
import torterix.mc.auction_house_cobblemon.network.ItemListingsPayload;
import torterix.mc.auction_house_cobblemon.network.ItemTradeHistoryPayload;
import torterix.mc.auction_house_cobblemon.network.ListingDetailsPayload;
import torterix.mc.auction_house_cobblemon.network.ListingSortPayload;
import torterix.mc.auction_house_cobblemon.network.ListingsPayload;
import torterix.mc.auction_house_cobblemon.network.MailboxPayload;
import torterix.mc.auction_house_cobblemon.network.MyItemListingsPayload;
import torterix.mc.auction_house_cobblemon.network.MyListingsPayload;
import torterix.mc.auction_house_cobblemon.network.NetworkRateLimiter;
import torterix.mc.auction_house_cobblemon.network.OfferNotificationPayload;
import torterix.mc.auction_house_cobblemon.network.OfferResultPayload;
import torterix.mc.auction_house_cobblemon.network.OffersPayload;
import torterix.mc.auction_house_cobblemon.network.OpenAuctionHousePayload;
import torterix.mc.auction_house_cobblemon.network.OpenItemAuctionHousePayload;
import torterix.mc.auction_house_cobblemon.network.ProposeCounterOfferPayload;
import torterix.mc.auction_house_cobblemon.network.ProposeOfferPayload;
import torterix.mc.auction_house_cobblemon.network.RemoveAllMyListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RemoveItemListingPayload;
import torterix.mc.auction_house_cobblemon.network.RemoveListingPayload;
import torterix.mc.auction_house_cobblemon.network.RequestItemListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestItemTradeHistoryPayload;
import torterix.mc.auction_house_cobblemon.network.RequestListingDetailsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestMailboxPayload;
import torterix.mc.auction_house_cobblemon.network.RequestMyItemListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestMyListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestOffersPayload;
import torterix.mc.auction_house_cobblemon.network.RequestTradeHistoryPayload;
import torterix.mc.auction_house_cobblemon.network.RespondCounterOfferPayload;
import torterix.mc.auction_house_cobblemon.network.RespondOfferPayload;
import torterix.mc.auction_house_cobblemon.network.TradeHistoryPayload;
import torterix.mc.auction_house_cobblemon.network.TradeRequestPayload;
import torterix.mc.auction_house_cobblemon.network.UpdateListingPricePayload;

import com.cobblemon.mod.common.trade.TradeManager;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric entry point. All state is static, so the lambdas registered here and any caller of
 * getMailbox share the same service instances.
 */
public class Auction_house_cobblemon implements ModInitializer {
    /**
     * The one Pokemon listing store, used by every Pokemon listing, offer, counter-offer and
     * trade-history handler below.
     */
    private static final AuctionHouseService AUCTIONS = new AuctionHouseService();
    private static final ItemAuctionHouseService ITEM_AUCTIONS = new ItemAuctionHouseService();
    private static final MailboxService MAILBOX = new MailboxService();
    /**
     * Save file locations, all null until SERVER_STARTED resolves them. Each save method checks
     * its path for null, so a save before startup is a no-op.
     */
    private static Path listingsPath;
    private static Path tradesPath;
    private static Path itemsPath;
    private static Path itemTradesPath;
    private static Path mailboxPath;
    /**
     * Counts end-of-tick events since the last timed save. Only the tick handler resets it to 0.
     */
    private static int saveTickCounter = 0;

    /**
     * 20 * 60 * 5 = 6000 ticks, which is five minutes at the standard 20 ticks per second.
     */
    private static final int AUTO_SAVE_INTERVAL_TICKS = 20 * 60 * 5;

    /**
     * Exposes the shared mailbox so other code reads and adds to the same instance that is loaded
     * and saved here.
     */
    public static MailboxService getMailbox() {
        return MAILBOX;
    }

    /**
     * Returns null until SERVER_STARTED has run, so callers that pass it on must allow for that.
     */
    public static Path getMailboxPath() {
        return mailboxPath;
    }

    /**
     * Writes the Pokemon listings, which are given the value of server.method_30611(), and then
     * the Pokemon trade history.
     */
    public static void saveAuctions(MinecraftServer server) {
        // Without a server there is no value for method_30611, so nothing is written, not even the
        // trade history, which does not need it.
        if (server == null) {
            return;
        }
        // Both writes share one try. An exception from the listings write skips the history write,
        // and the exception is discarded, so packet handlers that call this carry on and send
        // their reply.
        try {
            if (listingsPath != null) {
                AUCTIONS.saveToFile(listingsPath, server.method_30611());
            }
            if (tradesPath != null) {
                AUCTIONS.saveTradeHistoryToFile(tradesPath);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes item listings and item trade history without any server argument. The single try
     * works as in saveAuctions: a failing first write skips the second.
     */
    public static void saveItemAuctions() {
        try {
            if (itemsPath != null) {
                ITEM_AUCTIONS.saveToFile(itemsPath);
            }
            if (itemTradesPath != null) {
                ITEM_AUCTIONS.saveTradeHistoryToFile(itemTradesPath);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the mailbox if its path is known. Any exception is discarded.
     */
    public static void saveMailbox() {
        try {
            if (mailboxPath != null) {
                MAILBOX.saveToFile(mailboxPath);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves in this order: Pokemon auctions, item auctions, mailbox. Each part catches its own
     * exceptions, so a failing store does not stop the later ones. Called at shutdown and by the
     * tick timer.
     */
    public static void saveAll(MinecraftServer server) {
        saveAuctions(server);
        saveItemAuctions();
        saveMailbox();
    }

    @Override
    public void onInitialize() {
        // Runs before any receiver below is registered, because those registrations use the
        // payload TYPE constants.
        AuctionHouseNetwork.registerPayloadTypes();
        // The config is loaded once, during mod initialization, before any server start event can
        // fire.
        AuctionHouseConfig.load();

        // Save auctions on server shutdown and load on server start
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // All five files sit in the directory returned by
            // method_27050(class_5218.field_24188). Each path is stored before its load, so later
            // saves write back to the same file that was read.
            listingsPath = server.method_27050(class_5218.field_24188).resolve("auction_house_listings.json");
            AUCTIONS.loadFromFile(listingsPath, server.method_30611());
            tradesPath = server.method_27050(class_5218.field_24188).resolve("auction_house_trades.json");
            AUCTIONS.loadTradeHistoryFromFile(tradesPath);

            // Item listings load without the method_30611 value, which matches their save call.
            itemsPath = server.method_27050(class_5218.field_24188).resolve("auction_house_items.json");
            ITEM_AUCTIONS.loadFromFile(itemsPath);
            itemTradesPath = server.method_27050(class_5218.field_24188).resolve("auction_house_item_trades.json");
            ITEM_AUCTIONS.loadTradeHistoryFromFile(itemTradesPath);

            // The mailbox file comes from the same directory. The claim handler later passes this
            // same path to claimEntry.
            mailboxPath = server.method_27050(class_5218.field_24188).resolve("auction_house_mailbox.json");
            MAILBOX.loadFromFile(mailboxPath);
        });
        // Shutdown flushes all three stores. saveAll swallows write errors, so shutdown continues
        // even if one file cannot be written.
        ServerLifecycleEvents.SERVER_STOPPING.register(Auction_house_cobblemon::saveAll);

        // The counter rises by one each server tick. When it reaches 6000 it is cleared before
        // saveAll runs, so the next save comes another 6000 ticks later. For example, tick 5999
        // does nothing and tick 6000 saves and resets to 0.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            saveTickCounter++;
            if (saveTickCounter >= AUTO_SAVE_INTERVAL_TICKS) {
                saveTickCounter = 0;
                saveAll(server);
            }
        });

        // /ahi sends the open packet for the item auction screen only when method_44023() gives a
        // non-null source player. The command returns 1 either way.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("ahi").executes(ctx -> {
                    if (ctx.getSource().method_44023() != null) {
                        // Open the item auction UI
                        ServerPlayNetworking.send(ctx.getSource().method_44023(), new OpenItemAuctionHousePayload());
                    }
                    return 1;
                }))
                );

        // Pokemon listing page request. Every receiver in this method hands its body to
        // context.server().execute, so the service calls run as server tasks.
        ServerPlayNetworking.registerGlobalReceiver(RequestListingsPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                // The rate check is keyed on the player's method_5667() value. A null player skips
                // the check rather than being rejected. A request the limiter refuses gets no
                // reply at all.
                if (context.player() != null && !NetworkRateLimiter.checkAndPass(context.player().method_5667())) {
                    return;
                }
                // The service builds JSON for the requested page, search text and sort. It is sent
                // back as a plain string inside ListingsPayload.
                String json = AUCTIONS.toJson(
                        context.server().method_30611(),
                        payload.page(),
                        payload.query(),
                        payload.sort()
                ).toString();
                context.responseSender().sendPacket(new ListingsPayload(json));
            });
        });

        // Returns the Pokemon data for one listing, looked up by id.
        ServerPlayNetworking.registerGlobalReceiver(RequestListingDetailsPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (context.player() != null && !NetworkRateLimiter.checkAndPass(context.player().method_5667())) {
                    return;
                }
                // A missing or blank id, and below it an id that fails UUID parsing, ends the
                // request with no reply.
                if (payload == null || payload.listingId() == null || payload.listingId().isBlank()) {
                    return;
                }
                java.util.UUID listingId;
                try {
                    listingId = java.util.UUID.fromString(payload.listingId());
                } catch (Exception e) {
                    return;
                }
                com.google.gson.JsonObject pokemonJson = AUCTIONS.getPokemonJsonForListing(
                        context.server().method_30611(),
                        listingId
                );
                // A parsed id that yields no Pokemon JSON still gets an answer: the requested id
                // echoed back with an empty string body.
                if (pokemonJson == null) {
                    context.responseSender().sendPacket(new ListingDetailsPayload(payload.listingId(), ""));
                    return;
                }
                context.responseSender().sendPacket(new ListingDetailsPayload(payload.listingId(), pokemonJson.toString()));
            });
        });

        // Item listing page request. It follows the Pokemon flow, with a category filter added to
        // the item service call.
        ServerPlayNetworking.registerGlobalReceiver(RequestItemListingsPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (context.player() != null && !NetworkRateLimiter.checkAndPass(context.player().method_5667())) {
                    return;
                }
                // The same method_30611 value is passed here, even though item save and load do
                // without it.
                String json = ITEM_AUCTIONS.toJson(
                        context.server().method_30611(),
                        payload.page(),
                        payload.query(),
                        payload.sort(),
                        payload.category()
                ).toString();
                context.responseSender().sendPacket(new ItemListingsPayload(json));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(CreateItemListingPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                // Handlers that act for a player need a class_3222 from context.player(). Any
                // other sender is ignored with no reply.
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // Input validation
                if (!Double.isFinite(payload.price()) || Double.isNaN(payload.price()) || payload.price() <= 0.0 || payload.count() <= 0 || payload.count() > 64) {
                    // Reached for NaN or infinite prices, prices of 0 or below, and counts outside
                    // 1..64. For example, price 5.0 with count 65 is refused here and the service
                    // is never called.
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.item_listing.create_failed"));
                    return;
                }
                // Creates the listing through createListingFromHand with the checked price and
                // count.
                ItemAuctionListing listing = ITEM_AUCTIONS.createListingFromHand(player, payload.price(), payload.count());
                // A null result means no listing was made, and nothing is saved in that case.
                if (listing == null) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.item_listing.create_failed"));
                } else {
                    // Item listings are written right after a successful create rather than
                    // waiting for the next timed save.
                    saveItemAuctions();
                    context.responseSender().sendPacket(new ActionResultPayload(true, "message.auction_house_cobblemon.item_listing.create_success"));
                }
                // The seller's own item listings are resent after the service call, on success and
                // on failure. Requests refused by validation return earlier and get no refresh.
                context.responseSender().sendPacket(new MyItemListingsPayload(ITEM_AUCTIONS.getMyListings(player).toString()));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(BuyItemListingPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // buy reports its outcome as a boolean. Item data is saved only when it is true.
                boolean ok = ITEM_AUCTIONS.buy(player, payload.listingId());
                if (ok) {
                    saveItemAuctions();
                }
                // No listing refresh follows a purchase; the client receives only the result key.
                context.responseSender().sendPacket(new ActionResultPayload(ok, ok ? "message.auction_house_cobblemon.item_buy.success" : "message.auction_house_cobblemon.item_buy.failed"));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RemoveItemListingPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // The payload's listingId is passed on as it arrived. Unlike the Pokemon removal
                // handler, no UUID parsing happens here.
                boolean ok = ITEM_AUCTIONS.removeListing(player, payload.listingId());
                if (ok) {
                    saveItemAuctions();
                    saveMailbox(); // Items go to mailbox
                }
                context.responseSender().sendPacket(new ActionResultPayload(ok, ok ? "message.auction_house_cobblemon.item_my_sales.removed" : "message.auction_house_cobblemon.item_my_sales.failed"));
                // The updated own-listings view is sent after every removal attempt, whether or
                // not it worked.
                context.responseSender().sendPacket(new MyItemListingsPayload(ITEM_AUCTIONS.getMyListings(player).toString()));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestMyItemListingsPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // Read-only: returns the sender's item listings and saves nothing.
                context.responseSender().sendPacket(new MyItemListingsPayload(ITEM_AUCTIONS.getMyListings(player).toString()));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestItemTradeHistoryPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // Sends the sender's item trade history as JSON text.
                context.responseSender().sendPacket(new ItemTradeHistoryPayload(ITEM_AUCTIONS.getTradeHistoryFor(player).toString()));
            });
        });

        // Creates a Pokemon listing through createListingFromPc, using the payload's pokemonId and
        // price.
        ServerPlayNetworking.registerGlobalReceiver(CreateListingPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // Input validation
                if (!Double.isFinite(payload.price()) || Double.isNaN(payload.price()) || payload.price() <= 0.0) {
                    // Reached for NaN, infinite, zero or negative prices, such as -1.0 or 0.0.
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.listing.create_failed"));
                    return;
                }
                AuctionListing listing = AUCTIONS.createListingFromPc(player, payload.pokemonId(), payload.price());
                if (listing == null) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.listing.create_failed"));
                } else {
                    // Only the Pokemon listing store is saved. Unlike the item create handler, no
                    // own-listings refresh is sent back.
                    saveAuctions(context.server());
                    context.responseSender().sendPacket(new ActionResultPayload(true, "message.auction_house_cobblemon.listing.create_success"));
                }
            });
        });

        // The seller proposes a counter-price on an existing offer, identified by offerId.
        ServerPlayNetworking.registerGlobalReceiver(ProposeCounterOfferPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 seller)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(seller.method_5667())) {
                    return;
                }
                // Input validation
                if (!Double.isFinite(payload.price()) || Double.isNaN(payload.price()) || payload.price() <= 0.0) {
                    // The price rule matches the one for listings: finite and above 0.
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.counter_offer.invalid"));
                    return;
                }
                // A malformed offer id reports the same invalid key as a bad price. A refusal by
                // the service uses the separate failed key.
                java.util.UUID offerId;
                try {
                    offerId = java.util.UUID.fromString(payload.offerId());
                } catch (Exception e) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.counter_offer.invalid"));
                    return;
                }
                // BigDecimal.valueOf goes through Double.toString, so a price of 0.1 becomes
                // exactly 0.1 rather than the long binary expansion that new BigDecimal(0.1) would
                // give.
                AuctionHouseService.OfferInfo offer = AUCTIONS.proposeCounterOffer(
                        seller,
                        offerId,
                        java.math.BigDecimal.valueOf(payload.price())
                );
                // Null means the service refused. This handler saves nothing on either outcome.
                if (offer == null) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.counter_offer.failed"));
                    return;
                }
                context.responseSender().sendPacket(new ActionResultPayload(true, "message.auction_house_cobblemon.counter_offer.sent"));

                // Notify the buyer of the counter offer
                class_3222 buyer = context.server().method_3760().method_14602(offer.buyerId());
                // The buyer is looked up by offer.buyerId(). If the lookup returns null, only the
                // seller's confirmation above is sent. The notification carries the name from
                // seller.method_7334().getName() and the double price the client sent, not the
                // BigDecimal.
                if (buyer != null) {
                    ServerPlayNetworking.send(buyer, new CounterOfferNotificationPayload(
                            offer.offerId().toString(),
                            offer.listingId().toString(),
                            seller.method_7334().getName(),
                            payload.price()
                    ));
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RemoveAllMyListingsPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // The result is the number of listings removed. Zero counts as failure, so the
                // none_to_remove key is shown and nothing is saved.
                int removed = AUCTIONS.removeAllMyListings(player);
                boolean ok = removed > 0;
                if (ok) {
                    // Listings and mailbox are saved together so both files reflect the move into
                    // the mailbox.
                    saveAuctions(context.server());
                    saveMailbox(); // Pokemon went to mailbox
                }
                context.responseSender().sendPacket(new ActionResultPayload(ok, ok ? "message.auction_house_cobblemon.my_sales.removed_all" : "message.auction_house_cobblemon.my_sales.none_to_remove"));
                // The refreshed own-listings view is sent whether or not anything was removed.
                context.responseSender().sendPacket(new MyListingsPayload(AUCTIONS.getMyListings(player).toString()));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestMyListingsPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // Read-only: the sender's Pokemon listings as JSON text, with no save.
                String json = AUCTIONS.getMyListings(player).toString();
                context.responseSender().sendPacket(new MyListingsPayload(json));
            });
        });

        // Changes the price of one of the sender's Pokemon listings.
        ServerPlayNetworking.registerGlobalReceiver(UpdateListingPricePayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // Input validation
                if (!Double.isFinite(payload.newPrice()) || Double.isNaN(payload.newPrice()) || payload.newPrice() <= 0.0) {
                    // A bad price, a bad id below, and a refusal by the service all report the
                    // same generic my_sales.failed key.
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.my_sales.failed"));
                    return;
                }
                java.util.UUID listingId;
                try {
                    listingId = java.util.UUID.fromString(payload.listingId());
                } catch (Exception e) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.my_sales.failed"));
                    return;
                }
                // The price is converted with BigDecimal.valueOf, as in the offer handlers, and
                // the store is saved only on success.
                boolean ok = AUCTIONS.updateListingPrice(player, listingId, java.math.BigDecimal.valueOf(payload.newPrice()));
                if (ok) {
                    saveAuctions(context.server());
                }
                context.responseSender().sendPacket(new ActionResultPayload(ok, ok ? "message.auction_house_cobblemon.my_sales.price_updated" : "message.auction_house_cobblemon.my_sales.failed"));
                // The own-listings view is resent after every attempt that passed validation.
                context.responseSender().sendPacket(new MyListingsPayload(AUCTIONS.getMyListings(player).toString()));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RemoveListingPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // Pokemon removal parses the id first. A parse error answers with the failed key
                // and never calls the service.
                java.util.UUID listingId;
                try {
                    listingId = java.util.UUID.fromString(payload.listingId());
                } catch (Exception e) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.my_sales.failed"));
                    return;
                }
                // On success both the listings and the mailbox are written, in that order.
                boolean ok = AUCTIONS.removeListing(player, listingId);
                if (ok) {
                    saveAuctions(context.server());
                    saveMailbox(); // Pokemon went to mailbox
                }
                context.responseSender().sendPacket(new ActionResultPayload(ok, ok ? "message.auction_house_cobblemon.my_sales.removed" : "message.auction_house_cobblemon.my_sales.failed"));
                context.responseSender().sendPacket(new MyListingsPayload(AUCTIONS.getMyListings(player).toString()));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(BuyListingPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // Pokemon buy passes the raw payload listingId, without the UUID parsing that
                // removal and price update use. On success only the Pokemon listings store is
                // saved here.
                boolean ok = AUCTIONS.buy(player, payload.listingId());
                if (ok) {
                    saveAuctions(context.server());
                }
                context.responseSender().sendPacket(new ActionResultPayload(ok, ok ? "message.auction_house_cobblemon.buy.success" : "message.auction_house_cobblemon.buy.failed"));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(TradeRequestPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // The target is resolved from targetPlayerId through method_3760().method_14602. A
                // null result is reported with the target_not_found key.
                class_3222 target = context.server().method_3760().method_14602(payload.targetPlayerId());
                if (target == null) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.trade.target_not_found"));
                    return;
                }
                // Hands a TradeRequest for the sender and the target to Cobblemon's TradeManager.
                // The sent key follows as soon as sendRequest returns.
                TradeManager.INSTANCE.sendRequest(new TradeManager.TradeRequest(player, target, 20));
                context.responseSender().sendPacket(new ActionResultPayload(true, "message.auction_house_cobblemon.trade.sent"));
            });
        });

        // A buyer makes an offer on a Pokemon listing, identified by listingId.
        ServerPlayNetworking.registerGlobalReceiver(ProposeOfferPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 buyer)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(buyer.method_5667())) {
                    return;
                }
                // Input validation
                if (!Double.isFinite(payload.price()) || Double.isNaN(payload.price()) || payload.price() <= 0.0) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.offer.invalid"));
                    return;
                }
                // A listing id that cannot be parsed reports the same invalid key as a bad price.
                java.util.UUID listingId;
                try {
                    listingId = java.util.UUID.fromString(payload.listingId());
                } catch (Exception e) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.offer.invalid"));
                    return;
                }
                // On success the service returns an OfferInfo holding the ids, buyer name and
                // price used in the notification below. This handler does not save offers.
                AuctionHouseService.OfferInfo offer = AUCTIONS.proposeOffer(
                        buyer,
                        listingId,
                        java.math.BigDecimal.valueOf(payload.price())
                );
                if (offer == null) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.offer.failed"));
                    return;
                }
                context.responseSender().sendPacket(new ActionResultPayload(true, "message.auction_house_cobblemon.offer.sent"));
                // The seller is notified only if method_14602 finds them. The price sent is
                // offer.price().doubleValue(), the stored BigDecimal turned back into a double.
                class_3222 seller = context.server().method_3760().method_14602(offer.sellerId());
                if (seller != null) {
                    ServerPlayNetworking.send(seller, new OfferNotificationPayload(
                            offer.offerId().toString(),
                            offer.listingId().toString(),
                            offer.buyerName(),
                            offer.price().doubleValue()
                    ));
                }
            });
        });

        // Read-only list of the offers the service returns for the sender as seller.
        ServerPlayNetworking.registerGlobalReceiver(RequestOffersPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 seller)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(seller.method_5667())) {
                    return;
                }
                String json = AUCTIONS.getOffersForSeller(seller).toString();
                context.responseSender().sendPacket(new OffersPayload(json));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RespondOfferPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 seller)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(seller.method_5667())) {
                    return;
                }
                // A malformed offer id gets the offer.invalid key and the service is not called.
                java.util.UUID offerId;
                try {
                    offerId = java.util.UUID.fromString(payload.offerId());
                } catch (Exception e) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.offer.invalid"));
                    return;
                }
                // respondOffer returns an OfferResponse carrying success, accepted, a message key
                // and the ids used for notifications.
                AuctionHouseService.OfferResponse result = AUCTIONS.respondOffer(seller, offerId, payload.accept());
                // The store is saved only when the response is both successful and accepted. A
                // rejection triggers no save here.
                if (result.success() && result.accepted()) {
                    saveAuctions(context.server());
                }
                context.responseSender().sendPacket(new ActionResultPayload(result.success(), result.messageKey()));
                // After the result key, the seller receives the refreshed offers list and then
                // listing page 0, sorted NEWEST with an empty query.
                String jsonOffers = AUCTIONS.getOffersForSeller(seller).toString();
                context.responseSender().sendPacket(new OffersPayload(jsonOffers));
                String jsonListings = AUCTIONS.toJson(
                        context.server().method_30611(),
                        0,
                        "",
                        ListingSortPayload.NEWEST
                ).toString();
                context.responseSender().sendPacket(new ListingsPayload(jsonListings));
                // A null buyerId skips the buyer entirely. Otherwise the buyer, if found, gets the
                // offer result and a listing page 0 built separately at send time.
                if (result.buyerId() != null) {
                    class_3222 buyer = context.server().method_3760().method_14602(result.buyerId());
                    if (buyer != null) {
                        ServerPlayNetworking.send(buyer, new OfferResultPayload(
                                result.offerId().toString(),
                                result.accepted(),
                                result.messageKey()
                        ));
                        String buyerListings = AUCTIONS.toJson(
                                context.server().method_30611(),
                                0,
                                "",
                                ListingSortPayload.NEWEST
                        ).toString();
                        ServerPlayNetworking.send(buyer, new ListingsPayload(buyerListings));
                    }
                }
            });
        });

        // Mirrors the offer response flow, but here the buyer answers a seller's counter offer.
        ServerPlayNetworking.registerGlobalReceiver(RespondCounterOfferPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 buyer)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(buyer.method_5667())) {
                    return;
                }
                java.util.UUID offerId;
                try {
                    offerId = java.util.UUID.fromString(payload.offerId());
                } catch (Exception e) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.counter_offer.invalid"));
                    return;
                }
                // As with offers, the store is saved only for a successful, accepted response.
                AuctionHouseService.OfferResponse result = AUCTIONS.respondCounterOffer(buyer, offerId, payload.accept());
                if (result.success() && result.accepted()) {
                    saveAuctions(context.server());
                }
                context.responseSender().sendPacket(new ActionResultPayload(result.success(), result.messageKey()));
                // The buyer receives listing page 0, sorted NEWEST, right after the result key.
                context.responseSender().sendPacket(new ListingsPayload(
                        AUCTIONS.toJson(
                                context.server().method_30611(),
                                0,
                                "",
                                ListingSortPayload.NEWEST
                        ).toString()
                ));

                // The seller, if found, receives the counter-offer result, their refreshed offers
                // and listing page 0, each built when it is sent.
                if (result.sellerId() != null) {
                    class_3222 seller = context.server().method_3760().method_14602(result.sellerId());
                    if (seller != null) {
                        ServerPlayNetworking.send(seller, new CounterOfferResultPayload(
                                result.offerId().toString(),
                                result.accepted(),
                                result.messageKey()
                        ));
                        ServerPlayNetworking.send(seller, new OffersPayload(AUCTIONS.getOffersForSeller(seller).toString()));
                        ServerPlayNetworking.send(seller, new ListingsPayload(
                                AUCTIONS.toJson(
                                        context.server().method_30611(),
                                        0,
                                        "",
                                        ListingSortPayload.NEWEST
                                ).toString()
                        ));
                    }
                }
            });
        });

        // Read-only: the sender's Pokemon trade history as JSON text.
        ServerPlayNetworking.registerGlobalReceiver(RequestTradeHistoryPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                context.responseSender().sendPacket(new TradeHistoryPayload(AUCTIONS.getTradeHistoryFor(player).toString()));
            });
        });

        // Returns the mailbox contents stored under the sender's method_5667() value.
        ServerPlayNetworking.registerGlobalReceiver(RequestMailboxPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                String json = MAILBOX.getMailboxJson(player.method_5667()).toString();
                context.responseSender().sendPacket(new MailboxPayload(json));
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ClaimMailboxEntryPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                if (!(context.player() instanceof class_3222 player)) {
                    return;
                }
                if (!NetworkRateLimiter.checkAndPass(player.method_5667())) {
                    return;
                }
                // A malformed entry id reports claim_failed without calling the mailbox.
                java.util.UUID entryId;
                try {
                    entryId = java.util.UUID.fromString(payload.entryId());
                } catch (Exception e) {
                    context.responseSender().sendPacket(new ActionResultPayload(false, "message.auction_house_cobblemon.mailbox.claim_failed"));
                    return;
                }
                // claimEntry receives mailboxPath itself, and this handler makes no separate
                // saveMailbox call. The mailbox JSON is resent after every attempt that had a
                // parsable id.
                boolean ok = MAILBOX.claimEntry(player, entryId, mailboxPath);
                context.responseSender().sendPacket(new ActionResultPayload(ok, ok ? "message.auction_house_cobblemon.mailbox.claim_success" : "message.auction_house_cobblemon.mailbox.claim_failed"));
                String json = MAILBOX.getMailboxJson(player.method_5667()).toString();
                context.responseSender().sendPacket(new MailboxPayload(json));
            });
        });

        // /ah opens the Pokemon auction screen. /ah mail sends the mailbox JSON directly, as the
        // same MailboxPayload the request handler answers with.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("ah").executes(ctx -> {
                    // The player comes from the command source through method_9207().
                    class_3222 player = ctx.getSource().method_9207();
                    ServerPlayNetworking.send(player, new OpenAuctionHousePayload());
                    return 1;
                }).then(class_2170.method_9247("mail").executes(ctx -> {
                    class_3222 player = ctx.getSource().method_9207();
                    String json = MAILBOX.getMailboxJson(player.method_5667()).toString();
                    ServerPlayNetworking.send(player, new MailboxPayload(json));
                    return 1;
                })))
        );
    }
}
