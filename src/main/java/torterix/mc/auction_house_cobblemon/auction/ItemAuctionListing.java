/*
 * Immutable value holder for one item put up for sale: the seller, a BigDecimal price, and the
 * item as a registry id, a stack count and an SNBT string. The two constructors differ only in
 * where the creation time comes from. The seven-argument form stamps the current wall-clock time,
 * while the eight-argument form takes a given value so an earlier time can be restored. Getters
 * return the fields as stored, and no argument is checked for null or range.
 */
package torterix.mc.auction_house_cobblemon.auction;

import java.math.BigDecimal;
import java.util.UUID;

public final class ItemAuctionListing {

    private final UUID listingId;
    private final UUID sellerId;
    private final String sellerName;
    private final BigDecimal price;

    private final String itemId;
    private final int count;
    private final String nbt;   // SNBT

    /**
     * Milliseconds since the epoch, as given by System.currentTimeMillis in the shorter
     * constructor.
     */
    private final long createdAt;

    public ItemAuctionListing(
            UUID listingId,
            UUID sellerId,
            String sellerName,
            BigDecimal price,
            String itemId,
            int count,
            String nbt
    ) {
        this.listingId = listingId;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.price = price;
        this.itemId = itemId;
        this.count = count;
        this.nbt = nbt;
        this.createdAt = System.currentTimeMillis();
    }

    public ItemAuctionListing(
            UUID listingId,
            UUID sellerId,
            String sellerName,
            BigDecimal price,
            String itemId,
            int count,
            String nbt,
            long createdAt
    ) {
        this.listingId = listingId;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.price = price;
        this.itemId = itemId;
        this.count = count;
        this.nbt = nbt;
        this.createdAt = createdAt;
    }

    public UUID getListingId() { return listingId; }
    public UUID getSellerId() { return sellerId; }
    public String getSellerName() { return sellerName; }
    public BigDecimal getPrice() { return price; }

    public String getItemId() { return itemId; }
    public int getCount() { return count; }
    public String getNbt() { return nbt; }

    public long getCreatedAt() { return createdAt; }
}
