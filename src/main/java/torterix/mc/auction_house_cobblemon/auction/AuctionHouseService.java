/*
 * Keeps the Pokémon market in memory: a list of listings, a map of open offers keyed by offer id,
 * and a trade history. Direct buys, accepted offers and accepted counter offers all end in sell.
 * sell moves the money through the economy manager and checks each move, and only then takes the
 * listing and its offers off the market and records the trade. Cancels and expiries go through
 * returnToMailbox instead, which hands the Pokémon back to the seller's mailbox. Two load/save
 * pairs persist listings with offers, and the trade history, as JSON. Each save keeps a .bak copy
 * of the previous file.
 */
package torterix.mc.auction_house_cobblemon.auction;

import torterix.mc.auction_house_cobblemon.AuctionHouseConfig;
import torterix.mc.auction_house_cobblemon.Auction_house_cobblemon;
import torterix.mc.auction_house_cobblemon.network.ListingSortPayload;

import com.cobblemon.economy.fabric.CobblemonEconomy;
import com.cobblemon.economy.storage.EconomyManager;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3222;
import net.minecraft.class_5455;

/**
 * Holds the live Pokémon listings, the open offers on them and a capped trade history. Every
 * public entry point that reads or changes listings first purges expired ones, as the item
 * service does.
 */
public final class AuctionHouseService {

    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so loops such as removeAllMyListings can
     * remove listings while they walk the list without a ConcurrentModificationException.
     */
    private final List<AuctionListing> listings = new CopyOnWriteArrayList<>();

    /**
     * Open offers by offer id. counterPrice stays null until the seller answers with a counter
     * offer; only then can the buyer accept or decline it.
     */
    private final Map<UUID, Offer> offers = new LinkedHashMap<>();

    /**
     * pushHistory trims the history to this many entries, dropping the oldest first.
     */
    private static final int HISTORY_LIMIT = 200;
    private final LinkedList<TradeHistoryEntry> history = new LinkedList<>();

    /**
     * An open bid by a buyer on one listing, tied to it by listingId. The map entry is removed
     * when either side declines, and sell removes every offer on a listing once it is sold.
     */
    private static final class Offer {
        private final UUID offerId;
        private final UUID listingId;
        private final UUID buyerId;
        private final String buyerName;
        private final BigDecimal price;
        private BigDecimal counterPrice;

        private Offer(UUID offerId, UUID listingId, UUID buyerId, String buyerName, BigDecimal price, BigDecimal counterPrice) {
            this.offerId = offerId;
            this.listingId = listingId;
            this.buyerId = buyerId;
            this.buyerName = buyerName;
            this.price = price;
            this.counterPrice = counterPrice;
        }
    }

    /**
     * Returned to the caller so it can tell the other side. sellerId comes from the listing. price
     * is the offered or countered amount.
     */
    public record OfferInfo(UUID offerId, UUID listingId, UUID sellerId, UUID buyerId, String buyerName, BigDecimal price) {
    }

    /**
     * A null buyerId or sellerId means there is no one to notify.
     */
    public record OfferResponse(boolean success, boolean accepted, String messageKey, UUID offerId, UUID buyerId, UUID sellerId) {
    }

    /**
     * price is stored already formatted for display, and type is "BOUGHT" for every entry sell
     * records.
     */
    private record TradeHistoryEntry(long at, String type, UUID sellerId, String sellerName, UUID buyerId, String buyerName, String species, String price) {
    }

