/*
 * Client-side item auction house screen with three tabs: paged market listings, the player's own
 * listings, and trade history. Each tab button and filter control sends a request payload over
 * ClientPlayNetworking and returns immediately. New data arrives as JSON text through the public
 * setters, which parse it into row lists of JsonObject. Rendering draws widgets first, then the
 * active tab's rows from those lists, and records which row the mouse is over; the click handler
 * later acts on that recorded row. Two inner dialogs, for entering a sale price and for confirming
 * a purchase, reopen this screen when they close.
 */
package torterix.mc.auction_house_cobblemon.client.screen;

import torterix.mc.auction_house_cobblemon.network.BuyItemListingPayload;
import torterix.mc.auction_house_cobblemon.network.CreateItemListingPayload;
import torterix.mc.auction_house_cobblemon.network.ItemCategoryPayload;
import torterix.mc.auction_house_cobblemon.network.ListingSortPayload;
import torterix.mc.auction_house_cobblemon.network.RemoveItemListingPayload;
import torterix.mc.auction_house_cobblemon.network.RequestItemListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestItemTradeHistoryPayload;
import torterix.mc.auction_house_cobblemon.network.RequestMyItemListingsPayload;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Holds the tab, page, sort, category, scroll and parsed rows as fields, so they survive the setup
 * method running again when a dialog returns here; only the widgets are rebuilt.
 */
@Environment(EnvType.CLIENT)
public final class ItemAuctionHouseScreen extends class_437 {
    /**
     * Picks which list the render, scroll and click methods work on; each tab button also sends
     * the request for that tab's data.
     */
    @Environment(EnvType.CLIENT)
    private enum Tab {
        AUCTION,
        MY_SALES,
        HISTORY
    }

    /**
     * Starts on AUCTION, so the first render draws the market grid and the setup's final
     * refreshListings fills it.
     */
    private Tab tab = Tab.AUCTION;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    private class_342 searchBox;

    private class_4185 tabAuctionButton;
    private class_4185 tabMySalesButton;
    private class_4185 tabHistoryButton;

    private class_4185 closeButton;

    private class_4185 sortButton;
    private ListingSortPayload sort = ListingSortPayload.NEWEST;

    private class_4185 categoryButton;
    private ItemCategoryPayload category = ItemCategoryPayload.ALL;

    private class_4185 sellOneButton;
    private class_4185 sellStackButton;

    private class_4185 prevPageButton;
    private class_4185 nextPageButton;

    /**
     * Page values are zero-based; the footer label adds one to each, so page 0 of maxPage 2 reads
     * as page 1 of 3.
     */
    private int page = 0;
    private int maxPage = 0;

    private int listScroll = 0;
    /**
     * Index into listingRows written by every AUCTION render; -1 means no card, and the click
     * handler reads it to decide what to buy.
     */
    private int hoveredRow = -1;

    /**
     * Index of the first my-sales row drawn; kept between 0 and row count minus visible rows by
     * the scroll handler and setMyListingsJson.
     */
    private int mySalesScroll = 0;
    private int hoveredMySalesIndex = -1;

    /**
     * Raw text of the last listings update, kept beside the parsed rows that all drawing and
     * clicking actually use.
     */
    private String listingsJson = "";
    private final List<JsonObject> listingRows = new ArrayList<>();

    private String myListingsJson = "";
    private final List<JsonObject> myListingRows = new ArrayList<>();

    private String tradeHistoryJson = "";
    private final List<JsonObject> historyRows = new ArrayList<>();

    /**
     * Translation key shown in the status strip above the footer; blank hides the strip, and null
     * is stored as blank.
     */
    private String statusMessageKey = "";

    /**
     * Fill colours shared by the draw helpers; hovered parts swap STROKE and SURFACE for
     * ACCENT_HOVER and SURFACE_HOVER.
     */
    private static final int BACKDROP = 0x8805080D;
    private static final int PANEL_BG = 0xF010151D;
    private static final int PANEL_BG_SOFT = 0xCC151C27;
    private static final int SURFACE = 0xCC111821;
    private static final int SURFACE_HOVER = 0xEE202B38;
    private static final int STROKE = 0xFF3D4858;
    private static final int STROKE_SOFT = 0x774B596A;
    private static final int ACCENT = 0xFFDB5B73;
    private static final int ACCENT_HOVER = 0xFFFF7188;
    private static final int GOOD = 0xFF74D69B;
    private static final int TEXT = 0xFFEAF0F6;
    private static final int MUTED = 0xFF9AA8B8;

    public ItemAuctionHouseScreen() {
        super(class_2561.method_43471("screen.auction_house_cobblemon.items.title"));
    }

