/*
 * Holds the live list of item listings and a capped trade history in memory, and turns them into
 * JSON for callers: paged and filtered listing views, a player's own listings and a player's
 * recent trades. Most public operations first call purgeExpiredListings, so listings past the
 * configured duration are removed and their items sent to the seller's mailbox before the list is
 * read or changed. buy moves money through EconomyManager, checking every balance change and
 * reversing earlier transfers on any failure, then delivers the item, drops the listing and
 * records a history entry. Listings and history are stored as JSON files, each copied to a .bak
 * file before it is overwritten.
 */
package torterix.mc.auction_house_cobblemon.auction;

import torterix.mc.auction_house_cobblemon.AuctionHouseConfig;
import torterix.mc.auction_house_cobblemon.Auction_house_cobblemon;

import com.cobblemon.economy.fabric.CobblemonEconomy;
import com.cobblemon.economy.storage.EconomyManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1799;

public final class ItemAuctionHouseService {

    /**
     * Copy-on-write list: each for-each loop here walks a snapshot, so purge, buy and
     * removeListing can remove entries while another loop is iterating without a
     * ConcurrentModificationException.
     */
    private final List<ItemAuctionListing> listings = new CopyOnWriteArrayList<>();

    // Trade History for Items
    private static final int HISTORY_LIMIT = 200;
    /**
     * Oldest entry first and newest at the tail; pushHistory keeps it at HISTORY_LIMIT, but
     * entries read by loadTradeHistoryFromFile are not trimmed until the next push.
     */
    private final LinkedList<ItemTradeHistoryEntry> history = new LinkedList<>();

    /**
     * The price is stored as an already formatted display string, and this class only ever writes
     * the type "BOUGHT".
     */
    private record ItemTradeHistoryEntry(
            long at,
            String type, // e.g. "BOUGHT"
            java.util.UUID sellerId,
            String sellerName,
            java.util.UUID buyerId,
            String buyerName,
            String itemId,
            int count,
            String price
    ) {
    }