    /**
     * Pages are 9 rows. maxPage is computed from the filtered list and page is clamped into
     * 0..maxPage. With 20 matches maxPage is (20-1)/9 = 2, so a request for page 5 returns page 2,
     * rows 18 and 19. With no matches (-1)/9 truncates to 0, giving page 0 with an empty array.
     */
    public JsonObject toJson(class_5455 registryAccess, int page, String query, ListingSortPayload sort) {
        purgeExpiredListings(registryAccess);
        JsonObject root = new JsonObject();

        // A null or blank query matches every listing; otherwise species or seller name must
        // contain it, case-insensitive.
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<AuctionListing> filtered = new ArrayList<>();
        for (AuctionListing l : listings) {
            if (q.isEmpty()
                    || l.getPokemon().getSpecies().getName().toLowerCase(Locale.ROOT).contains(q)
                    || l.getSellerName().toLowerCase(Locale.ROOT).contains(q)) {
                filtered.add(l);
            }
        }

        // A null sort falls back to NEWEST, and the reply echoes the sort actually used.
        if (sort == null) sort = ListingSortPayload.NEWEST;
        java.util.Comparator<AuctionListing> comparator = switch (sort) {
            case PRICE_ASC -> java.util.Comparator.comparing(AuctionListing::getPrice);
            case PRICE_DESC -> java.util.Comparator.comparing(AuctionListing::getPrice).reversed();
            case LEVEL_DESC -> java.util.Comparator.comparingInt((AuctionListing l) -> l.getPokemon().getLevel()).reversed();
            // Oldest first puts the listings closest to listingDurationMs first.
            case ENDING_SOON -> java.util.Comparator.comparingLong(AuctionListing::getCreatedAt);
            case NEWEST -> java.util.Comparator.comparingLong(AuctionListing::getCreatedAt).reversed();
        };
        // Ties are broken by the listing id string, so listings with equal keys keep one fixed
        // order across page requests.
        filtered.sort(comparator.thenComparing(l -> l.getListingId().toString()));

        int pageSize = 9;
        int maxPage = Math.max(0, (filtered.size() - 1) / pageSize);
        int p = Math.max(0, Math.min(page, maxPage));
        root.addProperty("page", p);
        root.addProperty("maxPage", maxPage);
        root.addProperty("sort", sort.name());

        JsonArray arr = new JsonArray();
        for (int i = p * pageSize; i < Math.min(filtered.size(), p * pageSize + pageSize); i++) {
            arr.add(listingRow(filtered.get(i)));
        }
        root.add("listings", arr);
        return root;
    }

    /**
     * One market row. species is the resource identifier here, while the logs and offer rows use
     * the species name. price is the display string from formatPrice.
     */
    private JsonObject listingRow(AuctionListing l) {
        JsonObject o = new JsonObject();
        o.addProperty("listingId", l.getListingId().toString());
        o.addProperty("species", l.getPokemon().getSpecies().getResourceIdentifier().toString());
        o.addProperty("level", l.getPokemon().getLevel());
        o.addProperty("shiny", l.getPokemon().getShiny());
        o.addProperty("price", formatPrice(l.getPrice()));
        o.addProperty("sellerName", l.getSellerName());
        o.addProperty("sellerId", l.getSellerId().toString());
        o.addProperty("createdAt", l.getCreatedAt());
        return o;
    }

    /**
     * Returns null when the id is unknown or the listing has just expired in the purge above.
     */
    public JsonObject getPokemonJsonForListing(class_5455 registryAccess, UUID listingId) {
        purgeExpiredListings(registryAccess);
        AuctionListing listing = find(listingId);
        if (listing == null) return null;
        return listing.getPokemon().saveToJSON(registryAccess, new JsonObject());
    }

    /**
     * Returns null on any refusal without changing anything. The price must be finite and in (0,
     * 1e12]. The seller must have fewer than maxListingsPerPlayer listings. The id must parse as a
     * UUID and name a Pokémon in the seller's PC.
     */
    public AuctionListing createListingFromPc(class_3222 player, String pokemonId, double price) {
        if (player == null || pokemonId == null) return null;
        purgeExpiredListings(player.method_56673());

        if (!Double.isFinite(price) || price <= 0 || price > 1_000_000_000_000.0) return null;
        // Counted after the purge, so listings that have just expired do not count toward the
        // limit.
        long currentCount = listings.stream().filter(l -> l.getSellerId().equals(player.method_5667())).count();
        if (currentCount >= AuctionHouseConfig.get().maxListingsPerPlayer) return null;

        UUID pokemonUuid;
        try { pokemonUuid = UUID.fromString(pokemonId); } catch (Exception ex) { return null; }
        // Only a Pokémon in this player's own PC can be listed.
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        Pokemon pokemon = pc.get(pokemonUuid);
        if (pokemon == null) return null;

        AuctionListing listing = new AuctionListing(UUID.randomUUID(), player.method_5667(), player.method_7334().getName(), BigDecimal.valueOf(price), pokemon, player.method_56673());
        // The Pokémon leaves the PC only once the listing exists.
        if (!pc.remove(pokemon)) return null;
        // Reached only after pc.remove succeeded, so the Pokémon is never both in the PC and on
        // the market.
        listings.add(listing);

        AuctionHouseLogger.log("CREATED", player.method_7334().getName() + " listed Pokemon " + pokemon.getSpecies().getName() + " Lv." + pokemon.getLevel() + " for " + price + "$");
        return listing;
    }

