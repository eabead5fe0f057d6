package torterix.mc.auction_house_cobblemon;

/** Shared constants for the auction house Cobblemon mod. */
public final class AuctionHouseConstants {

    /**
     * Single mod id shared by every reader of this constant.
     */
    public static final String MOD_ID = "auction_house_cobblemon";

    private AuctionHouseConstants() {}
}