    /**
     * Computes the panel, then builds every widget relative to it, so a resized window gets a
     * panel that fits.
     */
    @Override
    protected void method_25426() {
        // Keeps a 20-pixel margin on each side: a 500-wide window gives a 460-wide panel, and
        // anything over 670 wide gives the 630 cap.
        this.panelW = Math.min(630, this.field_22789 - 40);

        this.panelH = Math.min(390, this.field_22790 - 40);
        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;

        // The footer row sits 24 pixels above the panel bottom, below the divider drawn at panelH
        // - 34.
        int footerY = this.panelY + this.panelH - 24;
        // Tabs sit 22 pixels above the panel's top edge, outside the drawn panel.
        int tabsY = this.panelY - 22;

        // Switching to AUCTION clears paging and hover state before requesting, so the request
        // always asks for page 0.
        this.tabAuctionButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.auction_house_cobblemon.tab.auction"),
                b -> {
                    this.tab = Tab.AUCTION;
                    this.page = 0;
                    this.maxPage = 0;
                    this.listScroll = 0;
                    this.hoveredRow = -1;
                    refreshListings();
                }
        ).method_46434(this.panelX, tabsY, 80, 20).method_46431());

        // Resets the my-sales scroll and hover, then requests only this player's listings; the
        // rows are replaced when setMyListingsJson receives new data.
        this.tabMySalesButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.auction_house_cobblemon.tab.my_sales"),
                b -> {
                    this.tab = Tab.MY_SALES;
                    this.mySalesScroll = 0;
                    this.hoveredMySalesIndex = -1;
                    ClientPlayNetworking.send(new RequestMyItemListingsPayload());
                }
        ).method_46434(this.panelX + 85, tabsY, 100, 20).method_46431());

        // Only sets the tab and requests history; no scroll or paging state applies to this tab.
        this.tabHistoryButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.auction_house_cobblemon.tab.history"),
                b -> {
                    this.tab = Tab.HISTORY;
                    ClientPlayNetworking.send(new RequestItemTradeHistoryPayload());
                }
        ).method_46434(this.panelX + 190, tabsY, 80, 20).method_46431());

        // The setup runs again when a dialog returns here, so the box is refilled with the
        // previous search.
        String query = this.searchBox != null ? this.searchBox.method_1882() : "";
        // Right-aligned: its left edge is panelW - 134 from the panel's left, which leaves a
        // 14-pixel inset for the 120-wide box.
        this.searchBox = new class_342(
                this.field_22793,
                this.panelX + this.panelW - 14 - 120,

                this.panelY + 12,
                120,
                18,
                class_2561.method_43471("screen.auction_house_cobblemon.section.search")
        );
        // Must come after the box is built and before it is registered, so the rebuilt box shows
        // the saved query.
        this.searchBox.method_1852(query);
        this.method_37063(this.searchBox);

        // Sort (58 wide) and category (60 wide) share the 120-pixel column under the search box,
        // leaving a 2-pixel gap; each click cycles its value and re-requests the current page.
        this.sortButton = this.method_37063(class_4185.method_46430(
                sortLabel(),
                b -> {
                    cycleSort();
                    refreshListings();
                }
        ).method_46434(this.panelX + this.panelW - 14 - 120, this.panelY + 34, 58, 18).method_46431());

        this.categoryButton = this.method_37063(class_4185.method_46430(
                categoryLabel(),
                b -> {
                    cycleCategory();
                    refreshListings();
                }
        ).method_46434(this.panelX + this.panelW - 14 - 60, this.panelY + 34, 60, 18).method_46431());

        // Opens the price dialog in single-item mode; the dialog reads no stack count in this
        // mode.
        this.sellOneButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.auction_house_cobblemon.items.sell_one"),
                b -> class_310.method_1551().method_1507(new PriceInputScreen(this, false))
        ).method_46434(this.panelX + 14, this.panelY + 12, 46, 18).method_46431());

        // Same dialog with sellStack true, so the count comes from the player's held stack at
        // confirm time.
        this.sellStackButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.auction_house_cobblemon.items.sell_stack"),
                b -> class_310.method_1551().method_1507(new PriceInputScreen(this, true))
        ).method_46434(this.panelX + 64, this.panelY + 12, 54, 18).method_46431());

        // The guard keeps page from going below 0 even if the button were clickable; render also
        // disables it on page 0.
        this.prevPageButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("<"),
                b -> {
                    if (this.page > 0) {
                        this.page--;
                        refreshListings();
                    }
                }
        ).method_46434(this.panelX + 14, footerY, 20, 18).method_46431());

        // maxPage is the highest zero-based page, so the last click allowed moves page to equal
        // maxPage.
        this.nextPageButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470(">"),
                b -> {
                    if (this.page < this.maxPage) {
                        this.page++;
                        refreshListings();
                    }
                }
        ).method_46434(this.panelX + 38, footerY, 20, 18).method_46431());

        // Passing null to method_1507 replaces this screen with no screen at all.
        this.closeButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.auction_house_cobblemon.close"),
                b -> class_310.method_1551().method_1507(null)
        ).method_46434(this.panelX + this.panelW - 14 - 70, footerY, 70, 18).method_46431());

        // Runs on every setup, including each return from a dialog, so the market list is
        // re-requested whichever tab is active.
        refreshListings();
    }

    /**
     * Sends page, the current search text, sort and category; an empty query is sent when the
     * search box does not exist yet.
     */
    private void refreshListings() {
        String q = this.searchBox != null ? this.searchBox.method_1882() : "";
        ClientPlayNetworking.send(new RequestItemListingsPayload(this.page, q, this.sort, this.category));
    }

    /**
     * Public entry for outside code to re-send the same request with the current filters and page.
     */
    public void requestCurrentListings() {
        refreshListings();
    }

    /**
     * Moves to the next constant in declaration order, wrapping from the last back to the first
     * via the modulo, and relabels the button if it exists.
     */
    private void cycleSort() {
        ListingSortPayload[] values = ListingSortPayload.values();
        int next = (this.sort.ordinal() + 1) % values.length;
        this.sort = values[next];
        if (this.sortButton != null) {
            this.sortButton.method_25355(sortLabel());
        }
    }

    /**
     * Passes the raw enum constant name as the format argument, so the shown label contains that
     * name untranslated.
     */
    private class_2561 sortLabel() {
        return class_2561.method_43469("screen.auction_house_cobblemon.sort", this.sort.name());
    }

    /**
     * Same wrap-around cycling as cycleSort, applied to the category enum.
     */
    private void cycleCategory() {
        ItemCategoryPayload[] values = ItemCategoryPayload.values();
        int next = (this.category.ordinal() + 1) % values.length;
        this.category = values[next];
        if (this.categoryButton != null) {
            this.categoryButton.method_25355(categoryLabel());
        }
    }

    /**
     * Builds the key from the lower-cased constant name, e.g. ALL gives
     * "screen.auction_house_cobblemon.category.all"; Locale.ROOT keeps the lower-casing
     * independent of the user's locale.
     */
    private class_2561 categoryLabel() {
        return class_2561.method_43471("screen.auction_house_cobblemon.category." + this.category.name().toLowerCase(Locale.ROOT));
    }

    public void setStatusMessageKey(String key) {
        this.statusMessageKey = key == null ? "" : key;
    }

    /**
     * Expects an object with optional maxPage, page and a listings array; non-object array entries
     * are skipped. Any exception stops the parse silently, keeping whatever was set before it, so
     * a bad page value after a good maxPage leaves the new maxPage and no rows.
     */
    public void setListingsJson(String json) {
        this.listingsJson = json == null ? "" : json;
        this.listingRows.clear();
        try {
            JsonElement el = JsonParser.parseString(this.listingsJson);
            if (el.isJsonObject()) {
                JsonObject root = el.getAsJsonObject();
                if (root.has("maxPage")) {
                    // The server's page numbers overwrite the local ones, so a reply can move page
                    // or shrink maxPage and the footer buttons follow on the next render.
                    this.maxPage = root.get("maxPage").getAsInt();
                }
                if (root.has("page")) {
                    this.page = root.get("page").getAsInt();
                }
                if (root.has("listings") && root.get("listings").isJsonArray()) {
                    JsonArray arr = root.getAsJsonArray("listings");
                    for (int i = 0; i < arr.size(); i++) {
                        JsonElement e = arr.get(i);
                        if (e != null && e.isJsonObject()) {
                            this.listingRows.add(e.getAsJsonObject());
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Expects an object with a history array; non-object entries are skipped and a parse failure
     * leaves the list empty.
     */
    public void setTradeHistoryJson(String json) {
        this.tradeHistoryJson = json == null ? "" : json;
        this.historyRows.clear();
        try {
            JsonElement parsed = JsonParser.parseString(this.tradeHistoryJson);
            if (parsed.isJsonObject()) {
                JsonObject root = parsed.getAsJsonObject();
                if (root.has("history") && root.get("history").isJsonArray()) {
                    JsonArray arr = root.getAsJsonArray("history");
                    for (int i = 0; i < arr.size(); i++) {
                        JsonElement e = arr.get(i);
                        if (e != null && e.isJsonObject()) {
                            this.historyRows.add(e.getAsJsonObject());
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the fallback field_8037 for a blank id, an id not found in the item registry, or an
     * id that throws while parsing; otherwise the count is clamped to 1..64, so 0 becomes 1 and
     * 100 becomes 64.
     */
    private static class_1799 createItemStack(String itemId, int count) {
        if (itemId == null || itemId.isBlank()) {
            return class_1799.field_8037;
        }
        try {
            class_2960 rl = class_2960.method_60654(itemId);
            class_1792 item = class_7923.field_41178.method_17966(rl).orElse(null);
            if (item == null) {
                return class_1799.field_8037;
            }
            int c = Math.max(1, Math.min(64, count));
            return new class_1799(item, c);
        } catch (Exception ignored) {
            return class_1799.field_8037;
        }
    }

    /**
     * Unlike the market listings, this reply is a top-level JSON array; any other shape leaves the
     * list empty.
     */
    public void setMyListingsJson(String json) {
        this.myListingsJson = json == null ? "" : json;
        this.myListingRows.clear();
        try {
            JsonElement el = JsonParser.parseString(this.myListingsJson);
            if (el.isJsonArray()) {
                JsonArray arr = el.getAsJsonArray();
                for (int i = 0; i < arr.size(); i++) {
                    JsonElement e = arr.get(i);
                    if (e != null && e.isJsonObject()) {
                        this.myListingRows.add(e.getAsJsonObject());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // A shorter list pulls the scroll back, so the last rows stay in view.
        this.mySalesScroll = Math.min(this.mySalesScroll, Math.max(0, this.myListingRows.size() - Math.max(1, listH() / 22)));
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (this.tab == Tab.AUCTION && this.searchBox != null) {
            return;
        }
    }

    /**
     * The base render draws the background again before its widgets. The background is drawn
     * once, at the start of method_25394, so that call draws nothing over the panel.
     */
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Drawing order matters: background and panel first, then the base render draws the widgets,
     * then the tab content goes on top, then title, footer and status last.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The base background is called directly here because this class's own override draws
        // nothing.
        super.method_25420(graphics, mouseX, mouseY, partialTick);
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, BACKDROP);
        drawPanel(graphics);

        super.method_25394(graphics, mouseX, mouseY, partialTick);

        // Hover indices are recomputed every frame before drawing, so the click handler always
        // sees the card or row under the mouse at the last frame.
        if (this.tab == Tab.AUCTION) {
            this.hoveredRow = computeHoveredRow(mouseX, mouseY);
            drawListingTable(graphics);
        } else if (this.tab == Tab.MY_SALES) {
            this.hoveredMySalesIndex = computeHoveredMySalesIndex(mouseX, mouseY);
            drawMySalesList(graphics);
        } else {
            drawHistoryList(graphics);
        }

        // The title is drawn twice, once dark and offset by one pixel right and down, then in TEXT
        // on top, which gives it a shadow.
        class_2561 title = class_2561.method_43471("screen.auction_house_cobblemon.items.title");
        graphics.method_27534(this.field_22793, title, this.panelX + this.panelW / 2 + 1, this.panelY + 7, 0xAA000000);
        graphics.method_27534(this.field_22793, title, this.panelX + this.panelW / 2, this.panelY + 6, TEXT);

        if (this.tab == Tab.AUCTION) {
            String pageLabel = Integer.toString(this.page + 1);
            String maxPageLabel = Integer.toString(this.maxPage + 1);
            graphics.method_27535(this.field_22793,
                    class_2561.method_43469("screen.auction_house_cobblemon.page", pageLabel, maxPageLabel),
                    this.panelX + 64, this.panelY + this.panelH - 22, MUTED);
        }

        // Visibility and enabled state are set every frame: both arrows are hidden off the AUCTION
        // tab, prev is disabled on page 0 and next is disabled once page reaches maxPage.
        if (this.prevPageButton != null) {
            this.prevPageButton.field_22764 = this.tab == Tab.AUCTION;
            this.prevPageButton.field_22763 = this.tab == Tab.AUCTION && this.page > 0;
        }
        if (this.nextPageButton != null) {
            this.nextPageButton.field_22764 = this.tab == Tab.AUCTION;
            this.nextPageButton.field_22763 = this.tab == Tab.AUCTION && this.page < this.maxPage;
        }

        if (!this.statusMessageKey.isBlank()) {
            drawStatus(graphics, class_2561.method_43471(this.statusMessageKey), this.panelX + 14, this.panelY + this.panelH - 46);
        }
    }

    /**
     * Layers the panel: a dark offset shadow, a STROKE border one pixel larger, the body, a header
     * band to y+28 with a 2-pixel accent strip, and two dividers, one just above the list area
     * (y+64) and one above the footer.
     */
    private void drawPanel(class_332 graphics) {
        graphics.method_25294(this.panelX + 4, this.panelY + 6, this.panelX + this.panelW + 4, this.panelY + this.panelH + 6, 0x77000000);
        graphics.method_25294(this.panelX - 1, this.panelY - 1, this.panelX + this.panelW + 1, this.panelY + this.panelH + 1, STROKE);
        graphics.method_25294(this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + this.panelH, PANEL_BG);

        graphics.method_25294(this.panelX + 1, this.panelY + 1, this.panelX + this.panelW - 1, this.panelY + 28, PANEL_BG_SOFT);
        graphics.method_25294(this.panelX + 1, this.panelY + 1, this.panelX + this.panelW - 1, this.panelY + 3, ACCENT);
        graphics.method_25294(this.panelX + 12, this.panelY + 64, this.panelX + this.panelW - 12, this.panelY + 65, STROKE_SOFT);
        graphics.method_25294(this.panelX + 12, this.panelY + this.panelH - 34, this.panelX + this.panelW - 12, this.panelY + this.panelH - 33, STROKE_SOFT);
    }

    /**
     * Draws a bordered list background with a faint highlight line along its top inside edge.
     */
    private void drawSurface(class_332 graphics, int x, int y, int w, int h) {
        graphics.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, STROKE);
        graphics.method_25294(x, y, x + w, y + h, SURFACE);
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + 2, STROKE_SOFT);
    }

    /**
     * Hover swaps the border, fill and top highlight colours; the shadow sits 3 pixels right and 4
     * pixels down.
     */
    private void drawCard(class_332 graphics, int x, int y, int w, int h, boolean hovered) {
        graphics.method_25294(x + 3, y + 4, x + w + 3, y + h + 4, 0x55000000);
        graphics.method_25294(x, y, x + w, y + h, hovered ? ACCENT_HOVER : STROKE);
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, hovered ? SURFACE_HOVER : SURFACE);
        graphics.method_25294(x + 2, y + 2, x + w - 2, y + 3, hovered ? 0x99FFFFFF : STROKE_SOFT);
    }

    /**
     * Flat row background with a one-pixel border; the border becomes the accent colour when
     * hovered.
     */
    private void drawRowSurface(class_332 graphics, int x, int y, int w, int h, boolean hovered) {
        graphics.method_25294(x, y, x + w, y + h, hovered ? ACCENT_HOVER : STROKE_SOFT);
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, hovered ? SURFACE_HOVER : SURFACE);
    }

    /**
     * Centres the label horizontally and offsets it by (h - 8) / 2, at least 1: a 12-high pill
     * puts the text 2 pixels down, a 14-high one 3 pixels down.
     */
    private void drawActionPill(class_332 graphics, class_2561 label, int x, int y, int w, int h, int fill) {
        graphics.method_25294(x, y, x + w, y + h, 0xAA000000);
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        graphics.method_27534(this.field_22793, label, x + w / 2, y + Math.max(1, (h - 8) / 2), TEXT);
    }

    /**
     * Width is the text width plus 16, capped at panelW - 28 so the strip never runs past the
     * panel's inner margin; a GOOD bar marks its left edge.
     */
    private void drawStatus(class_332 graphics, class_2561 status, int x, int y) {
        int w = Math.min(this.panelW - 28, this.field_22793.method_27525(status) + 16);
        graphics.method_25294(x, y - 4, x + w, y + 14, 0xAA172414);
        graphics.method_25294(x, y - 4, x + 2, y + 14, GOOD);
        graphics.method_27535(this.field_22793, status, x + 8, y, TEXT);
    }

    /**
     * Draws only the centred label; callers draw the surface behind it first.
     */
    private void drawEmptyState(class_332 graphics, class_2561 label, int x, int y, int w, int h) {
        graphics.method_27534(this.field_22793, label, x + w / 2, y + h / 2 - 4, MUTED);
    }

    /**
     * Null becomes an empty string; the width passed to method_27523 is never below 8, even when a
     * narrow cell computes a negative width.
     */
    private String fitText(String value, int maxWidth) {
        if (value == null) {
            return "";
        }
        return this.field_22793.method_27523(value, Math.max(8, maxWidth));
    }

    /**
     * The list area starts 70 pixels below the panel top, past the header, controls and divider,
     * and is inset 12 pixels each side.
     */
    private int listX() {
        return this.panelX + 12;
    }

    private int listY() {
        return this.panelY + 70;
    }

    private int listW() {
        return this.panelW - 24;
    }

    /**
     * Reserves 70 pixels on top and 32 at the bottom for the footer; a 390-high panel leaves 288
     * pixels for the list.
     */
    private int listH() {
        return this.panelH - 70 - 32;
    }

    /**
     * Three cells share the list width after 16 pixels of padding: a 630-wide panel gives listW
     * 606 and cells (606 - 16) / 3 = 196 wide.
     */
    private int cellW() {
        return (listW() - 16) / 3;
    }

    private int cellH() {
        return 78;
    }

    private int columns() {
        return 3;
    }

    /**
     * At least one row even if the list is shorter than a cell; 288 / 78 gives 3 rows, so at most
     * 9 cards are shown.
     */
    private int visibleRows() {
        return Math.max(1, listH() / cellH());
    }

    /**
     * Maps the mouse to a card index on the current page. The 8-pixel shift matches paddingX in
     * drawListingTable, so both must change together. Example with 196-wide cells: 200 pixels
     * right of the padding and 100 down gives column 1 and row 1, so index 1 * 3 + 1 = 4.
     */
    private int computeHoveredRow(int mouseX, int mouseY) {
        int x = listX();
        int y = listY();
        int w = listW();
        int h = listH();
        if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
            return -1;
        }

        int localX = mouseX - x - 8;
        int localY = mouseY - y;
        int col = localX / cellW();
        if (col < 0 || col >= columns()) {
            return -1;
        }
        int row = localY / cellH();
        if (row < 0 || row >= visibleRows()) {
            return -1;
        }

        int idx = row * columns() + col;
        // An index past the rows actually loaded, such as an empty slot in the last row, counts as
        // no hover.
        return (idx >= 0 && idx < this.listingRows.size()) ? idx : -1;
    }

    /**
     * Lays out cards row-major, three per row, starting at index 0; rows beyond visibleRows * 3
     * are not drawn and have no hover, since there is no scrolling inside a page.
     */
    private void drawListingTable(class_332 graphics) {
        int x = listX();
        int y = listY();
        int w = listW();
        int h = listH();

        int cellW = cellW();
        int cellH = cellH();

        drawSurface(graphics, x, y, w, h);

        int rows = visibleRows();
        int startIndex = 0;
        int endIndex = Math.min(this.listingRows.size(), rows * columns());

        int paddingX = 8;
        for (int idx = startIndex; idx < endIndex; idx++) {
            int local = idx - startIndex;
            int row = local / columns();
            int col = local % columns();
            int cx = x + paddingX + col * cellW;
            int cy = y + row * cellH;

            JsonObject rowObj = this.listingRows.get(idx);
            // Missing fields fall back to an empty id, count 1 and price "0", so a partial row
            // still draws; an empty id draws "?" and no icon.
            String itemId = rowObj.has("itemId") ? rowObj.get("itemId").getAsString() : "";
            int count = rowObj.has("count") ? rowObj.get("count").getAsInt() : 1;
            String price = rowObj.has("price") ? rowObj.get("price").getAsString() : "0";

            boolean hovered = idx == this.hoveredRow;

            // Cards are inset 4 pixels narrower and 6 shorter than the cell, leaving gaps between
            // neighbours.
            drawCard(graphics, cx, cy + 2, cellW - 4, cellH - 6, hovered);

            class_1799 stack = createItemStack(itemId, count);
            if (!stack.method_7960()) {
                graphics.method_51427(stack, cx + 8, cy + 8);
                graphics.method_51431(this.field_22793, stack, cx + 8, cy + 8);
            }

            class_2561 name = localizeItemName(itemId);
            // Name and count are centred 10 pixels right of the card centre to clear the icon
            // drawn at the left; the name width leaves 44 pixels for that.
            graphics.method_25300(this.field_22793, fitText(name.getString(), cellW - 44), cx + (cellW - 2) / 2 + 10, cy + 10, TEXT);

            graphics.method_27534(this.field_22793,
                    class_2561.method_43469("screen.auction_house_cobblemon.items.count", Integer.toString(count)),
                    cx + (cellW - 2) / 2 + 10, cy + 24, MUTED);
            graphics.method_25300(this.field_22793, fitText(price + "$", cellW - 16), cx + (cellW - 2) / 2, cy + 38, GOOD);

            // The buy pill is at most 70 wide, centred near the card bottom, and only drawn;
            // clicks are handled through hoveredRow in method_25402, so a click anywhere on a
            // hovered card opens the confirm dialog.
            int btnW = Math.min(70, cellW - 14);
            int btnH = 12;
            int btnX = cx + (cellW - 2 - btnW) / 2;
            int btnY = cy + cellH - 16;
            int btnBg = hovered ? ACCENT_HOVER : ACCENT;
            drawActionPill(graphics,
                    class_2561.method_43471("screen.auction_house_cobblemon.buy"), btnX, btnY, btnW, btnH, btnBg);
        }

        if (this.listingRows.isEmpty()) {
            drawEmptyState(graphics, class_2561.method_43471("screen.auction_house_cobblemon.none"), x, y, w, h);
        }
    }

    /**
     * Rows are 22 pixels tall and offset by the scroll; e.g. with scroll 5, a mouse 50 pixels into
     * the list is over index 5 + 2 = 7.
     */
    private int computeHoveredMySalesIndex(int mouseX, int mouseY) {
        int x = listX();
        int y = listY();
        int w = listW();
        int h = listH();
        if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
            return -1;
        }
        int rowH = 22;
        int idx = this.mySalesScroll + (mouseY - y) / rowH;
        return (idx >= 0 && idx < this.myListingRows.size()) ? idx : -1;
    }

    /**
     * Draws only rows from mySalesScroll up to the number that fit, 13 rows for a 288-high list.
     */
    private void drawMySalesList(class_332 graphics) {
        int x = listX();
        int y = listY();
        int w = listW();
        int h = listH();

        drawSurface(graphics, x, y, w, h);

        int rowH = 22;
        int rows = Math.max(1, h / rowH);
        int start = this.mySalesScroll;
        int end = Math.min(this.myListingRows.size(), start + rows);
        for (int i = start; i < end; i++) {
            JsonObject o = this.myListingRows.get(i);
            int ry = y + (i - start) * rowH;
            boolean hovered = i == this.hoveredMySalesIndex;
            drawRowSurface(graphics, x + 4, ry + 2, w - 8, rowH - 4, hovered);

            String itemId = o.has("itemId") ? o.get("itemId").getAsString() : "";
            int count = o.has("count") ? o.get("count").getAsInt() : 1;
            String price = o.has("price") ? o.get("price").getAsString() : "0";

            class_2561 name = localizeItemName(itemId);
            class_1799 stack = createItemStack(itemId, count);
            if (!stack.method_7960()) {
                graphics.method_51427(stack, x + 8, ry + 3);
                graphics.method_51431(this.field_22793, stack, x + 8, ry + 3);
            }
            // The name gets the width left over after the count, price and remove columns on the
            // right, but never less than 40; a 606-wide list gives 376.
            graphics.method_25303(this.field_22793, fitText(name.getString(), Math.max(40, w - 230)), x + 30, ry + 7, TEXT);
            graphics.method_27535(this.field_22793, class_2561.method_43470("x" + count), x + w - 150, ry + 7, MUTED);
            graphics.method_27535(this.field_22793, class_2561.method_43470(price + "$"), x + w - 110, ry + 7, GOOD);

            // The remove pill is drawn at a fixed spot near the right edge, but the click handler
            // acts on the whole hovered row, not only this pill.
            int btnW = 60;
            int btnX = x + w - 70;
            int btnY = ry + 4;
            drawActionPill(graphics,
                    class_2561.method_43471("screen.auction_house_cobblemon.my_sales.remove"), btnX, btnY, btnW, 14, hovered ? ACCENT_HOVER : ACCENT);
        }

        if (this.myListingRows.isEmpty()) {
            drawEmptyState(graphics, class_2561.method_43471("screen.auction_house_cobblemon.none"), x, y, w, h);
        }
    }

    /**
     * Shows only as many entries as fit from the top of historyRows; there is no scroll for this
     * tab, so later entries are not drawn.
     */
    private void drawHistoryList(class_332 graphics) {
        int x = listX();
        int y = listY();
        int w = listW();
        int h = listH();

        drawSurface(graphics, x, y, w, h);

        int rowH = 22;
        int rows = Math.max(1, h / rowH);
        for (int i = 0; i < rows; i++) {
            int ry = y + i * rowH;
            if (i >= this.historyRows.size()) {
                break;
            }
            JsonObject o = this.historyRows.get(i);
            String type = o.has("type") ? o.get("type").getAsString() : "";
            String seller = o.has("sellerName") ? o.get("sellerName").getAsString() : "";
            String buyer = o.has("buyerName") ? o.get("buyerName").getAsString() : "";
            String itemId = o.has("itemId") ? o.get("itemId").getAsString() : "";
            int count = o.has("count") ? o.get("count").getAsInt() : 1;
            String price = o.has("price") ? o.get("price").getAsString() : "0";

            drawRowSurface(graphics, x + 4, ry + 2, w - 8, rowH - 4, false);

            // The type string is lower-cased into a translation key, so type "SALE" would look up
            // "...item_history.type.sale".
            class_2561 typeComp = class_2561.method_43471("screen.auction_house_cobblemon.item_history.type." + type.toLowerCase(Locale.ROOT));
            // The line key receives six arguments in order: translated type, seller, buyer, item
            // name, "x" plus count, price plus "$".
            String line = class_2561.method_43469(
                    "screen.auction_house_cobblemon.item_history.line",
                    typeComp.getString(),
                    seller,
                    buyer,
                    localizeItemName(itemId).getString(),
                    "x" + count,
                    price + "$"
            ).getString();
            graphics.method_25303(this.field_22793, fitText(line, w - 20), x + 10, ry + 7, TEXT);
        }

        if (this.historyRows.isEmpty()) {
            drawEmptyState(graphics, class_2561.method_43471("screen.auction_house_cobblemon.history.empty"), x, y, w, h);
        }
    }

    /**
     * Only the MY_SALES tab consumes scroll input, and only over the list area; everywhere else
     * the base handler gets the event.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int x = listX();
        int y = listY();
        int w = listW();
        int h = listH();
        if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }

        if (this.tab == Tab.AUCTION) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }
        if (this.tab == Tab.HISTORY) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }

        // Moves one row per scroll event and clamps to 0..rows-above-view: 20 listings with 13
        // visible allow scroll 0..7. Hover is cleared until the next render recomputes it.
        int rowH = 22;
        int rows = Math.max(1, h / rowH);
        int maxScroll = Math.max(0, this.myListingRows.size() - rows);
        if (scrollY > 0) {
            this.mySalesScroll = Math.max(0, this.mySalesScroll - 1);
        } else if (scrollY < 0) {
            this.mySalesScroll = Math.min(maxScroll, this.mySalesScroll + 1);
        }
        this.hoveredMySalesIndex = -1;
        return true;
    }

    /**
     * Relies on the hover indices set by the last render rather than re-testing the mouse
     * position; rows without a listingId fall through to the base handler.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.tab == Tab.AUCTION && button == 0) {
            if (this.hoveredRow >= 0 && this.hoveredRow < this.listingRows.size()) {
                JsonObject row = this.listingRows.get(this.hoveredRow);
                if (row.has("listingId")) {
                    String listingId = row.get("listingId").getAsString();
                    String itemId = row.has("itemId") ? row.get("itemId").getAsString() : "";
                    int count = row.has("count") ? row.get("count").getAsInt() : 1;
                    String price = row.has("price") ? row.get("price").getAsString() : "0";
                    // Opens the confirm dialog with a copy of the row's fields; nothing is sent
                    // until the player confirms there.
                    class_310.method_1551().method_1507(new ItemBuyConfirmScreen(this, listingId, itemId, count, price));
                    return true;
                }
            }
        }

        if (this.tab == Tab.MY_SALES && button == 0) {
            if (this.hoveredMySalesIndex >= 0 && this.hoveredMySalesIndex < this.myListingRows.size()) {
                JsonObject row = this.myListingRows.get(this.hoveredMySalesIndex);
                if (row.has("listingId")) {
                    // Removal is sent immediately with no confirm step, and the row stays shown
                    // until a new my-listings reply replaces the list.
                    ClientPlayNetworking.send(new RemoveItemListingPayload(row.get("listingId").getAsString()));
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Modal dialog that collects a price and sends a create-listing request, then returns to the
     * parent screen.
     */
    @Environment(EnvType.CLIENT)
    private final class PriceInputScreen extends class_437 {
        private final ItemAuctionHouseScreen parent;
        private final boolean sellStack;
        private class_342 priceBox;

        private PriceInputScreen(ItemAuctionHouseScreen parent, boolean sellStack) {
            super(class_2561.method_43471("screen.auction_house_cobblemon.items.sell.title"));
            this.parent = parent;
            this.sellStack = sellStack;
        }

        /**
         * Lays out a centred 260 by 110 box; draw code repeats the same numbers, so both must
         * change together.
         */
        @Override
        protected void method_25426() {
            int w = 260;
            int h = 110;
            int x = (this.field_22789 - w) / 2;
            int y = (this.field_22790 - h) / 2;

            this.priceBox = new class_342(this.field_22793, x + 20, y + 50, w - 40, 18, class_2561.method_43471("screen.auction_house_cobblemon.items.sell.price"));
            // The price box starts filled with "1000".
            this.priceBox.method_1852("1000");
            this.method_37063(this.priceBox);

            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("screen.auction_house_cobblemon.confirm"),
                    b -> {
                        // Text that does not parse as a double is sent as price -1 rather than
                        // blocking the send.
                        double price;
                        try {
                            price = Double.parseDouble(this.priceBox.method_1882());
                        } catch (Exception ignored) {
                            price = -1;
                        }
                        // Count is 1 unless in stack mode with field_1724 present, in which case
                        // it comes from method_6047().method_7947().
                        int count = 1;
                        if (this.sellStack && class_310.method_1551().field_1724 != null) {
                            count = class_310.method_1551().field_1724.method_6047().method_7947();
                        }
                        // Sends, switches back to the parent, then asks the parent for listings;
                        // the parent's setup also requests them when it is shown again.
                        ClientPlayNetworking.send(new CreateItemListingPayload(price, count));
                        class_310.method_1551().method_1507(this.parent);
                        this.parent.refreshListings();
                    }
            ).method_46434(x + 20, y + 78, 100, 18).method_46431());

            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("screen.auction_house_cobblemon.cancel"),
                    b -> class_310.method_1551().method_1507(this.parent)
            ).method_46434(x + w - 20 - 100, y + 78, 100, 18).method_46431());
        }

        /**
         * Draws nothing, so the background is drawn only by the explicit call at the start of
         * method_25394.
         */
        @Override
        public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            // Same drawing order as the parent: background, the box frame, then widgets, then the
            // labels on top.
            super.method_25420(graphics, mouseX, mouseY, partialTick);

            int w = 260;
            int h = 110;
            int x = (this.field_22789 - w) / 2;
            int y = (this.field_22790 - h) / 2;
            graphics.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A2A2A);
            graphics.method_25294(x, y, x + w, y + h, 0xAA0B0B0B);
            super.method_25394(graphics, mouseX, mouseY, partialTick);
            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("screen.auction_house_cobblemon.items.sell.title"),
                    this.field_22789 / 2, y + 12, 0xFFFFFF);
            graphics.method_27535(this.field_22793,
                    class_2561.method_43471("screen.auction_house_cobblemon.items.sell.price"),
                    x + 20, y + 38, 0xFFE0E0E0);
        }

        @Override
        public boolean method_25421() {
            return false;
        }
    }

    /**
     * Confirmation dialog holding one listing's id, item, count and price copied from the clicked
     * row; confirming sends the buy request.
     */
    @Environment(EnvType.CLIENT)
    private final class ItemBuyConfirmScreen extends class_437 {
        private final ItemAuctionHouseScreen parent;
        private final String listingId;
        private final String itemId;
        private final int count;
        private final String price;

        private ItemBuyConfirmScreen(ItemAuctionHouseScreen parent, String listingId, String itemId, int count, String price) {
            super(class_2561.method_43471("screen.auction_house_cobblemon.item_buy_confirm.title"));
            this.parent = parent;
            this.listingId = listingId;
            this.itemId = itemId;
            this.count = count;
            this.price = price;
        }

        @Override
        protected void method_25426() {
            int w = 260;
            int h = 110;
            int x = (this.field_22789 - w) / 2;
            int y = (this.field_22790 - h) / 2;

            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("screen.auction_house_cobblemon.confirm"),
                    b -> {
                        // Here the parent refresh is requested before switching back, the reverse
                        // of the sell dialog's order.
                        ClientPlayNetworking.send(new BuyItemListingPayload(this.listingId));
                        this.parent.refreshListings();
                        class_310.method_1551().method_1507(this.parent);
                    }
            ).method_46434(x + 20, y + 70, 100, 18).method_46431());

            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("screen.auction_house_cobblemon.cancel"),
                    b -> class_310.method_1551().method_1507(this.parent)
            ).method_46434(x + w - 20 - 100, y + 70, 100, 18).method_46431());
        }

        @Override
        public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            super.method_25420(graphics, mouseX, mouseY, partialTick);

            int w = 260;
            int h = 110;
            int x = (this.field_22789 - w) / 2;
            int y = (this.field_22790 - h) / 2;
            graphics.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A2A2A);
            graphics.method_25294(x, y, x + w, y + h, 0xAA0B0B0B);
            super.method_25394(graphics, mouseX, mouseY, partialTick);

            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("screen.auction_house_cobblemon.item_buy_confirm.title"),
                    this.field_22789 / 2, y + 10, 0xFFFFFF);

            // Builds the prompt from the stored copies, so it shows the row as it was when clicked
            // even if the listings change meanwhile.
            String itemName = localizeItemName(this.itemId).getString();
            String prompt = class_2561.method_43469(
                    "screen.auction_house_cobblemon.item_buy_confirm.prompt",
                    itemName,
                    "x" + this.count,
                    this.price + "$"
            ).getString();
            graphics.method_27534(this.field_22793, class_2561.method_43470(prompt), this.field_22789 / 2, y + 38, 0xFFE0E0E0);
        }

        @Override
        public boolean method_25421() {
            return false;
        }
    }

    /**
     * Uses the same registry lookup as createItemStack: blank ids give "?", unknown or malformed
     * ids give the raw id as literal text, and found items give method_7848's result.
     */
    private static class_2561 localizeItemName(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return class_2561.method_43470("?");
        }
        try {
            class_2960 rl = class_2960.method_60654(itemId);
            class_1792 item = class_7923.field_41178.method_17966(rl).orElse(null);
            if (item == null) {
                return class_2561.method_43470(itemId);
            }
            return item.method_7848();
        } catch (Exception ignored) {
            return class_2561.method_43470(itemId);
        }
    }

    /**
     * Returns false without calling the base; each dialog overrides method_25421 the same way.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