    /**
     * A direct buy always pays the listing's full current price.
     */
    public boolean buy(class_3222 buyer, String listingIdStr) {
        if (buyer == null || listingIdStr == null || listingIdStr.isBlank()) return false;
        purgeExpiredListings(buyer.method_56673());
        UUID listingId;
        try { listingId = UUID.fromString(listingIdStr); } catch (Exception ex) { return false; }
        AuctionListing listing = find(listingId);
        if (listing == null) return false;
        return sell(buyer, listing, listing.getPrice());
    }

    /**
     * Moves the money and the Pokémon as the item service's buy does: the buyer pays the price,
     * the seller receives it less the tax, each move is checked and rolled back, and the Pokémon
     * goes to the buyer's PC. The listing and its offers leave the market only after all of that.
     */
    private boolean sell(class_3222 buyer, AuctionListing listing, BigDecimal price) {
        // Sellers cannot buy their own listings.
        if (listing.getSellerId().equals(buyer.method_5667())) return false;

        // Balances are read before and after each move, and the sale goes ahead only if each
        // balance changed by exactly the expected amount.
        EconomyManager economy = CobblemonEconomy.getEconomyManager();
        BigDecimal buyerBalanceBefore = economy.getBalance(buyer.method_5667());
        // A buyer with less than the price is refused before any money moves.
        if (buyerBalanceBefore.compareTo(price) < 0) return false;

        boolean paid = economy.subtractBalance(buyer.method_5667(), price);
        BigDecimal buyerBalanceAfter = economy.getBalance(buyer.method_5667());
        // If the subtraction failed or moved a different amount, any drop is refunded. For
        // example, with 100 before, a price of 30 and 80 after, 20 is added back and the buy
        // fails.
        if (!paid || buyerBalanceAfter.compareTo(buyerBalanceBefore.subtract(price)) != 0) {
            if (buyerBalanceAfter.compareTo(buyerBalanceBefore) < 0) {
                economy.addBalance(buyer.method_5667(), buyerBalanceBefore.subtract(buyerBalanceAfter));
            }
            return false;
        }

        BigDecimal taxRate = BigDecimal.valueOf(AuctionHouseConfig.get().taxRate);
        // With taxRate 0.05 and a price of 100, the tax is 5.00 and the seller receives 95.00. The
        // buyer is still charged the full 100.
        BigDecimal sellerReceives = price.subtract(price.multiply(taxRate));
        BigDecimal sellerBalanceBefore = economy.getBalance(listing.getSellerId());
        economy.addBalance(listing.getSellerId(), sellerReceives);
        BigDecimal sellerBalanceAfter = economy.getBalance(listing.getSellerId());
        // If the seller gained less than sellerReceives, any partial gain is taken back and the
        // buyer gets the whole price refunded.
        if (sellerBalanceAfter.compareTo(sellerBalanceBefore.add(sellerReceives)) < 0) {
            if (sellerBalanceAfter.compareTo(sellerBalanceBefore) > 0) {
                economy.subtractBalance(listing.getSellerId(), sellerBalanceAfter.subtract(sellerBalanceBefore));
            }
            economy.addBalance(buyer.method_5667(), price);
            return false;
        }

        // A full PC refuses the Pokémon, and both money moves are reversed.
        if (!Cobblemon.INSTANCE.getStorage().getPC(buyer).add(listing.getPokemon())) {
            economy.subtractBalance(listing.getSellerId(), sellerReceives);
            economy.addBalance(buyer.method_5667(), price);
            return false;
        }

        // The listing and its offers are removed only after both money moves and the PC insert
        // succeeded, so any failure above leaves the market as it was.
        listings.remove(listing);
        offers.values().removeIf(o -> o.listingId.equals(listing.getListingId()));
        AuctionHouseLogger.log("PURCHASE", buyer.method_7334().getName() + " bought Pokemon " + listing.getPokemon().getSpecies().getName() + " from " + listing.getSellerName() + " for " + price.toPlainString() + "$ (Seller received: " + sellerReceives.toPlainString() + "$)");
        // The history keeps the buyer's id, so getTradeHistoryFor shows the trade to both players.
        pushHistory(new TradeHistoryEntry(System.currentTimeMillis(), "BOUGHT", listing.getSellerId(), listing.getSellerName(), buyer.method_5667(), buyer.method_7334().getName(), listing.getPokemon().getSpecies().getResourceIdentifier().toString(), formatPrice(price)));
        return true;
    }