    /**
     * Purges expired listings, keeps those matching the category and text query, sorts them, then
     * returns one page of 9. Example: 20 matches give maxPage (20-1)/9 = 2, and a requested page
     * of 5 is clamped to 2, so the page covers indices 18 and 19. With no matches, (0-1)/9
     * truncates to 0, so page and maxPage are 0 and the listings array is empty.
     */
    public JsonObject toJson(net.minecraft.class_5455 registryAccess, int page, String query, torterix.mc.auction_house_cobblemon.network.ListingSortPayload sort, torterix.mc.auction_house_cobblemon.network.ItemCategoryPayload category) {
        purgeExpiredListings(registryAccess);
        JsonObject root = new JsonObject();

        // A null or blank query leaves q empty, which turns the text filter off.
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<ItemAuctionListing> filtered = new ArrayList<>();
        for (ItemAuctionListing l : listings) {
            // category filter
            if (category != null && category != torterix.mc.auction_house_cobblemon.network.ItemCategoryPayload.ALL) {
                // The stored stack is parsed again for every listing on every request, but only
                // while a category other than ALL is selected.
                class_1799 stack = parseItemStack(registryAccess, l);
                net.minecraft.class_1792 item = stack.method_7909();
                boolean match = false;
                if (category == torterix.mc.auction_house_cobblemon.network.ItemCategoryPayload.WEAPON) {
                    match = item instanceof net.minecraft.class_1829 || item instanceof net.minecraft.class_1753 || item instanceof net.minecraft.class_1764 || item instanceof net.minecraft.class_1835 || item instanceof net.minecraft.class_1743;
                } else if (category == torterix.mc.auction_house_cobblemon.network.ItemCategoryPayload.ARMOR) {
                    match = item instanceof net.minecraft.class_1738 || item instanceof net.minecraft.class_1819;
                } else if (category == torterix.mc.auction_house_cobblemon.network.ItemCategoryPayload.BLOCK) {
                    match = item instanceof net.minecraft.class_1747;
                } else if (category == torterix.mc.auction_house_cobblemon.network.ItemCategoryPayload.TOOL) {
                    match = item instanceof net.minecraft.class_1766 || item instanceof net.minecraft.class_1787 || item instanceof net.minecraft.class_1820 || item instanceof net.minecraft.class_1786 || item instanceof net.minecraft.class_8162;
                } else if (category == torterix.mc.auction_house_cobblemon.network.ItemCategoryPayload.OTHER) {
                    // OTHER is everything outside the four sets above, so these class lists must
                    // match the ones in the WEAPON, ARMOR, BLOCK and TOOL branches. If they
                    // differ, an item can show up in two categories or in none.
                    boolean isWeapon = item instanceof net.minecraft.class_1829 || item instanceof net.minecraft.class_1753 || item instanceof net.minecraft.class_1764 || item instanceof net.minecraft.class_1835 || item instanceof net.minecraft.class_1743;
                    boolean isArmor = item instanceof net.minecraft.class_1738 || item instanceof net.minecraft.class_1819;
                    boolean isBlock = item instanceof net.minecraft.class_1747;
                    boolean isTool = item instanceof net.minecraft.class_1766 || item instanceof net.minecraft.class_1787 || item instanceof net.minecraft.class_1820 || item instanceof net.minecraft.class_1786 || item instanceof net.minecraft.class_8162;
                    match = !(isWeapon || isArmor || isBlock || isTool);
                }
                if (!match) continue;
            }

            if (q.isEmpty()) {
                filtered.add(l);
            } else {
                // Search item id and seller name
                if (l.getItemId().toLowerCase(Locale.ROOT).contains(q) || l.getSellerName().toLowerCase(Locale.ROOT).contains(q)) {
                    filtered.add(l);
                }
            }
        }

        // A null sort falls back to NEWEST; LEVEL_DESC has no item meaning and is treated as
        // newest-first.
        if (sort == null) sort = torterix.mc.auction_house_cobblemon.network.ListingSortPayload.NEWEST;
        java.util.Comparator<ItemAuctionListing> comparator;
        switch (sort) {
            case PRICE_ASC -> comparator = java.util.Comparator.comparing(ItemAuctionListing::getPrice);
            case PRICE_DESC -> comparator = java.util.Comparator.comparing(ItemAuctionListing::getPrice).reversed();
            // All listings share one duration, so the oldest createdAt expires first. Sorting by
            // ascending createdAt therefore lists the ones ending soonest first.
            case ENDING_SOON -> comparator = java.util.Comparator.comparingLong(ItemAuctionListing::getCreatedAt);
            case NEWEST, LEVEL_DESC -> comparator = java.util.Comparator.comparingLong(ItemAuctionListing::getCreatedAt).reversed();
            default -> comparator = java.util.Comparator.comparingLong(ItemAuctionListing::getCreatedAt).reversed();
        }
        // The listing-id tie-break gives a fixed order when prices or times are equal, so page
        // boundaries stay the same between requests.
        filtered.sort(comparator.thenComparing(l -> l.getListingId().toString()));

        int pageSize = 9;
        int maxPage = Math.max(0, (filtered.size() - 1) / pageSize);
        int p = Math.max(0, Math.min(page, maxPage));
        root.addProperty("page", p);
        root.addProperty("maxPage", maxPage);
        root.addProperty("sort", sort.name());

        JsonArray arr = new JsonArray();
        int start = p * pageSize;
        int end = Math.min(filtered.size(), start + pageSize);
        for (int i = start; i < end; i++) {
            ItemAuctionListing l = filtered.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("listingId", l.getListingId().toString());
            o.addProperty("sellerId", l.getSellerId().toString());
            o.addProperty("sellerName", l.getSellerName());
            // Clients get the grouped display string from formatPrice, whereas saveToFile writes
            // the exact plain BigDecimal.
            o.addProperty("price", formatPrice(l.getPrice()));
            o.addProperty("itemId", l.getItemId());
            o.addProperty("count", l.getCount());
            o.addProperty("createdAt", l.getCreatedAt());
            arr.add(o);
        }
        root.add("listings", arr);
        return root;
    }

