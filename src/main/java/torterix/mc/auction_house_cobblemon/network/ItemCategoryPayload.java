/*
 * Item category choices. RequestItemListingsPayload sends them by ordinal, so declaration order
 * matters.
 */
package torterix.mc.auction_house_cobblemon.network;

public enum ItemCategoryPayload {
    ALL,
    WEAPON,
    ARMOR,
    TOOL,
    BLOCK,
    OTHER
}