    /**
     * Returns null if the listing is gone or the buyer is its seller. The offer is stored with no
     * counter price and stays open until the seller answers or the listing leaves the market.
     */
    public OfferInfo proposeOffer(class_3222 buyer, UUID listingId, BigDecimal price) {
        if (buyer == null || listingId == null || price == null) return null;
        purgeExpiredListings(buyer.method_56673());
        AuctionListing listing = find(listingId);
        if (listing == null || listing.getSellerId().equals(buyer.method_5667())) return null;

        Offer offer = new Offer(UUID.randomUUID(), listingId, buyer.method_5667(), buyer.method_7334().getName(), price, null);
        offers.put(offer.offerId, offer);
        AuctionHouseLogger.log("OFFER", offer.buyerName + " offered " + price.toPlainString() + "$ for listing " + listingId);
        return new OfferInfo(offer.offerId, listingId, listing.getSellerId(), offer.buyerId, offer.buyerName, price);
    }

    /**
     * Offers are listed in the order they were made. Offers whose listing no longer exists, or
     * belongs to another seller, are skipped.
     */
    public JsonObject getOffersForSeller(class_3222 seller) {
        JsonArray arr = new JsonArray();
        if (seller != null) {
            purgeExpiredListings(seller.method_56673());
            for (Offer offer : offers.values()) {
                AuctionListing listing = find(offer.listingId);
                if (listing == null || !listing.getSellerId().equals(seller.method_5667())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("offerId", offer.offerId.toString());
                o.addProperty("listingId", offer.listingId.toString());
                o.addProperty("buyerName", offer.buyerName);
                o.addProperty("price", formatPrice(offer.price));
                o.addProperty("species", listing.getPokemon().getSpecies().getName());
                arr.add(o);
            }
        }
        JsonObject root = new JsonObject();
        root.add("offers", arr);
        return root;
    }

    public OfferResponse respondOffer(class_3222 seller, UUID offerId, boolean accept) {
        purgeExpiredListings(seller.method_56673());
        Offer offer = offers.get(offerId);
        AuctionListing listing = offer == null ? null : find(offer.listingId);
        // Only the listing's seller answers an offer.
        if (listing == null || !listing.getSellerId().equals(seller.method_5667())) {
            // Null buyer and seller ids tell the caller there is no one to notify.
            return new OfferResponse(false, false, "message.auction_house_cobblemon.offer.not_found", offerId, null, null);
        }
        if (!accept) {
            offers.remove(offerId);
            AuctionHouseLogger.log("OFFER_REFUSED", seller.method_7334().getName() + " refused " + offer.buyerName + "'s offer " + offerId);
            return new OfferResponse(true, false, "message.auction_house_cobblemon.offer.refused", offerId, offer.buyerId, seller.method_5667());
        }
        // The buyer is looked up by id through the seller's server. If the lookup gives null, or
        // sell refuses, the offer stays open and can be answered again.
        class_3222 buyer = seller.method_5682().method_3760().method_14602(offer.buyerId);
        if (buyer == null || !sell(buyer, listing, offer.price)) {
            return new OfferResponse(false, false, "message.auction_house_cobblemon.offer.accept_failed", offerId, offer.buyerId, seller.method_5667());
        }
        // No explicit remove is needed here, because a successful sell already dropped every offer
        // on this listing, including this one.
        return new OfferResponse(true, true, "message.auction_house_cobblemon.offer.accepted", offerId, offer.buyerId, seller.method_5667());
    }

    public OfferInfo proposeCounterOffer(class_3222 seller, UUID offerId, BigDecimal price) {
        if (seller == null || offerId == null || price == null) return null;
        purgeExpiredListings(seller.method_56673());
        Offer offer = offers.get(offerId);
        AuctionListing listing = offer == null ? null : find(offer.listingId);
        // Only the listing's seller counters an offer.
        if (listing == null || !listing.getSellerId().equals(seller.method_5667())) return null;
        // A second counter replaces the first, and the buyer can only answer the latest one.
        offer.counterPrice = price;
        AuctionHouseLogger.log("COUNTER_OFFER", seller.method_7334().getName() + " countered " + offer.buyerName + "'s offer " + offerId + " with " + price.toPlainString() + "$");
        return new OfferInfo(offerId, offer.listingId, listing.getSellerId(), offer.buyerId, offer.buyerName, price);
    }

    /**
     * Accepting sells at the counter price, not the original offer. On failure the offer and its
     * counter stay in place.
     */
    public OfferResponse respondCounterOffer(class_3222 buyer, UUID offerId, boolean accept) {
        purgeExpiredListings(buyer.method_56673());
        Offer offer = offers.get(offerId);
        AuctionListing listing = offer == null ? null : find(offer.listingId);
        // Only the offer's buyer answers a counter offer, and only once one was made.
        if (listing == null || offer.counterPrice == null || !offer.buyerId.equals(buyer.method_5667())) {
            return new OfferResponse(false, false, "message.auction_house_cobblemon.counter_offer.failed", offerId, null, null);
        }
        if (!accept) {
            offers.remove(offerId);
            AuctionHouseLogger.log("COUNTER_OFFER_DECLINED", buyer.method_7334().getName() + " declined the counter offer " + offerId);
            return new OfferResponse(true, false, "message.auction_house_cobblemon.counter_offer.declined", offerId, buyer.method_5667(), listing.getSellerId());
        }
        if (!sell(buyer, listing, offer.counterPrice)) {
            return new OfferResponse(false, false, "message.auction_house_cobblemon.counter_offer.accept_failed", offerId, buyer.method_5667(), listing.getSellerId());
        }
        return new OfferResponse(true, true, "message.auction_house_cobblemon.counter_offer.accepted", offerId, buyer.method_5667(), listing.getSellerId());
    }

    /**
     * Rows use the same shape as the market rows from listingRow, with no paging or sorting.
     */
    public JsonObject getMyListings(class_3222 player) {
        JsonArray arr = new JsonArray();
        if (player != null) {
            purgeExpiredListings(player.method_56673());
            for (AuctionListing l : listings) {
                if (l.getSellerId().equals(player.method_5667())) arr.add(listingRow(l));
            }
        }
        JsonObject root = new JsonObject();
        root.add("listings", arr);
        return root;
    }

    public boolean updateListingPrice(class_3222 player, UUID listingId, BigDecimal newPrice) {
        // The same upper bound of 1e12 as createListingFromPc applies, checked with BigDecimal. A
        // null listingId makes find return null, so the call returns false.
        if (player == null || newPrice == null || newPrice.signum() <= 0 || newPrice.compareTo(BigDecimal.valueOf(1_000_000_000_000L)) > 0) return false;
        purgeExpiredListings(player.method_56673());
        AuctionListing listing = find(listingId);
        if (listing == null || !listing.getSellerId().equals(player.method_5667())) return false;
        // The listing keeps its id and its age; only the price changes.
        listings.set(listings.indexOf(listing), new AuctionListing(listing.getListingId(), listing.getSellerId(), listing.getSellerName(), newPrice, listing.getPokemon(), listing.getCreatedAt(), player.method_56673()));
        // listing still holds the old object, so the log shows the old price next to the new one.
        AuctionHouseLogger.log("PRICE_UPDATED", player.method_7334().getName() + " changed listing " + listingId + " from " + listing.getPrice().toPlainString() + "$ to " + newPrice.toPlainString() + "$");
        return true;
    }

    public boolean removeListing(class_3222 player, UUID listingId) {
        if (player == null || listingId == null) return false;
        purgeExpiredListings(player.method_56673());
        AuctionListing listing = find(listingId);
        // Only the seller may cancel.
        if (listing == null || !listing.getSellerId().equals(player.method_5667())) return false;
        returnToMailbox(listing, player.method_56673(), "CANCELLED", "cancelled by " + player.method_7334().getName());
        return true;
    }

    public int removeAllMyListings(class_3222 player) {
        if (player == null) return 0;
        purgeExpiredListings(player.method_56673());
        int removed = 0;
        // Iterates a snapshot of the list, so returnToMailbox removing entries during the loop
        // does not disturb it.
        for (AuctionListing listing : listings) {
            if (!listing.getSellerId().equals(player.method_5667())) continue;
            returnToMailbox(listing, player.method_56673(), "CANCELLED", "cancelled by " + player.method_7334().getName());
            removed++;
        }
        return removed;
    }

    /**
     * The listing and its offers leave the market, and the Pokémon goes to the seller's mailbox.
     */
    private void returnToMailbox(AuctionListing listing, class_5455 registryAccess, String action, String reason) {
        // The mailbox file is not written here. purgeExpiredListings saves it after expiries, so
        // cancels depend on some later save.
        listings.remove(listing);
        offers.values().removeIf(o -> o.listingId.equals(listing.getListingId()));
        Auction_house_cobblemon.getMailbox().addPokemon(listing.getSellerId(), listing.getPokemon(), registryAccess);
        AuctionHouseLogger.log(action, "Listing " + listing.getListingId() + " (" + listing.getPokemon().getSpecies().getName() + ") " + reason + ". Sent to mailbox.");
    }

    public void purgeExpiredListings(class_5455 registryAccess) {
        long now = System.currentTimeMillis();
        // Expired listings are collected first and handed back in a second loop. The mailbox is
        // saved once, and only if at least one expired.
        List<AuctionListing> expired = new ArrayList<>();
        for (AuctionListing l : listings) {
            // A listing expires once its age reaches listingDurationMs. With seven days, one
            // created exactly seven days ago is returned on the next call.
            if (now - l.getCreatedAt() >= AuctionHouseConfig.get().listingDurationMs) {
                expired.add(l);
            }
        }
        for (AuctionListing listing : expired) {
            returnToMailbox(listing, registryAccess, "EXPIRED", "expired");
        }
        if (!expired.isEmpty()) {
            Auction_house_cobblemon.getMailbox().saveToFile(Auction_house_cobblemon.getMailboxPath());
        }
    }

    public JsonObject getTradeHistoryFor(class_3222 player) {
        JsonArray arr = new JsonArray();
        if (player != null) {
            UUID me = player.method_5667();
            // Newest first, at most 50 trades in which the player was seller or buyer.
            for (int i = history.size() - 1; i >= 0 && arr.size() < 50; i--) {
                TradeHistoryEntry e = history.get(i);
                if (!me.equals(e.sellerId) && !me.equals(e.buyerId)) continue;
                arr.add(historyRow(e));
            }
        }
        JsonObject root = new JsonObject();
        root.add("history", arr);
        return root;
    }

    /** A trade as the History tab reads it; the saved file adds both players' ids. */
    private static JsonObject historyRow(TradeHistoryEntry e) {
        JsonObject o = new JsonObject();
        o.addProperty("at", e.at);
        o.addProperty("type", e.type);
        o.addProperty("sellerName", e.sellerName);
        o.addProperty("buyerName", e.buyerName);
        o.addProperty("species", e.species);
        o.addProperty("price", e.price);
        return o;
    }

    /**
     * Appends the newest entry and drops the oldest until at most 200 remain.
     */
    private void pushHistory(TradeHistoryEntry entry) {
        history.add(entry);
        while (history.size() > HISTORY_LIMIT) {
            history.removeFirst();
        }
    }

    /**
     * Linear scan that returns null when no listing has this id, including when listingId is null.
     */
    private AuctionListing find(UUID listingId) {
        for (AuctionListing l : listings) {
            if (l.getListingId().equals(listingId)) return l;
        }
        return null;
    }

    private String formatPrice(BigDecimal price) {
        if (price == null) return "0";
        // Goes through double with US grouping and the default of at most three fraction digits.
        // For example, 1234567.5 becomes "1,234,567.5" and 1234.5678 becomes "1,234.568".
        return java.text.NumberFormat.getNumberInstance(Locale.US).format(price.doubleValue());
    }

    /**
     * Both collections are cleared first, so a missing file or a failed read leaves an empty
     * market, not the previous state.
     */
    public void loadFromFile(Path file, class_5455 registryAccess) {
        listings.clear();
        offers.clear();
        if (file == null || !Files.exists(file)) return;
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            // A malformed entry ends the load; entries read before it stay loaded.
            for (JsonElement e : root.getAsJsonArray("listings")) {
                JsonObject o = e.getAsJsonObject();
                Pokemon pokemon = Pokemon.Companion.loadFromJSON(registryAccess, o.getAsJsonObject("pokemon"));
                listings.add(new AuctionListing(
                        UUID.fromString(o.get("listingId").getAsString()),
                        UUID.fromString(o.get("sellerId").getAsString()),
                        o.get("sellerName").getAsString(),
                        new BigDecimal(o.get("price").getAsString()),
                        pokemon,
                        o.has("createdAt") ? o.get("createdAt").getAsLong() : System.currentTimeMillis(),
                        registryAccess));
            }
            // Offers are read after every listing, so a failure here keeps all listings loaded.
            for (JsonElement e : root.getAsJsonArray("offers")) {
                JsonObject o = e.getAsJsonObject();
                Offer offer = new Offer(
                        UUID.fromString(o.get("offerId").getAsString()),
                        UUID.fromString(o.get("listingId").getAsString()),
                        UUID.fromString(o.get("buyerId").getAsString()),
                        o.get("buyerName").getAsString(),
                        new BigDecimal(o.get("price").getAsString()),
                        o.has("counterPrice") ? new BigDecimal(o.get("counterPrice").getAsString()) : null);
                offers.put(offer.offerId, offer);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prices are written with toPlainString, not formatPrice, so they read back exactly with new
     * BigDecimal.
     */
    public void saveToFile(Path file, class_5455 registryAccess) {
        if (file == null) return;
        JsonArray arr = new JsonArray();
        for (AuctionListing l : listings) {
            JsonObject o = new JsonObject();
            o.addProperty("listingId", l.getListingId().toString());
            o.addProperty("sellerId", l.getSellerId().toString());
            o.addProperty("sellerName", l.getSellerName());
            o.addProperty("price", l.getPrice().toPlainString());
            o.addProperty("createdAt", l.getCreatedAt());
            o.add("pokemon", l.getPokemon().saveToJSON(registryAccess, new JsonObject()));
            arr.add(o);
        }
        JsonArray offerArr = new JsonArray();
        for (Offer offer : offers.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("offerId", offer.offerId.toString());
            o.addProperty("listingId", offer.listingId.toString());
            o.addProperty("buyerId", offer.buyerId.toString());
            o.addProperty("buyerName", offer.buyerName);
            o.addProperty("price", offer.price.toPlainString());
            // A missing counterPrice key is read back as null by loadFromFile.
            if (offer.counterPrice != null) o.addProperty("counterPrice", offer.counterPrice.toPlainString());
            offerArr.add(o);
        }
        JsonObject root = new JsonObject();
        root.add("listings", arr);
        root.add("offers", offerArr);
        writeWithBackup(file, root);
    }

    /**
     * Entries are added as saved without trimming. The 200 limit is applied the next time
     * pushHistory runs.
     */
    public void loadTradeHistoryFromFile(Path file) {
        history.clear();
        if (file == null || !Files.exists(file)) return;
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("history")) {
                JsonObject o = e.getAsJsonObject();
                history.add(new TradeHistoryEntry(
                        o.get("at").getAsLong(),
                        o.get("type").getAsString(),
                        UUID.fromString(o.get("sellerId").getAsString()),
                        o.get("sellerName").getAsString(),
                        UUID.fromString(o.get("buyerId").getAsString()),
                        o.get("buyerName").getAsString(),
                        o.get("species").getAsString(),
                        o.get("price").getAsString()));
            }
        } catch (Exception e) {
        }
    }

    public void saveTradeHistoryToFile(Path file) {
        if (file == null) return;
        JsonArray arr = new JsonArray();
        for (TradeHistoryEntry e : history) {
            // Adds the two player ids to the display row, because loadTradeHistoryFromFile
            // requires both.
            JsonObject o = historyRow(e);
            o.addProperty("sellerId", e.sellerId.toString());
            o.addProperty("buyerId", e.buyerId.toString());
            arr.add(o);
        }
        JsonObject root = new JsonObject();
        root.add("history", arr);
        writeWithBackup(file, root);
    }

    /**
     * The previous file is kept as .bak before it is overwritten, as the other services do.
     */
    private static void writeWithBackup(Path file, JsonObject root) {
        try {
            // toAbsolutePath gives a bare file name a parent directory, so createDirectories has a
            // folder to create.
            Files.createDirectories(file.toAbsolutePath().getParent());
            if (Files.exists(file)) {
                try {
                    // A failed backup copy is ignored, and the new content is still written.
                    Files.copy(file, Path.of(file.toString() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {}
            }
            Files.writeString(file, root.toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
    }
}