    /**
     * Returns every listing of this player, without paging and without a sellerId field; a null
     * player gets an empty array and skips the purge.
     */
    public JsonArray getMyListings(net.minecraft.class_3222 player) {
        if (player != null) {
            purgeExpiredListings(player.method_56673());
        }
        JsonArray arr = new JsonArray();
        if (player == null) return arr;
        java.util.UUID id = player.method_5667();
        
        for (ItemAuctionListing l : listings) {
            if (!l.getSellerId().equals(id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("listingId", l.getListingId().toString());
            o.addProperty("sellerName", l.getSellerName());
            o.addProperty("price", formatPrice(l.getPrice()));
            o.addProperty("itemId", l.getItemId());
            o.addProperty("count", l.getCount());
            o.addProperty("createdAt", l.getCreatedAt());
            arr.add(o);
        }
        return arr;
    }

    /**
     * Returns null on any rejection without giving a reason. All checks run before the player's
     * stack is touched, so nothing is removed unless the listing is really created.
     */
    public ItemAuctionListing createListingFromHand(net.minecraft.class_3222 player, double price, int count) {
        if (player == null) return null;
        purgeExpiredListings(player.method_56673());
        
        if (count <= 0 || count > 64) return null;
        // Accepts prices in (0, 1e12]; isFinite already rejects NaN and both infinities.
        if (!Double.isFinite(price) || Double.isNaN(price) || price <= 0 || price > 1_000_000_000_000.0) return null;

        // Counts this seller's current listings, after the purge above, against
        // maxListingsPerPlayer. For example, with a limit of 5 and 5 listings already up, the
        // request is refused.
        long currentCount = listings.stream().filter(l -> l.getSellerId().equals(player.method_5667())).count();
        if (currentCount >= AuctionHouseConfig.get().maxListingsPerPlayer) return null;

        class_1799 stack = player.method_6047();
        if (stack == null || stack.method_7960()) return null;
        
        if (stack.method_7947() < count) return null;

        // The copy is cut to exactly count so that only the listed amount is serialized; the
        // player's own stack stays unchanged until the shrink below.
        class_1799 taken = stack.method_7972();
        taken.method_7939(count);

        String itemId = java.util.Optional.ofNullable(taken.method_7909().method_40131().method_40237().method_29177())
                .map(Object::toString).orElse("");
        if (itemId.isBlank()) return null;

        String nbt;
        try {
            // The serialized stack is capped at 65536 characters, and a serialization error also
            // rejects the listing before anything is taken.
            nbt = taken.method_57358(player.method_56673()).toString();
            if (nbt.length() > 65536) return null;
        } catch (Exception ex) {
            return null;
        }

        ItemAuctionListing listing = new ItemAuctionListing(
                java.util.UUID.randomUUID(),
                player.method_5667(),
                player.method_7334().getName(),
                java.math.BigDecimal.valueOf(price),
                itemId,
                count,
                nbt
        );
        
        // The player's stack is shrunk only after every check has passed. From here on the items
        // exist only inside the listing, until they are bought, cancelled or expire.
        stack.method_7934(count);
        listings.add(listing);
        
        AuctionHouseLogger.log("ITEM_CREATED", player.method_7334().getName() + " listed Item " + itemId + " x" + count + " for " + price + "$");
        return listing;
    }

    /**
     * Order: find the listing, refuse self-purchase, check inventory room, check funds, debit the
     * buyer, credit the seller, insert the item, then remove the listing and record it. Each
     * failure after the debit undoes the money moves made so far and returns false.
     */
    public boolean buy(net.minecraft.class_3222 buyer, String listingIdStr) {
        if (buyer == null || listingIdStr == null || listingIdStr.isBlank()) return false;
        purgeExpiredListings(buyer.method_56673());
        java.util.UUID listingId;
        try { listingId = java.util.UUID.fromString(listingIdStr); } catch (Exception ex) { return false; }

        ItemAuctionListing listing = null;
        for (ItemAuctionListing l : listings) {
            if (l.getListingId().equals(listingId)) { listing = l; break; }
        }
        if (listing == null) return false;
        if (listing.getSellerId().equals(buyer.method_5667())) return false;

        EconomyManager economy = CobblemonEconomy.getEconomyManager();
        java.math.BigDecimal price = listing.getPrice();

        class_1799 stack = parseItemStack(buyer.method_56673(), listing);
        // Inventory room is checked before any money moves, so a full inventory fails with no
        // transfer at all. A listing whose stack cannot be parsed is also refused here.
        if (stack.method_7960() || !canFullyInsert(buyer, stack)) return false;

        java.math.BigDecimal buyerBalanceBefore = economy.getBalance(buyer.method_5667());
        if (buyerBalanceBefore.compareTo(price) < 0) return false;

        boolean paid = economy.subtractBalance(buyer.method_5667(), price);
        java.math.BigDecimal buyerBalanceAfter = economy.getBalance(buyer.method_5667());
        java.math.BigDecimal expectedBuyerBalance = buyerBalanceBefore.subtract(price);
        
        // Payment did not go through as expected: give back whatever was taken
        if (!paid || buyerBalanceAfter.compareTo(expectedBuyerBalance) != 0) {
            if (buyerBalanceAfter.compareTo(buyerBalanceBefore) < 0) {
                java.math.BigDecimal refund = buyerBalanceBefore.subtract(buyerBalanceAfter);
                economy.addBalance(buyer.method_5667(), refund);
            }
            return false;
        }

        java.math.BigDecimal taxRate = java.math.BigDecimal.valueOf(AuctionHouseConfig.get().taxRate);
        // Example: price 1000 with taxRate 0.05 gives 1000 - 50 = 950 to the seller; the 50 is not
        // credited to anyone here.
        java.math.BigDecimal sellerReceives = price.subtract(price.multiply(taxRate));
        
        java.math.BigDecimal sellerBalanceBefore = economy.getBalance(listing.getSellerId());
        economy.addBalance(listing.getSellerId(), sellerReceives);
        java.math.BigDecimal sellerBalanceAfter = economy.getBalance(listing.getSellerId());
        java.math.BigDecimal expectedSellerBalance = sellerBalanceBefore.add(sellerReceives);
        
        // If the seller's balance rose by less than sellerReceives, any partial credit is taken
        // back and the buyer gets the full price refunded.
        if (sellerBalanceAfter.compareTo(expectedSellerBalance) < 0) {
            if (sellerBalanceAfter.compareTo(sellerBalanceBefore) > 0) {
                java.math.BigDecimal deduct = sellerBalanceAfter.subtract(sellerBalanceBefore);
                economy.subtractBalance(listing.getSellerId(), deduct);
            }
            economy.addBalance(buyer.method_5667(), price);
            return false;
        }

        // A copy is inserted so the parsed stack stays intact. If insertion fails, both money
        // transfers are reversed.
        boolean added = buyer.method_31548().method_7394(stack.method_7972());
        if (!added) {
            economy.subtractBalance(listing.getSellerId(), sellerReceives);
            economy.addBalance(buyer.method_5667(), price);
            return false;
        }

        // The listing is removed only after the item has been delivered, so any earlier failure
        // leaves it available to buy.
        listings.remove(listing);
        AuctionHouseLogger.log("ITEM_PURCHASE", buyer.method_7334().getName() + " bought Item " + listing.getItemId() + " x" + listing.getCount() + " from " + listing.getSellerName() + " for " + price.toPlainString() + "$ (Seller received: " + sellerReceives.toPlainString() + "$)");
        pushHistory(new ItemTradeHistoryEntry(System.currentTimeMillis(), "BOUGHT", listing.getSellerId(), listing.getSellerName(), buyer.method_5667(), buyer.method_7334().getName(), listing.getItemId(), listing.getCount(), formatPrice(listing.getPrice())));
        return true;
    }

    /**
     * Formats with US grouping via a double and NumberFormat's default of at most 3 fraction
     * digits, so 1234.5678 becomes "1,234.568"; null gives "0".
     */
    private String formatPrice(java.math.BigDecimal price) {
        if (price == null) return "0";
        return java.text.NumberFormat.getNumberInstance(java.util.Locale.US).format(price.doubleValue());
    }

    /**
     * Appends the newest entry at the tail, then drops from the head until the size is within
     * HISTORY_LIMIT. For example, 250 loaded entries fall back to 200 on the next push.
     */
    private void pushHistory(ItemTradeHistoryEntry entry) {
        if (entry == null) return;
        history.add(entry);
        if (history.size() > HISTORY_LIMIT) {
            while (history.size() > HISTORY_LIMIT) {
                history.removeFirst();
            }
        }
    }

    /**
     * Walks from the tail, so the newest trades come first, and keeps only entries where the
     * player is seller or buyer, stopping at 50. A null player gets an empty history.
     */
    public JsonObject getTradeHistoryFor(net.minecraft.class_3222 player) {
        JsonArray arr = new JsonArray();
        if (player == null) {
            JsonObject root = new JsonObject();
            root.add("history", arr);
            return root;
        }
        java.util.UUID me = player.method_5667();
        int added = 0;
        for (int i = history.size() - 1; i >= 0; i--) {
            ItemTradeHistoryEntry e = history.get(i);
            boolean involved = (e.sellerId != null && e.sellerId.equals(me)) || (e.buyerId != null && e.buyerId.equals(me));
            if (involved) {
                JsonObject o = new JsonObject();
                o.addProperty("at", e.at);
                o.addProperty("type", e.type);
                o.addProperty("sellerName", e.sellerName == null ? "" : e.sellerName);
                o.addProperty("buyerName", e.buyerName == null ? "" : e.buyerName);
                o.addProperty("itemId", e.itemId == null ? "" : e.itemId);
                o.addProperty("count", e.count);
                o.addProperty("price", e.price == null ? "0" : e.price);
                arr.add(o);
                if (++added >= 50) break;
            }
        }
        JsonObject root = new JsonObject();
        root.add("history", arr);
        return root;
    }

    /**
     * Only the seller may cancel. The listing is removed first, then its item is mailed back.
     * Mailbox or save errors are swallowed, and the method still returns true.
     */
    public boolean removeListing(net.minecraft.class_3222 player, String listingIdStr) {
        if (player == null || listingIdStr == null || listingIdStr.isBlank()) return false;
        purgeExpiredListings(player.method_56673());
        java.util.UUID listingId;
        try {
            listingId = java.util.UUID.fromString(listingIdStr);
        } catch (Exception e) {
            return false;
        }

        ItemAuctionListing listing = null;
        for (ItemAuctionListing l : listings) {
            if (l.getListingId().equals(listingId)) {
                listing = l;
                break;
            }
        }
        if (listing == null) return false;
        if (!listing.getSellerId().equals(player.method_5667())) return false;

        listings.remove(listing);

        try {
            // Return the listed item to the seller's mailbox
            Auction_house_cobblemon.getMailbox().addItem(listing.getSellerId(), listing.getItemId(), listing.getCount(), listing.getNbt());
            Auction_house_cobblemon.getMailbox().saveToFile(Auction_house_cobblemon.getMailboxPath());
            AuctionHouseLogger.log("ITEM_CANCELLED", "Item listing " + listing.getListingId() + " (" + listing.getItemId() + " x" + listing.getCount() + ") cancelled by " + player.method_7334().getName() + ". Sent to mailbox.");
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * A blank nbt string falls back to building the stack from item id and count. A present but
     * unparseable nbt, or one that parses to an empty stack, returns class_1799.field_8037 without
     * the fallback.
     */
    private static class_1799 parseItemStack(net.minecraft.class_5455 registryAccess, ItemAuctionListing listing) {
        if (listing == null) return class_1799.field_8037;
        try {
            String nbt = listing.getNbt();
            if (nbt == null || nbt.isBlank()) return createFallbackStack(listing.getItemId(), listing.getCount());
            class_1799 stack = class_1799.method_57360(registryAccess, net.minecraft.class_2522.method_10718(nbt)).orElse(class_1799.field_8037);
            if (!stack.method_7960()) return stack;
        } catch (Exception ignored) {}
        return class_1799.field_8037;
    }

    /**
     * Looks the id up in class_7923.field_41178; a blank id, an unknown id, a non-positive count
     * or a parse exception all give class_1799.field_8037.
     */
    private static class_1799 createFallbackStack(String itemId, int count) {
        if (itemId == null || itemId.isBlank() || count <= 0) return class_1799.field_8037;
        try {
            net.minecraft.class_2960 id = net.minecraft.class_2960.method_60654(itemId);
            net.minecraft.class_1792 item = net.minecraft.class_7923.field_41178.method_17966(id).orElse(null);
            if (item == null) return class_1799.field_8037;
            return new class_1799(item, count);
        } catch (Exception e) {
            return class_1799.field_8037;
        }
    }

    // Checks whether the whole stack fits into empty or matching main-inventory slots
    private static boolean canFullyInsert(net.minecraft.class_3222 player, class_1799 stack) {
        if (player == null || stack == null || stack.method_7960()) return false;
        // Simulates insertion over field_7547 only: an empty slot takes up to stack.method_7914(),
        // and a matching slot takes its remaining room. Example: 40 to insert with a cap of 64; a
        // matching slot holding 50 takes 14, leaving 26, and the next empty slot takes the rest.
        int remaining = stack.method_7947();
        for (class_1799 slot : player.method_31548().field_7547) {
            if (slot.method_7960()) {
                remaining -= Math.min(stack.method_7914(), remaining);
            } else if (class_1799.method_31577(slot, stack)) {
                remaining -= Math.max(0, Math.min(slot.method_7914(), stack.method_7914()) - slot.method_7947());
            }
            if (remaining <= 0) return true;
        }
        return false;
    }

    /**
     * Clears first, so a missing file leaves no listings. A malformed entry throws and ends
     * loading, though entries read before it are kept. A missing nbt becomes "" and later goes
     * through the id-and-count fallback. A missing createdAt becomes now, which restarts that
     * listing's expiry timer.
     */
    public void loadFromFile(Path file) {
        listings.clear();
        if (file == null || !Files.exists(file)) return;
        try {
            String content = Files.readString(file, StandardCharsets.UTF_8);
            JsonElement el = JsonParser.parseString(content);
            if (!el.isJsonArray()) return;
            JsonArray arr = el.getAsJsonArray();
            for (int i = 0; i < arr.size(); i++) {
                JsonElement e = arr.get(i);
                if (e == null || !e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                java.util.UUID listingId = java.util.UUID.fromString(o.get("listingId").getAsString());
                java.util.UUID sellerId = java.util.UUID.fromString(o.get("sellerId").getAsString());
                String sellerName = o.get("sellerName").getAsString();
                java.math.BigDecimal price = new java.math.BigDecimal(o.get("price").getAsString());
                String itemId = o.get("itemId").getAsString();
                int count = o.get("count").getAsInt();
                String nbt = o.has("nbt") ? o.get("nbt").getAsString() : "";
                long createdAt = o.has("createdAt") ? o.get("createdAt").getAsLong() : System.currentTimeMillis();
                ItemAuctionListing listing = new ItemAuctionListing(listingId, sellerId, sellerName, price, itemId, count, nbt, createdAt);
                listings.add(listing);
            }
        } catch (Exception e) {
        }
    }

    public void saveToFile(Path file) {
        if (file == null) return;
        try {
            if (Files.exists(file)) {
                try {
                    // The previous file is copied to .bak before the overwrite; if the copy fails,
                    // the save still goes ahead.
                    Files.copy(file, Path.of(file.toString() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {}
            }
            JsonArray arr = new JsonArray();
            for (ItemAuctionListing l : listings) {
                JsonObject o = new JsonObject();
                o.addProperty("listingId", l.getListingId().toString());
                o.addProperty("sellerId", l.getSellerId().toString());
                o.addProperty("sellerName", l.getSellerName());
                // toPlainString keeps the BigDecimal exact, so new BigDecimal in loadFromFile
                // reads back the same value; the display format would not parse.
                o.addProperty("price", l.getPrice().toPlainString());
                o.addProperty("itemId", l.getItemId());
                o.addProperty("count", l.getCount());
                o.addProperty("nbt", l.getNbt());
                o.addProperty("createdAt", l.getCreatedAt());
                arr.add(o);
            }
            Files.writeString(file, arr.toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
    }

    // Trade History for Items
    public void loadTradeHistoryFromFile(Path file) {
        // Requires a JSON object with a "history" array. Missing optional fields get defaults, and
        // a malformed entry ends loading with the earlier entries kept.
        history.clear();
        if (file == null || !Files.exists(file)) return;
        try {
            String content = Files.readString(file, StandardCharsets.UTF_8);
            JsonElement el = JsonParser.parseString(content);
            if (!el.isJsonObject() || !el.getAsJsonObject().has("history")) return;
            JsonArray arr = el.getAsJsonObject().getAsJsonArray("history");
            for (int i = 0; i < arr.size(); i++) {
                JsonObject o = arr.get(i).getAsJsonObject();
                long at = o.get("at").getAsLong();
                String type = o.get("type").getAsString();
                java.util.UUID sellerId = o.has("sellerId") ? java.util.UUID.fromString(o.get("sellerId").getAsString()) : null;
                String sellerName = o.has("sellerName") ? o.get("sellerName").getAsString() : "";
                // buyerId and buyerName may be absent or JSON null and then load as null; a
                // present sellerId must be a valid UUID string.
                java.util.UUID buyerId = o.has("buyerId") && !o.get("buyerId").isJsonNull() ? java.util.UUID.fromString(o.get("buyerId").getAsString()) : null;
                String buyerName = o.has("buyerName") && !o.get("buyerName").isJsonNull() ? o.get("buyerName").getAsString() : null;
                String itemId = o.has("itemId") ? o.get("itemId").getAsString() : "";
                int count = o.has("count") ? o.get("count").getAsInt() : 1;
                String price = o.has("price") ? o.get("price").getAsString() : "0";
                
                history.add(new ItemTradeHistoryEntry(at, type, sellerId, sellerName, buyerId, buyerName, itemId, count, price));
            }
        } catch (Exception e) {
        }
    }

    public void saveTradeHistoryToFile(Path file) {
        if (file == null) return;
        try {
            Files.createDirectories(file.getParent());
            if (Files.exists(file)) {
                try {
                    Files.copy(file, Path.of(file.toString() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {}
            }
            JsonArray arr = new JsonArray();
            for (ItemTradeHistoryEntry e : history) {
                JsonObject o = new JsonObject();
                o.addProperty("at", e.at);
                o.addProperty("type", e.type);
                // Null ids and a null buyer name are left out, so the loader's has() checks turn
                // them back into null.
                if (e.sellerId != null) o.addProperty("sellerId", e.sellerId.toString());
                o.addProperty("sellerName", e.sellerName);
                if (e.buyerId != null) o.addProperty("buyerId", e.buyerId.toString());
                if (e.buyerName != null) o.addProperty("buyerName", e.buyerName);
                o.addProperty("itemId", e.itemId);
                o.addProperty("count", e.count);
                o.addProperty("price", e.price);
                arr.add(o);
            }
            JsonObject root = new JsonObject();
            root.add("history", arr);
            Files.writeString(file, root.toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
    }
    
    /**
     * A listing expires once its age reaches listingDurationMs. Example: with a duration of
     * 86,400,000 ms, a listing created exactly that long ago is already expired because the test
     * is >=. Expired listings are collected first and then removed one by one. Each is mailed to
     * its seller and the mailbox is saved once per listing; mailbox errors are swallowed, so such
     * a listing is gone even if mailing failed.
     */
    public void purgeExpiredListings(net.minecraft.class_5455 registryAccess) {
        long now = System.currentTimeMillis();
        List<ItemAuctionListing> expired = new ArrayList<>();
        for (ItemAuctionListing l : listings) {
            if (now - l.getCreatedAt() >= AuctionHouseConfig.get().listingDurationMs) {
                expired.add(l);
            }
        }
        for (ItemAuctionListing listing : expired) {
            listings.remove(listing);
            try {
                Auction_house_cobblemon.getMailbox().addItem(listing.getSellerId(), listing.getItemId(), listing.getCount(), listing.getNbt());
                Auction_house_cobblemon.getMailbox().saveToFile(Auction_house_cobblemon.getMailboxPath());
                AuctionHouseLogger.log("ITEM_EXPIRED", "Item listing " + listing.getListingId() + " (" + listing.getItemId() + " x" + listing.getCount() + ") expired. Sent to Seller's mailbox.");
            } catch(Exception e) {}
        }
    }
}
