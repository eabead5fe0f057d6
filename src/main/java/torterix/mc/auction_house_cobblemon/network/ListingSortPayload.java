/*
 * Sort options, sent by ordinal in the request payloads, so declaration order matters.
 */
package torterix.mc.auction_house_cobblemon.network;

public enum ListingSortPayload {
    NEWEST,
    PRICE_ASC,
    PRICE_DESC,
    LEVEL_DESC,
    ENDING_SOON
}
