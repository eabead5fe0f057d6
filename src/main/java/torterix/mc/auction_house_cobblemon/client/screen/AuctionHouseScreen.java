/*
 * Client screen for a Cobblemon auction house with five tabs: a paged grid of listings, the
 * player's own listings, online players for trade requests, trade history, and a mailbox of items
 * or Pokémon to claim. Data arrives only asynchronously: method_25426 and the buttons send request
 * payloads through ClientPlayNetworking, and public setters such as setListingsJson and
 * setMailboxJson take the server's JSON replies and parse them into row lists that later frames
 * read. Each frame, method_25394 recomputes the hovered index for the active tab, and method_25402
 * acts on that stored index, so clicks follow the last drawn layout. Small nested screens for
 * buying, pricing, offers, counter-offers and details each keep the parent and return to that same
 * instance, so its tab, rows and scroll positions survive.
 */
package torterix.mc.auction_house_cobblemon.client.screen;

import torterix.mc.auction_house_cobblemon.client.AuctionHouseCobblemonClientHooks;
import torterix.mc.auction_house_cobblemon.network.BuyListingPayload;
import torterix.mc.auction_house_cobblemon.network.CreateListingPayload;
import torterix.mc.auction_house_cobblemon.network.ListingSortPayload;
import torterix.mc.auction_house_cobblemon.network.ProposeCounterOfferPayload;
import torterix.mc.auction_house_cobblemon.network.ProposeOfferPayload;
import torterix.mc.auction_house_cobblemon.network.RemoveAllMyListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RemoveListingPayload;
import torterix.mc.auction_house_cobblemon.network.RequestListingDetailsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestMailboxPayload;
import torterix.mc.auction_house_cobblemon.network.RequestMyListingsPayload;
import torterix.mc.auction_house_cobblemon.network.RequestOffersPayload;
import torterix.mc.auction_house_cobblemon.network.RequestTradeHistoryPayload;
import torterix.mc.auction_house_cobblemon.network.RespondCounterOfferPayload;
import torterix.mc.auction_house_cobblemon.network.RespondOfferPayload;
import torterix.mc.auction_house_cobblemon.network.TradeRequestPayload;
import torterix.mc.auction_house_cobblemon.network.UpdateListingPricePayload;

import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.util.math.QuaternionUtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_640;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Shared state is the active tab, one parsed row list per tab, a scroll offset and a hovered index
 * per tab, and a cache of per-listing Pokémon details. Hovered indices are written during
 * rendering and read by the click handler, so they must be recomputed before a click is handled.
 */
@Environment(EnvType.CLIENT)
public class AuctionHouseScreen extends class_437 {
	/**
	 * Picks which branch runs in rendering, scrolling and click handling. In method_25394 the
	 * final else branch draws MAILBOX, because the other four tabs are tested first.
	 */
	@Environment(EnvType.CLIENT)
	private enum Tab {
		AUCTION,
		MY_SALES,
		TRADE,
		HISTORY,
		MAILBOX
	}

	/**
	 * Starts on AUCTION, so the first method_25426 call sends refreshListings for page 0.
	 */
	private Tab tab = Tab.AUCTION;
	/**
	 * Raw JSON last passed to setListingsJson. Drawing and clicks read only the parsed
	 * listingRows.
	 */
	private String listingsJson = "";
	/**
	 * A translation key, not display text. While it is blank no status strip is drawn. Otherwise
	 * method_25394 draws it above the footer on every tab.
	 */
	private String statusMessageKey = "";

	private String offersJson = "";

	private String myListingsJson = "";

	private String tradeHistoryJson = "";
	/**
	 * One page of listings in server order. The grid addresses it by a flat index (grid row × 3 +
	 * column). method_25426 clears it, and each parsed listings reply replaces it.
	 */
	private final java.util.List<com.google.gson.JsonObject> listingRows = new java.util.ArrayList<>();
	/**
	 * Parsed offers. OfferListScreen reads this list through its parent reference, so replies that
	 * reach either setOffersJson update the same rows.
	 */
	private final java.util.List<com.google.gson.JsonObject> offerRows = new java.util.ArrayList<>();
	private final java.util.List<com.google.gson.JsonObject> myListingRows = new java.util.ArrayList<>();

	/**
	 * Shown without scrolling: drawHistoryList draws only as many entries as fit the list height.
	 */
	private final java.util.List<com.google.gson.JsonObject> historyRows = new java.util.ArrayList<>();
	private String mailboxJson = "";
	private final java.util.List<com.google.gson.JsonObject> mailboxRows = new java.util.ArrayList<>();
	/**
	 * Index of the first visible mailbox row. The scroll handler clamps it to between 0 and the
	 * row count minus the visible rows.
	 */
	private int mailboxScroll = 0;
	/**
	 * -1 when the pointer is over no mailbox row. It is recomputed each frame only while the
	 * MAILBOX tab is drawn.
	 */
	private int hoveredMailboxIndex = -1;
	private class_4185 tabMailboxButton;

	/**
	 * Maps a listingId to the Pokémon JSON object delivered by onListingDetails. No method here
	 * removes entries, so details stay available when the same listing shows up again on a later
	 * page.
	 */
	private final java.util.Map<String, com.google.gson.JsonObject> listingDetailsCache = new java.util.concurrent.ConcurrentHashMap<>();
	/**
	 * ListingIds already asked for, so hovering over a card does not send a request on every
	 * frame. setListingsJson empties it, which lets ids that never got a cached answer be
	 * requested again.
	 */
	private final java.util.Set<String> listingDetailsRequested = new java.util.HashSet<>();

	/**
	 * Panel geometry, set in method_25426: at most 630×390, centred, and kept at least 20 px
	 * inside each window edge.
	 */
	private int panelX;
	private int panelY;
	private int panelW;
	private int panelH;

	/**
	 * Zero-based. The footer shows page + 1, and the server's reply overwrites both page and
	 * maxPage.
	 */
	private int page = 0;
	private int maxPage = 0;
	/**
	 * Advanced by cycleSort in enum declaration order and sent with every listings request.
	 */
	private ListingSortPayload sort = ListingSortPayload.NEWEST;
	/**
	 * Search text seen on the last tick. method_25426 writes it back into the new searchBox, so a
	 * rebuild does not look like a new query and does not reset the page.
	 */
	private String lastQuery = "";

	/**
	 * Measured in grid rows of three cards, not in listings.
	 */
	private int listScroll = 0;
	/**
	 * Flat index into listingRows, or -1 when no card is under the pointer.
	 */
	private int hoveredRow = -1;
	/**
	 * Index of the first visible player in the online player collection.
	 */
	private int tradeScroll = 0;
	private int hoveredTradeIndex = -1;

	private int mySalesScroll = 0;
	private int hoveredMySalesIndex = -1;

	private class_342 searchBox;
	private class_4185 sellButton;
	private class_4185 offersButton;
	private class_4185 prevPageButton;
	private class_4185 nextPageButton;
	private class_4185 sortButton;
	private class_4185 tabAuctionButton;
	private class_4185 tabMySalesButton;
	private class_4185 tabTradeButton;
	private class_4185 tabHistoryButton;
	private class_4185 tabMailboxButtonWidget;
	private class_4185 closeButton;
	private class_4185 mySalesRemoveAllButton;
	private class_4185 mySalesRemoveExpiredButton;

	/**
	 * Colours are packed ARGB with alpha in the top byte. 0xFF… is opaque. BACKDROP's 0x88 alpha
	 * lets the game view show through.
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
	private static final int WARN = 0xFFE7D06B;
	private static final int TEXT = 0xFFEAF0F6;
	private static final int MUTED = 0xFF9AA8B8;

	/**
	 * Set by onPokemonSelectedForSale. submitSale consumes and clears it, and PriceInputScreen's
	 * cancel button also clears it.
	 */
	private String pendingSalePokemonId;

	/**
	 * pendingBuyListingId, pendingBuySpeciesId and pendingBuyPrice are set together, from the
	 * values passed to BuyConfirmScreen, whenever a listing card is clicked.
	 */
	private String pendingBuyListingId;

	private String pendingBuySpeciesId;

	private String pendingBuyPrice;

	private String pendingCounterOfferId;

	/**
	 * Full-size view of one listing: a large model on the left and wrapped info lines on the
	 * right. The row may carry a "pokemon" object merged in from listingDetailsCache by the click
	 * handler.
	 */
	@Environment(EnvType.CLIENT)
	private final class PokemonDetailScreen extends class_437 {
		private final AuctionHouseScreen parent;

		private final com.google.gson.JsonObject listingRow;

		/**
		 * listingRow may be null. Rendering then shows an empty title and no info lines.
		 */
		private PokemonDetailScreen(AuctionHouseScreen parent, com.google.gson.JsonObject listingRow) {
			super(class_2561.method_43471("screen.auction_house_cobblemon.title"));
			this.parent = parent;
			this.listingRow = listingRow;
		}

		/**
		 * Fixed 390×265 box, centred. Close returns to the same parent instance instead of a new
		 * screen, so the grid keeps its page and scroll position.
		 */
		@Override
		protected void method_25426() {
			int w = 390;
			int h = 265;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.close"), b -> {
				class_310.method_1551().method_1507(this.parent);
			}).method_46434(x + w - 20 - 90, y + h - 26, 90, 18).method_46431());
		}

		/**
		 * Left empty. method_25394 calls the super background itself, once, before drawing the
		 * box.
		 */
		@Override
		public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		}

		/**
		 * Layers from back to front: background, a 1 px border, a translucent fill, widgets
		 * through super, then the title, model and text, so the text lies over the fill.
		 */
		@Override
		public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
			super.method_25420(graphics, mouseX, mouseY, delta);
			int w = 390;
			int h = 265;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			graphics.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A2A2A);
			graphics.method_25294(x, y, x + w, y + h, 0xAA0B0B0B);
			super.method_25394(graphics, mouseX, mouseY, delta);

			// Reduces an id to a short name: the part after the last '/', then the part after the
			// first ':'. For example "cobblemon:pikachu" becomes "pikachu". A separator at the
			// very end is left in place.
			String speciesId = listingRow != null && listingRow.has("species") ? listingRow.get("species").getAsString() : "";
			String speciesName = speciesId;
			int slash = speciesName.lastIndexOf('/');
			if (slash >= 0 && slash + 1 < speciesName.length()) speciesName = speciesName.substring(slash + 1);
			int colon = speciesName.indexOf(':');
			if (colon >= 0 && colon + 1 < speciesName.length()) speciesName = speciesName.substring(colon + 1);
			// Missing or unreadable level shows as "Lv.0".
			int level = listingRow != null && listingRow.has("level") ? safeInt(listingRow.get("level"), 0) : 0;
			boolean shiny = listingRow != null && listingRow.has("shiny") && listingRow.get("shiny").getAsBoolean();
			String title = speciesName + " Lv." + level + (shiny ? " (Shiny)" : "");
			graphics.method_25300(this.field_22793, title, this.field_22789 / 2, y + 10, 0xFFFFFF);
			// An id that does not parse, or a species that is not registered, skips the model
			// without an error, and the text below still draws.
			try {
				class_2960 rl = class_2960.method_60654(speciesId);
				Species species = PokemonSpecies.getByIdentifier(rl);
				if (species != null) {
					com.cobblemon.mod.common.client.render.models.blockbench.FloatingState state = new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState();
					java.util.Set<String> aspects = new java.util.HashSet<>();
					if (shiny) aspects.add("shiny");
					RenderablePokemon renderable =
						new RenderablePokemon(species, aspects, class_1799.field_8037);
					class_4587 matrices = graphics.method_51448();
					matrices.method_22903();
					// Places the model in the left column, about 92 px in and 124 px down, scaled
					// 5.9× so it fills roughly half the box.
					matrices.method_22904(x + 92d, y + 124d, 0);
					matrices.method_22905(5.9f, 5.9f, 1f);
					Quaternionf rot = QuaternionUtilsKt.fromEulerXYZDegrees(new Quaternionf(), new Vector3f(13f, 35f, 0f));
					PokemonGuiUtilsKt.drawProfilePokemon(renderable, matrices, rot, PoseType.PROFILE, state, 0f, 4.8f, true, false, 1f, 1f, 1f, 1f, 0f, 0f);
					matrices.method_22909();
				}
			} catch (Exception ignored) {}

			// With no "pokemon" object in the row, the list is empty and only the title and model
			// appear.
			List<class_2561> lines = buildPokemonInfoLines(listingRow);
			if (lines.isEmpty()) return;
			// The text column runs from x+188 to x+w-12, so 190 px wide. Lines start at y+36 and
			// stop once past y+235. At 12 px per line that fits 17 wrapped lines, and the rest is
			// dropped.
			int tx = x + 188;
			int ty = y + 18 * 2;
			int textW = (x + w - 12) - tx;
			int lineY = ty;
			int bottom = y + h - 30;
			for (class_2561 c : lines) {
				// Each component is split by method_1728 into pieces at most textW wide (never
				// under 10). Every piece takes a 12 px line, so one long entry can use several
				// lines.
				for (var seq : this.field_22793.method_1728(c, Math.max(10, textW))) {
					if (lineY > bottom) break;
					graphics.method_35720(this.field_22793, seq, tx, lineY, 0xFFE0E0E0);
					lineY += 12;
				}
				// Breaks the outer loop too, because the inner break only ends the current
				// component.
				if (lineY > bottom) break;
			}
		}

		@Override
		public boolean method_25421() {
			return false;
		}
	}

	/**
	 * Returns "" for a null object, a blank key, a missing key, JSON null, or a value whose
	 * getAsString throws (such as a nested object). Callers therefore test only isBlank.
	 */
	private static String getStringOrEmpty(com.google.gson.JsonObject o, String key) {
		if (o == null || key == null || key.isBlank()) return "";
		try {
			if (!o.has(key)) return "";
			if (o.get(key).isJsonNull()) return "";
			return o.get(key).getAsString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Rows stay empty until method_25426 sends the first request and a setter receives the reply.
	 */
	public AuctionHouseScreen() {
		super(class_2561.method_43471("screen.auction_house_cobblemon.title"));
	}

	/**
	 * Answers a counter-offer from a seller. Confirm sends an acceptance and refreshes the
	 * parent's listings. Cancel sends a refusal. Either way a reply reaches the server before the
	 * parent is shown again.
	 */
	@Environment(EnvType.CLIENT)
	private final class CounterOfferDecisionScreen extends class_437 {
		private final AuctionHouseScreen parent;
		private final String offerId;
		private final String sellerName;
		private final String price;

		/**
		 * price arrives already formatted by onCounterOfferNotification via Double.toString, so
		 * 1500 shows as "1500.0$".
		 */
		private CounterOfferDecisionScreen(AuctionHouseScreen parent, String offerId, String sellerName, String price) {
			super(class_2561.method_43471("screen.auction_house_cobblemon.counter_offer.title"));
			this.parent = parent;
			this.offerId = offerId;
			this.sellerName = sellerName;
			this.price = price;
		}

		@Override
		protected void method_25426() {
			int w = 270;
			int h = 110;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.confirm"), b -> {
				ClientPlayNetworking.send(new RespondCounterOfferPayload(offerId, true));
				parent.refreshListings();
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + 20, y + 70, 100, 18).method_46431());
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.cancel"), b -> {
				ClientPlayNetworking.send(new RespondCounterOfferPayload(offerId, false));
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + w - 20 - 100, y + 70, 100, 18).method_46431());
		}

		@Override
		public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		}

		@Override
		public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
			super.method_25420(graphics, mouseX, mouseY, delta);
			int w = 270;
			int h = 110;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			graphics.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A2A2A);
			graphics.method_25294(x, y, x + w, y + h, 0xAA0B0B0B);
			super.method_25394(graphics, mouseX, mouseY, delta);

			graphics.method_27534(this.field_22793, class_2561.method_43471("screen.auction_house_cobblemon.counter_offer.title"), this.field_22789 / 2, y + 10, 0xFFFFFF);
			// Formats the translation with seller and price, flattens it to a String, then draws
			// it as a literal.
			String line = class_2561.method_43469("screen.auction_house_cobblemon.counter_offer.prompt", this.sellerName, this.price + "$").getString();
			graphics.method_27534(this.field_22793, class_2561.method_43470(line), this.field_22789 / 2, y + 38, 0xFFE0E0E0);
		}

		@Override
		public boolean method_25421() {
			return false;
		}
	}

	/**
	 * Hovering a card triggers the lazy details request. When details are cached, the row is
	 * deep-copied and given the "pokemon" object, so the stored listingRows entry never changes.
	 * The hint tooltip appears only once such Pokémon data exists.
	 */
	private void drawHoveredListingTooltip(class_332 graphics, int mouseX, int mouseY) {
		if (hoveredRow < 0 || hoveredRow >= listingRows.size()) return;
		var row = listingRows.get(hoveredRow);
		requestDetailsIfNeeded(row);
		com.google.gson.JsonObject merged = row;
		String listingId = getStringOrEmpty(row, "listingId");
		if (!listingId.isBlank()) {
			var cachedPokemon = listingDetailsCache.get(listingId);
			if (cachedPokemon != null) {
				try {
					var copy = row.deepCopy();
					copy.add("pokemon", cachedPokemon);
					merged = copy;
				} catch (Exception ignored) {}
			}
		}
		if (merged == null || !merged.has("pokemon") || !merged.get("pokemon").isJsonObject()) return;
		List<class_2561> lines = new ArrayList<>();
		lines.add(class_2561.method_43471("screen.auction_house_cobblemon.pokemon_info.hover_hint_left"));
		lines.add(class_2561.method_43471("screen.auction_house_cobblemon.pokemon_info.hover_hint_right"));
		graphics.method_51437(this.field_22793, lines, Optional.empty(), mouseX, mouseY);
	}
	/**
	 * Like getStringOrEmpty, but uses Optional to tell "absent" from a value. Non-primitive values
	 * make getAsString throw and also come back empty.
	 */
	private static Optional<String> readString(com.google.gson.JsonObject o, String key) {
		if (o == null || key == null || key.isBlank()) return Optional.empty();
		if (!o.has(key)) return Optional.empty();
		com.google.gson.JsonElement el = o.get(key);
		if (el == null || el.isJsonNull()) return Optional.empty();
		try {
			return Optional.of(el.getAsString());
		} catch (Exception ignored) {
			return Optional.empty();
		}
	}

	/**
	 * Tries getAsInt first, then Integer.parseInt on the string form. A JSON object or array fails
	 * both and yields fallback.
	 */
	private static int safeInt(com.google.gson.JsonElement el, int fallback) {
		if (el == null || el.isJsonNull()) return fallback;
		try {
			return el.getAsInt();
		} catch (Exception ignored) {
			try {
				return Integer.parseInt(el.getAsString());
			} catch (Exception ignored2) {
				return fallback;
			}
		}
	}

	/**
	 * Reads from a nested "Base" object when present, otherwise from stats itself. A missing stat
	 * becomes -1 and prints "?". For {"hp":45} the result is "label: HP 45, Atk ?, Def ?, SpA ?,
	 * SpD ?, Spe ?". When all six are missing the result is empty.
	 */
	private static Optional<String> buildStatLine(com.google.gson.JsonObject stats, String label) {
		if (stats == null) return Optional.empty();
		com.google.gson.JsonObject src = stats;
		if (stats.has("Base") && stats.get("Base").isJsonObject()) {
			src = stats.getAsJsonObject("Base");
		}
		int hp = src.has("hp") ? safeInt(src.get("hp"), -1) : -1;
		int atk = src.has("attack") ? safeInt(src.get("attack"), -1) : -1;
		int def = src.has("defence") ? safeInt(src.get("defence"), -1) : -1;
		int spa = src.has("special_attack") ? safeInt(src.get("special_attack"), -1) : -1;
		int spd = src.has("special_defence") ? safeInt(src.get("special_defence"), -1) : -1;
		int spe = src.has("speed") ? safeInt(src.get("speed"), -1) : -1;
		if (hp < 0 && atk < 0 && def < 0 && spa < 0 && spd < 0 && spe < 0) return Optional.empty();
		String line = label + ": HP " + safeNum(hp)
				+ ", Atk " + safeNum(atk)
				+ ", Def " + safeNum(def)
				+ ", SpA " + safeNum(spa)
				+ ", SpD " + safeNum(spd)
				+ ", Spe " + safeNum(spe);
		return Optional.of(line);
	}

	/**
	 * Negative values are the "missing" marker from buildStatLine and print as "?".
	 */
	private static String safeNum(int n) {
		return n < 0 ? "?" : Integer.toString(n);
	}

	/**
	 * A namespaced id is looked up as a parsed identifier first, then the plain string is tried. A
	 * found nature's display name is used as a translation key. If neither lookup yields a
	 * non-blank name, or a lookup throws, the raw id is shown as text.
	 */
	private static class_2561 localizeNature(String natureId) {
		if (natureId == null || natureId.isBlank()) return class_2561.method_43470("");
		try {
			if (natureId.contains(":")) {
				class_2960 parsed = class_2960.method_60654(natureId);
				var idNature = Natures.getNature(parsed);
				if (idNature != null && idNature.getDisplayName() != null && !idNature.getDisplayName().isBlank()) {
					return class_2561.method_43471(idNature.getDisplayName());
				}
			}
			var plainNature = Natures.getNature(natureId);
			if (plainNature != null && plainNature.getDisplayName() != null && !plainNature.getDisplayName().isBlank()) {
				return class_2561.method_43471(plainNature.getDisplayName());
			}
		} catch (Exception ignored) {}
		// Fallback to raw string (no further guessing)
		return class_2561.method_43470(natureId);
	}

	/**
	 * Lets the seller answer a buyer's offer with their own price. Confirm sends the
	 * counter-offer, re-requests offers and returns to the main screen, not to OfferListScreen.
	 */
	@Environment(EnvType.CLIENT)
	private final class CounterOfferProposeScreen extends class_437 {
		private final AuctionHouseScreen parent;
		private final String offerId;
		private class_342 price;

		private CounterOfferProposeScreen(AuctionHouseScreen parent, String offerId) {
			super(class_2561.method_43471("screen.auction_house_cobblemon.counter_offer.propose.title"));
			this.parent = parent;
			this.offerId = offerId;
		}

		@Override
		protected void method_25426() {
			int w = 240;
			int h = 100;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			this.price = new class_342(this.field_22793, x + 20, y + 34, w - 40, 18, class_2561.method_43471("screen.auction_house_cobblemon.counter_offer.propose.prompt"));
			// Prefills 1000. Text that does not parse as a double is sent as 0.
			this.price.method_1852("1000");
			this.method_37063(this.price);
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.confirm"), b -> {
				double amount;
				try {
					amount = Double.parseDouble(this.price.method_1882());
				} catch (Exception e) {
					amount = 0;
				}
				ClientPlayNetworking.send(new ProposeCounterOfferPayload(offerId, amount));
				ClientPlayNetworking.send(new RequestOffersPayload());
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + 20, y + 60, 90, 18).method_46431());
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.cancel"), b -> {
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + w - 20 - 90, y + 60, 90, 18).method_46431());
		}

		@Override
		public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		}

		@Override
		public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
			super.method_25420(graphics, mouseX, mouseY, delta);
			super.method_25394(graphics, mouseX, mouseY, delta);
			graphics.method_27534(this.field_22793, class_2561.method_43471("screen.auction_house_cobblemon.counter_offer.propose.title"), this.field_22789 / 2, (this.field_22790 - 100) / 2 + 12, 0xFFFFFF);
		}

		@Override
		public boolean method_25421() {
			return false;
		}
	}

	/**
	 * Last step before buying. Confirm sends BuyListingPayload and right after requests fresh
	 * listings. Both go out on the same click, so the refresh may be answered before or after the
	 * purchase takes effect.
	 */
	@Environment(EnvType.CLIENT)
	private final class BuyConfirmScreen extends class_437 {
		private final AuctionHouseScreen parent;
		private final String listingId;
		private final String speciesId;
		private final String price;

		private BuyConfirmScreen(AuctionHouseScreen parent, String listingId, String speciesId, String price) {
			super(class_2561.method_43471("screen.auction_house_cobblemon.buy_confirm.title"));
			this.parent = parent;
			this.listingId = listingId;
			this.speciesId = speciesId;
			this.price = price;
		}

		@Override
		protected void method_25426() {
			int w = 260;
			int h = 110;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.confirm"), b -> {
				ClientPlayNetworking.send(new BuyListingPayload(listingId));
				parent.refreshListings();
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + 20, y + 70, 100, 18).method_46431());
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.cancel"), b -> {
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + w - 20 - 100, y + 70, 100, 18).method_46431());
		}

		@Override
		public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		}

		@Override
		public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
			super.method_25420(graphics, mouseX, mouseY, delta);
			int w = 260;
			int h = 110;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			graphics.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A2A2A);
			graphics.method_25294(x, y, x + w, y + h, 0xAA0B0B0B);
			super.method_25394(graphics, mouseX, mouseY, delta);

			graphics.method_27534(this.field_22793, class_2561.method_43471("screen.auction_house_cobblemon.buy_confirm.title"), this.field_22789 / 2, y + 10, 0xFFFFFF);

			// Same id-shortening as the detail screen. A null speciesId shows as an empty name.
			String name = speciesId == null ? "" : speciesId;
			int slash = name.lastIndexOf('/');
			if (slash >= 0 && slash + 1 < name.length()) name = name.substring(slash + 1);
			int colon = name.indexOf(':');
			if (colon >= 0 && colon + 1 < name.length()) name = name.substring(colon + 1);

			String line = class_2561.method_43469("screen.auction_house_cobblemon.buy_confirm.prompt", name, this.price + "$").getString();
			graphics.method_27534(this.field_22793, class_2561.method_43470(line), this.field_22789 / 2, y + 38, 0xFFE0E0E0);
		}

		@Override
		public boolean method_25421() {
			return false;
		}
	}

	/**
	 * Edits the price of one of the player's own listings. Confirm sends the new amount (0.0 if
	 * the text does not parse), then re-requests the player's listings so the MY_SALES rows
	 * update.
	 */
	@Environment(EnvType.CLIENT)
	private final class MySalesPriceScreen extends class_437 {
		private final AuctionHouseScreen parent;
		private final String listingId;
		private class_342 price;

		private MySalesPriceScreen(AuctionHouseScreen parent, String listingId) {
			super(class_2561.method_43471("screen.auction_house_cobblemon.my_sales.price.title"));
			this.parent = parent;
			this.listingId = listingId;
		}

		@Override
		protected void method_25426() {
			int w = 220;
			int h = 100;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			this.price = new class_342(this.field_22793, x + 20, y + 34, w - 40, 18, class_2561.method_43471("screen.auction_house_cobblemon.my_sales.price.prompt"));
			this.price.method_1852("1000");
			this.method_37063(this.price);
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.confirm"), b -> {
				double amount;
				try {
					amount = Double.parseDouble(this.price.method_1882());
				} catch (Exception e) {
					amount = 0.0;
				}
				ClientPlayNetworking.send(new UpdateListingPricePayload(listingId, amount));
				ClientPlayNetworking.send(new RequestMyListingsPayload());
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + 20, y + 60, 80, 18).method_46431());
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.cancel"), b -> {
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + w - 20 - 80, y + 60, 80, 18).method_46431());
		}

		@Override
		public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		}

		@Override
		public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
			super.method_25420(graphics, mouseX, mouseY, delta);
			super.method_25394(graphics, mouseX, mouseY, delta);
			graphics.method_27534(this.field_22793, class_2561.method_43471("screen.auction_house_cobblemon.my_sales.price.title"), this.field_22789 / 2, (this.field_22790 - 100) / 2 + 12, 0xFFFFFF);
		}

		@Override
		public boolean method_25421() {
			return false;
		}
	}

	/**
	 * A null argument is stored as "". Rows are cleared and rebuilt only when the text parses to a
	 * JSON object. Non-object entries in "offers" are skipped. A parse failure or a non-object
	 * root leaves the previous rows in place.
	 */
	public void setOffersJson(String offersJson) {
		this.offersJson = offersJson == null ? "" : offersJson;
		try {
			com.google.gson.JsonElement parsed = com.google.gson.JsonParser.parseString(this.offersJson);
			if (parsed.isJsonObject()) {
				com.google.gson.JsonObject root = parsed.getAsJsonObject();
				offerRows.clear();
				if (root.has("offers") && root.get("offers").isJsonArray()) {
					com.google.gson.JsonArray arr = root.getAsJsonArray("offers");
					for (int i = 0; i < arr.size(); i++) {
						com.google.gson.JsonElement el = arr.get(i);
						if (el == null || !el.isJsonObject()) continue;
						offerRows.add(el.getAsJsonObject());
					}
				}
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Only the status key and a fresh offers request are used. The id, listing, buyer and price
	 * arguments are not read here.
	 */
	public void onOfferNotification(String offerId, String listingId, String buyerName, double price) {
		this.statusMessageKey = "message.auction_house_cobblemon.offer.received";
		ClientPlayNetworking.send(new RequestOffersPayload());
	}

	/**
	 * The status comes from the server's messageKey (null shows no status), then the listings are
	 * reloaded.
	 */
	public void onOfferResult(String offerId, boolean accepted, String messageKey) {
		this.statusMessageKey = messageKey == null ? "" : messageKey;
		refreshListings();
	}

	/**
	 * Same parse rules as setOffersJson, but it reads the "listings" array into myListingRows.
	 */
	public void setMyListingsJson(String myListingsJson) {
		this.myListingsJson = myListingsJson == null ? "" : myListingsJson;
		try {
			com.google.gson.JsonElement parsed = com.google.gson.JsonParser.parseString(this.myListingsJson);
			if (parsed.isJsonObject()) {
				com.google.gson.JsonObject root = parsed.getAsJsonObject();
				myListingRows.clear();
				if (root.has("listings") && root.get("listings").isJsonArray()) {
					com.google.gson.JsonArray arr = root.getAsJsonArray("listings");
					for (int i = 0; i < arr.size(); i++) {
						com.google.gson.JsonElement el = arr.get(i);
						if (el == null || !el.isJsonObject()) continue;
						myListingRows.add(el.getAsJsonObject());
					}
				}
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Same parse rules, reading "history" into historyRows.
	 */
	public void setTradeHistoryJson(String tradeHistoryJson) {
		this.tradeHistoryJson = tradeHistoryJson == null ? "" : tradeHistoryJson;
		try {
			com.google.gson.JsonElement parsed = com.google.gson.JsonParser.parseString(this.tradeHistoryJson);
			if (parsed.isJsonObject()) {
				com.google.gson.JsonObject root = parsed.getAsJsonObject();
				historyRows.clear();
				if (root.has("history") && root.get("history").isJsonArray()) {
					com.google.gson.JsonArray arr = root.getAsJsonArray("history");
					for (int i = 0; i < arr.size(); i++) {
						com.google.gson.JsonElement el = arr.get(i);
						if (el == null || !el.isJsonObject()) continue;
						historyRows.add(el.getAsJsonObject());
					}
				}
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Opens CounterOfferDecisionScreen at once, whatever screen is showing. A null seller name
	 * shows as "?".
	 */
	public void onCounterOfferNotification(String offerId, String listingId, String sellerName, double price) {
		this.statusMessageKey = "message.auction_house_cobblemon.counter_offer.received";
		class_310.method_1551().method_1507(new CounterOfferDecisionScreen(this, offerId, sellerName == null ? "?" : sellerName, Double.toString(price)));
	}

	/**
	 * Same handling as onOfferResult: keep the server's status key, then reload the listings.
	 */
	public void onCounterOfferResult(String offerId, boolean accepted, String messageKey) {
		this.statusMessageKey = messageKey == null ? "" : messageKey;
		refreshListings();
	}

	/**
	 * Runs on open and again from every tab button. It empties listingRows and resets the trade
	 * and list scrolls and hover indices, so the grid stays blank until the next listings reply
	 * arrives.
	 */
	@Override
	protected void method_25426() {
		method_37067();
		listingRows.clear();
		listScroll = 0;
		tradeScroll = 0;
		hoveredTradeIndex = -1;
		hoveredMySalesIndex = -1;
		// For a 480×300 window: panelW = min(630, 440) = 440, panelH = min(390, 260) = 260, so the
		// panel sits at (20, 20).
		this.panelW = Math.min(630, this.field_22789 - 40);
		this.panelH = Math.min(390, this.field_22790 - 40);
		this.panelX = (this.field_22789 - panelW) / 2;
		this.panelY = (this.field_22790 - panelH) / 2;

		// Tabs sit 22 px above the panel, each 80 px wide, 85 px apart.
		int tabsY = panelY - 22;
		// Each tab button sets tab, resets the scroll for that tab, then calls method_25426 again,
		// which rebuilds the widgets and sends the request the new tab needs.
		tabAuctionButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.tab.auction"), b -> {
			tab = Tab.AUCTION;
			listScroll = 0;
			method_25426();
		}).method_46434(panelX, tabsY, 80, 20).method_46431());
		tabMySalesButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.tab.my_sales"), b -> {
			tab = Tab.MY_SALES;
			mySalesScroll = 0;
			method_25426();
		}).method_46434(panelX + 85, tabsY, 80, 20).method_46431());
		tabTradeButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.tab.trade"), b -> {
			tab = Tab.TRADE;
			listScroll = 0;
			tradeScroll = 0;
			method_25426();
		}).method_46434(panelX + 170, tabsY, 80, 20).method_46431());
		tabHistoryButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.tab.history"), b -> {
			tab = Tab.HISTORY;
			method_25426();
		}).method_46434(panelX + 255, tabsY, 80, 20).method_46431());
		tabMailboxButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.tab.mailbox"), b -> {
			tab = Tab.MAILBOX;
			mailboxScroll = 0;
			method_25426();
		}).method_46434(panelX + 340, tabsY, 80, 20).method_46431());

		// controlsY+14 and controlsY+36 hold two rows of controls. The MY_SALES buttons use the
		// same places as sell and offers, so visibility decides which pair shows.
		int controlsY = panelY + 12;
		this.sellButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.button.sell_pokemon"), b -> openPokemonSelectionForSale())
			.method_46434(panelX + 16, controlsY + 14, 156, 18).method_46431());

		// Sends the offers request before opening OfferListScreen. The list fills when the reply
		// reaches setOffersJson.
		this.offersButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.offers"), b -> {
			ClientPlayNetworking.send(new RequestOffersPayload());
			class_310.method_1551().method_1507(new OfferListScreen(this));
		}).method_46434(panelX + 16, controlsY + 36, 156, 18).method_46431());

		this.searchBox = new class_342(this.field_22793, panelX + panelW - 16 - 120, controlsY + 14, 120, 18, class_2561.method_43471("screen.auction_house_cobblemon.search"));
		// Restoring lastQuery keeps method_25393 from seeing a change right after a rebuild.
		this.searchBox.method_1852(lastQuery);
		this.method_37063(this.searchBox);

		// Cycles the sort and immediately requests the current page with the new order. The page
		// number is kept.
		this.sortButton = this.method_37063(class_4185.method_46430(sortLabel(), b -> {
			cycleSort();
			refreshListings();
		}).method_46434(panelX + panelW - 16 - 120, controlsY + 36, 120, 18).method_46431());

		int footerY = panelY + panelH - 26;
		// Page buttons do nothing at the ends: prev at page 0, next at maxPage. Each step resets
		// listScroll and requests the new page.
		this.prevPageButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
			if (page > 0) {
				page--;
				listScroll = 0;
				refreshListings();
			}
		}).method_46434(panelX + 16, footerY, 20, 18).method_46431());

		this.nextPageButton = this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> {
			if (page < maxPage) {
				page++;
				listScroll = 0;
				refreshListings();
			}
		}).method_46434(panelX + 40, footerY, 20, 18).method_46431());

		this.closeButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.close"), b -> {
			class_310.method_1551().method_1507(null);
		}).method_46434(panelX + panelW - 16 - 80, footerY, 80, 18).method_46431());

		// Auction controls exist on every tab but are shown only on AUCTION.
		boolean showAuctionControls = tab == Tab.AUCTION;
		this.sellButton.field_22764 = showAuctionControls;
		this.offersButton.field_22764 = showAuctionControls;
		this.searchBox.field_22764 = showAuctionControls;
		this.sortButton.field_22764 = showAuctionControls;
		this.prevPageButton.field_22764 = showAuctionControls;
		this.nextPageButton.field_22764 = showAuctionControls;

		boolean showMySalesControls = tab == Tab.MY_SALES;
		this.mySalesRemoveAllButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.my_sales.remove_all"), b -> {
			ClientPlayNetworking.send(new RemoveAllMyListingsPayload());
			ClientPlayNetworking.send(new RequestMyListingsPayload());
		}).method_46434(panelX + 16, controlsY + 14, 156, 18).method_46431());
		this.mySalesRemoveExpiredButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.my_sales.remove_expired"), b -> {
			// Only re-requests the own listings
			ClientPlayNetworking.send(new RequestMyListingsPayload());
		}).method_46434(panelX + 16, controlsY + 36, 156, 18).method_46431());
		this.mySalesRemoveAllButton.field_22764 = showMySalesControls;
		this.mySalesRemoveExpiredButton.field_22764 = showMySalesControls;

		// Only AUCTION, MY_SALES, HISTORY and MAILBOX send a request here. TRADE reads the online
		// players directly each frame.
		if (tab == Tab.AUCTION) refreshListings();
		if (tab == Tab.MY_SALES) ClientPlayNetworking.send(new RequestMyListingsPayload());
		if (tab == Tab.HISTORY) {
			ClientPlayNetworking.send(new RequestTradeHistoryPayload());
		}
		if (tab == Tab.MAILBOX) {
			ClientPlayNetworking.send(new RequestMailboxPayload());
		}
	}

	/**
	 * A null key is stored as "", which hides the status strip.
	 */
	public void setStatusMessageKey(String key) {
		this.statusMessageKey = key == null ? "" : key;
	}

	/**
	 * Polls the search box each tick instead of reacting to key events. Any change sets page to 0
	 * and listScroll to 0 and sends one request per changed tick.
	 */
	@Override
	public void method_25393() {
		super.method_25393();
		if (tab == Tab.AUCTION && searchBox != null) {
			String q = searchBox.method_1882();
			if (!q.equals(lastQuery)) {
				lastQuery = q;
				page = 0;
				listScroll = 0;
				refreshListings();
			}
		}
	}

	/**
	 * The base render draws the background again before its widgets. The background is drawn
	 * once, at the start of method_25394, so that call draws nothing over the panel.
	 */
	@Override
	public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
	}

	/**
	 * Stores the pointer in lastMouseX/lastMouseY for the pill hover tests inside the draw
	 * methods. Each tab branch computes its hovered index before drawing, so the highlight and a
	 * later click refer to the same entry.
	 */
	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		super.method_25420(graphics, mouseX, mouseY, delta);
		graphics.method_25294(0, 0, this.field_22789, this.field_22790, BACKDROP);
		lastMouseX = mouseX;
		lastMouseY = mouseY;
		drawPanel(graphics);

		super.method_25394(graphics, mouseX, mouseY, delta);
		if (tab == Tab.AUCTION) {
			hoveredRow = computeHoveredRow(mouseX, mouseY);
			drawListingTable(graphics);
			drawHoveredListingTooltip(graphics, mouseX, mouseY);
		} else if (tab == Tab.MY_SALES) {
			hoveredMySalesIndex = computeHoveredMySalesIndex(mouseX, mouseY);
			drawMySalesList(graphics);
		} else if (tab == Tab.TRADE) {
			hoveredTradeIndex = computeHoveredTradeIndex(mouseX, mouseY);
			drawTradeList(graphics);
		} else if (tab == Tab.HISTORY) {
			drawHistoryList(graphics);
		}
		else {
			hoveredMailboxIndex = computeHoveredMailboxIndex(mouseX, mouseY);
			drawMailboxList(graphics);
		}

		int titleY = panelY + 6;
		class_2561 title = tab == Tab.AUCTION
			? class_2561.method_43471("screen.auction_house_cobblemon.header.auction")
			: (tab == Tab.MY_SALES
				? class_2561.method_43471("screen.auction_house_cobblemon.header.my_sales")
				: (tab == Tab.TRADE
					? class_2561.method_43471("screen.auction_house_cobblemon.header.trade")
					: (tab == Tab.HISTORY
						? class_2561.method_43471("screen.auction_house_cobblemon.header.history")
						: class_2561.method_43471("screen.auction_house_cobblemon.header.mailbox"))));
		// The title is drawn twice, 1 px down and right in translucent black first, which gives it
		// a shadow.
		graphics.method_27534(this.field_22793, title, panelX + panelW / 2 + 1, titleY + 1, 0xAA000000);
		graphics.method_27534(this.field_22793, title, panelX + panelW / 2, titleY, TEXT);

		// statusY is 46 px above the panel bottom, just above the footer separator drawn by
		// drawPanel.
		int statusY = panelY + panelH - 46;
		if (tab == Tab.AUCTION) {
			drawLabel(graphics, class_2561.method_43471("screen.auction_house_cobblemon.section.sell"), panelX + 16, panelY + 12);
			drawLabel(graphics, class_2561.method_43471("screen.auction_house_cobblemon.section.search"), panelX + panelW - 16 - 120, panelY + 12);

			// Shown one-based: page 0 of maxPage 2 reads "1" of "3".
			String pageLabel = Integer.toString(page + 1);
			String maxPageLabel = Integer.toString(maxPage + 1);
			graphics.method_27535(this.field_22793, class_2561.method_43469("screen.auction_house_cobblemon.page", pageLabel, maxPageLabel), panelX + 70, panelY + panelH - 22, MUTED);
			if (!statusMessageKey.isBlank()) drawStatus(graphics, class_2561.method_43471(statusMessageKey), panelX + 16, statusY);
		} else if (tab == Tab.MY_SALES) {
			if (!statusMessageKey.isBlank()) drawStatus(graphics, class_2561.method_43471(statusMessageKey), panelX + 16, statusY);
		} else if (tab == Tab.TRADE) {
			graphics.method_27535(this.field_22793, class_2561.method_43471("screen.auction_house_cobblemon.trade.hint"), panelX + 16, panelY + 56, MUTED);
			if (!statusMessageKey.isBlank()) drawStatus(graphics, class_2561.method_43471(statusMessageKey), panelX + 16, statusY);
		} else {
			if (!statusMessageKey.isBlank()) drawStatus(graphics, class_2561.method_43471(statusMessageKey), panelX + 16, statusY);
		}
	}

	/**
	 * Rows are 22 px with no scroll offset, so entries past h / 22 are not shown. Missing fields
	 * fall back to "" and price to "0".
	 */
	private void drawHistoryList(class_332 graphics) {
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		drawSurface(graphics, x, y, w, h);
		int rowH = 22;
		// For panelH 390, listH is 288, giving 13 rows.
		int rows = Math.max(1, h / rowH);
		for (int i = 0; i < rows; i++) {
			int ry = y + i * rowH;
			if (i >= historyRows.size()) break;
			com.google.gson.JsonObject o = historyRows.get(i);
			String type = o.has("type") ? o.get("type").getAsString() : "";
			String seller = o.has("sellerName") ? o.get("sellerName").getAsString() : "";
			String buyer = o.has("buyerName") ? o.get("buyerName").getAsString() : "";
			String species = o.has("species") ? o.get("species").getAsString() : "";
			String price = o.has("price") ? o.get("price").getAsString() : "0";
			drawRowSurface(graphics, x + 4, ry + 2, w - 8, rowH - 4, false);
			String line = class_2561.method_43469("screen.auction_house_cobblemon.history.line", type, seller, buyer, species, price + "$").getString();
			graphics.method_25303(this.field_22793, line, x + 10, ry + 7, TEXT);
		}
		if (historyRows.isEmpty()) {
			drawEmptyState(graphics, class_2561.method_43471("screen.auction_house_cobblemon.history.empty"), x, y, w, h);
		}
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * page and maxPage are taken from the reply even if it differs from the requested page.
	 * listingDetailsRequested is cleared only after a JSON object is parsed.
	 */
	public void setListingsJson(String listingsJson) {
		this.listingsJson = listingsJson;
		try {
			com.google.gson.JsonElement parsed = com.google.gson.JsonParser.parseString(listingsJson);
			if (parsed.isJsonObject()) {
				com.google.gson.JsonObject root = parsed.getAsJsonObject();
				if (root.has("maxPage")) maxPage = root.get("maxPage").getAsInt();
				if (root.has("page")) page = root.get("page").getAsInt();
				listingRows.clear();
				if (root.has("listings") && root.get("listings").isJsonArray()) {
					com.google.gson.JsonArray arr = root.getAsJsonArray("listings");
					for (int i = 0; i < arr.size(); i++) {
						com.google.gson.JsonElement el = arr.get(i);
						if (el == null || !el.isJsonObject()) continue;
						listingRows.add(el.getAsJsonObject());
					}
				}
				listingDetailsRequested.clear();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Ignores blank ids and blank or non-object payloads. A later reply for the same id replaces
	 * the cached object.
	 */
	public void onListingDetails(String listingId, String pokemonJson) {
		if (listingId == null || listingId.isBlank()) return;
		if (pokemonJson == null || pokemonJson.isBlank()) return;
		try {
			com.google.gson.JsonElement el = com.google.gson.JsonParser.parseString(pokemonJson);
			if (el != null && el.isJsonObject()) {
				listingDetailsCache.put(listingId, el.getAsJsonObject());
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Checks the cache before listingDetailsRequested.add, so cached ids never enter the requested
	 * set. add returns false for an id already present, which stops repeat sends while the pointer
	 * rests on a card.
	 */
	private void requestDetailsIfNeeded(com.google.gson.JsonObject listingRow) {
		if (listingRow == null || !listingRow.has("listingId")) return;
		String listingId = getStringOrEmpty(listingRow, "listingId");
		if (listingId.isBlank()) return;
		if (listingDetailsCache.containsKey(listingId)) return;
		if (!listingDetailsRequested.add(listingId)) return;
		try {
			ClientPlayNetworking.send(new RequestListingDetailsPayload(listingId));
		} catch (Exception ignored) {}
	}

	/**
	 * Uses the live search text, not lastQuery, plus the current page and sort.
	 */
	private void refreshListings() {
		String q = searchBox != null ? searchBox.method_1882() : "";
		ClientPlayNetworking.send(new RequestListingsPayload(page, q, sort));
	}

	public void requestCurrentListings() {
		refreshListings();
	}

	/**
	 * Wraps from the last enum value back to the first: (ordinal + 1) % count. When the sort
	 * button exists, its label is updated too.
	 */
	private void cycleSort() {
		ListingSortPayload[] values = ListingSortPayload.values();
		int next = (sort.ordinal() + 1) % values.length;
		sort = values[next];
		if (sortButton != null) sortButton.method_25355(sortLabel());
	}

	private class_2561 sortLabel() {
		return class_2561.method_43469("screen.auction_house_cobblemon.sort", sort.name());
	}

	/**
	 * Layers: a drop shadow offset by (4, 6), a 1 px stroke, the body, a 28 px header band with a
	 * 2 px accent strip, a separator 34 px above the bottom, and one at y+64, just above where the
	 * list starts (y+70).
	 */
	private void drawPanel(class_332 graphics) {
		graphics.method_25294(panelX + 4, panelY + 6, panelX + panelW + 4, panelY + panelH + 6, 0x77000000);
		graphics.method_25294(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + panelH + 1, STROKE);
		graphics.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);
		graphics.method_25294(panelX + 1, panelY + 1, panelX + panelW - 1, panelY + 28, PANEL_BG_SOFT);
		graphics.method_25294(panelX + 1, panelY + 1, panelX + panelW - 1, panelY + 3, ACCENT);
		graphics.method_25294(panelX + 12, panelY + panelH - 34, panelX + panelW - 12, panelY + panelH - 33, STROKE_SOFT);
		int headerH = 64;
		graphics.method_25294(panelX + 12, panelY + headerH, panelX + panelW - 12, panelY + headerH + 1, STROKE_SOFT);
	}

	/**
	 * Draws a 1 px stroke outside the given rectangle, so the frame reaches 1 px beyond x, y, w
	 * and h.
	 */
	private void drawSurface(class_332 graphics, int x, int y, int w, int h) {
		graphics.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, STROKE);
		graphics.method_25294(x, y, x + w, y + h, SURFACE);
		graphics.method_25294(x + 1, y + 1, x + w - 1, y + 2, STROKE_SOFT);
	}

	/**
	 * A hovered card gets the accent border, a lighter body and a bright top line. The shadow is
	 * offset by (3, 4).
	 */
	private void drawCard(class_332 graphics, int x, int y, int w, int h, boolean hovered) {
		graphics.method_25294(x + 3, y + 4, x + w + 3, y + h + 4, 0x55000000);
		graphics.method_25294(x, y, x + w, y + h, hovered ? ACCENT_HOVER : STROKE);
		graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, hovered ? SURFACE_HOVER : SURFACE);
		graphics.method_25294(x + 2, y + 2, x + w - 2, y + 3, hovered ? 0x99FFFFFF : STROKE_SOFT);
	}

	private void drawRowSurface(class_332 graphics, int x, int y, int w, int h, boolean hovered) {
		graphics.method_25294(x, y, x + w, y + h, hovered ? ACCENT_HOVER : STROKE_SOFT);
		graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, hovered ? SURFACE_HOVER : SURFACE);
	}

	/**
	 * Centres the label vertically: for h = 12 the text starts (12 - 8) / 2 = 2 px down, and never
	 * less than 1.
	 */
	private void drawActionPill(class_332 graphics, class_2561 label, int x, int y, int w, int h, int fill) {
		graphics.method_25294(x, y, x + w, y + h, 0xAA000000);
		graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, fill);
		graphics.method_27534(this.field_22793, label, x + w / 2, y + Math.max(1, (h - 8) / 2), TEXT);
	}

	private void drawLabel(class_332 graphics, class_2561 label, int x, int y) {
		graphics.method_27535(this.field_22793, label, x, y, MUTED);
	}

	/**
	 * Width is the text width plus 16, capped at the panel width minus 32, so a long status is not
	 * drawn past the panel.
	 */
	private void drawStatus(class_332 graphics, class_2561 status, int x, int y) {
		int w = Math.min(panelW - 32, this.field_22793.method_27525(status) + 16);
		graphics.method_25294(x, y - 4, x + w, y + 14, 0xAA172414);
		graphics.method_25294(x, y - 4, x + 2, y + 14, GOOD);
		graphics.method_27535(this.field_22793, status, x + 8, y, TEXT);
	}

	private void drawEmptyState(class_332 graphics, class_2561 label, int x, int y, int w, int h) {
		graphics.method_27534(this.field_22793, label, x + w / 2, y + h / 2 - 4, MUTED);
	}

	/**
	 * Null gives "". The width passed to method_27523 is never below 8.
	 */
	private String fitText(String value, int maxWidth) {
		if (value == null) return "";
		return this.field_22793.method_27523(value, Math.max(8, maxWidth));
	}

	/**
	 * List area: 12 px side margins, 70 px below the panel top (under the controls) and 32 px
	 * above the bottom (the footer).
	 */
	private int listX() {
		return panelX + 12;
	}

	private int listY() {
		return panelY + 70;
	}

	private int listW() {
		return panelW - 24;
	}

	private int listH() {
		return panelH - 70 - 32;
	}

	/**
	 * Three columns after 16 px of padding (8 on the left). For panelW 630, listW is 606 and each
	 * cell is (606 - 16) / 3 = 196 px.
	 */
	private int cellW() {
		return (listW() - 16) / 3;
	}

	private int cellH() {
		return 90;
	}

	private int columns() {
		return 3;
	}

	/**
	 * With listH 288 and 90 px cells this is 3 rows, so 9 cards show at once. It is never below 1.
	 */
	private int visibleRows() {
		return Math.max(1, listH() / cellH());
	}

	/**
	 * Maps the pointer to a card. Example with listScroll 0: a pointer 208 px right and 100 px
	 * below the list origin gives localX 200, column 200 / 196 = 1, row 100 / 90 = 1, index 1 × 3
	 * + 1 = 4. Java division truncates toward zero, so pointer offsets from -7 to -1 inside the
	 * left padding still give column 0.
	 */
	private int computeHoveredRow(int mouseX, int mouseY) {
		if (tab != Tab.AUCTION) return -1;
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) return -1;
		int localX = mouseX - x - 8;
		int localY = mouseY - y;
		int col = localX / cellW();
		if (col < 0 || col >= columns()) return -1;
		int row = localY / cellH();
		if (row < 0 || row >= visibleRows()) return -1;
		int idx = (listScroll + row) * columns() + col;
		if (idx < 0 || idx >= listingRows.size()) return -1;
		return idx;
	}

	/**
	 * Draws only the visible slice, from listScroll × 3 up to three rows further, cut off at the
	 * end of listingRows. Each card's position comes from its offset inside that slice.
	 */
	private void drawListingTable(class_332 graphics) {
		if (tab != Tab.AUCTION) return;
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		int cellW = cellW();
		int cellH = cellH();
		drawSurface(graphics, x, y, w, h);
		int startRow = listScroll;
		int rows = visibleRows();
		int startIndex = startRow * columns();
		int endIndex = Math.min(listingRows.size(), (startRow + rows) * columns());
		int paddingX = 8;
		for (int idx = startIndex; idx < endIndex; idx++) {
			int local = idx - startIndex;
			int row = local / columns();
			int col = local % columns();
			int cx = x + paddingX + col * cellW;
			int cy = y + row * cellH;

			com.google.gson.JsonObject rowObj = listingRows.get(idx);
			// species and price are read without a has check. If getting either throws, nothing
			// catches it inside this method.
			String speciesId = rowObj.get("species").getAsString();
			String price = rowObj.get("price").getAsString();
			boolean shiny = rowObj.has("shiny") && rowObj.get("shiny").getAsBoolean();
			boolean hovered = idx == hoveredRow;

			drawCard(graphics, cx, cy + 2, cellW - 4, cellH - 6, hovered);

			try {
				class_2960 rl = class_2960.method_60654(speciesId);
				Species species = PokemonSpecies.getByIdentifier(rl);
				if (species != null) {
					com.cobblemon.mod.common.client.render.models.blockbench.FloatingState state = new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState();
					java.util.Set<String> aspects = new java.util.HashSet<>();
					if (shiny) aspects.add("shiny");
					RenderablePokemon renderable =
						new RenderablePokemon(species, aspects, class_1799.field_8037);
					class_4587 matrices = graphics.method_51448();
					matrices.method_22903();
					// The model is anchored at the card's horizontal centre, 28 px below its top.
					// clickedPokemonIconInListing tests the same point.
					matrices.method_22904(cx + (cellW - 2) / 2.0, cy + 28d, 0);
					matrices.method_22905(2.6f, 2.6f, 1f);
					Quaternionf rot = QuaternionUtilsKt.fromEulerXYZDegrees(new Quaternionf(), new Vector3f(13f, 35f, 0f));
					PokemonGuiUtilsKt.drawProfilePokemon(renderable, matrices, rot, PoseType.PROFILE, state, 0f, 4.8f, true, false, 1f, 1f, 1f, 1f, 0f, 0f);
					matrices.method_22909();
				}
			} catch (Exception ignored) {}

			String name = speciesId;
			int slash = name.lastIndexOf('/');
			if (slash >= 0 && slash + 1 < name.length()) name = name.substring(slash + 1);
			int colon = name.indexOf(':');
			if (colon >= 0 && colon + 1 < name.length()) name = name.substring(colon + 1);
			name = fitText(name, cellW - 16);
			int nameColor = shiny ? WARN : TEXT;
			graphics.method_25300(this.field_22793, name, cx + (cellW - 2) / 2, cy + cellH - 34, nameColor);
			graphics.method_25300(this.field_22793, fitText(price + "$", cellW - 16), cx + (cellW - 2) / 2, cy + cellH - 23, GOOD);

			// The buy pill is at most 64 px wide, centred, 14 px above the cell bottom.
			// clickedBuyButtonInListing repeats this geometry, so both must change together.
			int btnW = Math.min(64, cellW - 14);
			int btnH = 12;
			int btnX = cx + (cellW - 2 - btnW) / 2;
			int btnY = cy + cellH - 14;
			boolean hoverBtn = hovered && mouseInside(lastMouseX, lastMouseY, btnX, btnY, btnW, btnH);
			int btnBg = hoverBtn ? ACCENT_HOVER : ACCENT;
			class_2561 buyLabel = class_2561.method_43471("screen.auction_house_cobblemon.buy");
			drawActionPill(graphics, buyLabel, btnX, btnY, btnW, btnH, btnBg);
		}

		if (listingRows.isEmpty()) {
			drawEmptyState(graphics, class_2561.method_43471("screen.auction_house_cobblemon.none"), x, y, w, h);
		}
	}

	/**
	 * Uses the hovered indices stored by the last render. On AUCTION a left click hits the model
	 * area first (details), then the buy pill, and anywhere else on the card also opens
	 * BuyConfirmScreen. A right click proposes an offer. Clicks not handled by any tab branch go
	 * to super.
	 */
	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (tab == Tab.AUCTION && button == 0 && hoveredRow >= 0 && hoveredRow < listingRows.size()) {
			com.google.gson.JsonObject row = listingRows.get(hoveredRow);
			if (row.has("listingId")) {
				if (clickedPokemonIconInListing(mouseX, mouseY, hoveredRow)) {
					requestDetailsIfNeeded(row);
					com.google.gson.JsonObject merged = row;
					String listingId = getStringOrEmpty(row, "listingId");
					if (!listingId.isBlank()) {
						var cachedPokemon = listingDetailsCache.get(listingId);
						if (cachedPokemon != null) {
							try {
								var copy = row.deepCopy();
								copy.add("pokemon", cachedPokemon);
								merged = copy;
							} catch (Exception ignored) {}
						}
					}
					// The detail screen gets a deep copy merged with cached details when there are
					// any. Otherwise it gets the plain row, and the info panel stays empty.
					class_310.method_1551().method_1507(new PokemonDetailScreen(this, merged));
					return true;
				}
				if (clickedBuyButtonInListing(mouseX, mouseY, hoveredRow)) {
					String listingId = row.get("listingId").getAsString();
					String speciesId = row.has("species") ? row.get("species").getAsString() : "";
					String price = row.has("price") ? row.get("price").getAsString() : "0";
					pendingBuyListingId = listingId;
					pendingBuySpeciesId = speciesId;
					pendingBuyPrice = price;
					class_310.method_1551().method_1507(new BuyConfirmScreen(this, listingId, speciesId, price));
					return true;
				}
				String listingId = row.get("listingId").getAsString();
				String speciesId = row.has("species") ? row.get("species").getAsString() : "";
				String price = row.has("price") ? row.get("price").getAsString() : "0";
				pendingBuyListingId = listingId;
				pendingBuySpeciesId = speciesId;
				pendingBuyPrice = price;
				class_310.method_1551().method_1507(new BuyConfirmScreen(this, listingId, speciesId, price));
				return true;
			}
		}
		if (tab == Tab.AUCTION && button == 1 && hoveredRow >= 0 && hoveredRow < listingRows.size()) {
			com.google.gson.JsonObject row = listingRows.get(hoveredRow);
			if (row.has("listingId")) {
				String listingId = row.get("listingId").getAsString();
				class_310.method_1551().method_1507(new OfferProposeScreen(this, listingId));
				return true;
			}
		}
		// A click on the player's own entry is consumed without sending a trade request.
		if (tab == Tab.TRADE && button == 0 && hoveredTradeIndex >= 0) {
			class_640 info = getTradePlayerAtIndex(hoveredTradeIndex);
			if (info != null && class_310.method_1551().field_1724 != null) {
				if (!info.method_2966().getId().equals(class_310.method_1551().field_1724.method_5667())) {
					ClientPlayNetworking.send(new TradeRequestPayload(info.method_2966().getId()));
				}
				return true;
			}
		}
		// Inside MY_SALES every click on a row is consumed, even one that hits no action.
		if (tab == Tab.MY_SALES && button == 0 && hoveredMySalesIndex >= 0 && hoveredMySalesIndex < myListingRows.size()) {
			com.google.gson.JsonObject row = myListingRows.get(hoveredMySalesIndex);
			if (!row.has("listingId")) return true;
			String listingId = row.get("listingId").getAsString();
			int x = listX();
			int y = listY();
			int w = listW();
			int rowH = 22;
			// Rebuilds the row's top from the hovered index and the scroll, the same way
			// drawMySalesList places it.
			int ry = y + (hoveredMySalesIndex - mySalesScroll) * rowH;
			int relX = (int) (mouseX - x);
			if (ry < y || ry >= y + listH()) return true;

			// Hit areas of the edit-price and remove labels drawn in drawMySalesList
			int priceStart = w - 150;
			int priceEnd = w - 80;
			int removeStart = w - 75;

			if (relX >= priceStart && relX < priceEnd) {
				class_310.method_1551().method_1507(new MySalesPriceScreen(this, listingId));
				return true;
			}
			if (relX >= removeStart) {
				// Removal is followed at once by a refresh of the player's listings, so the row
				// disappears once the reply arrives.
				ClientPlayNetworking.send(new RemoveListingPayload(listingId));
				ClientPlayNetworking.send(new RequestMyListingsPayload());
				return true;
			}
			return true;
		}
		if (tab == Tab.MAILBOX && button == 0 && hoveredMailboxIndex >= 0 && hoveredMailboxIndex < mailboxRows.size()) {
			com.google.gson.JsonObject row = mailboxRows.get(hoveredMailboxIndex);
			if (!row.has("entryId")) return true;
			String entryId = row.get("entryId").getAsString();
			int x = listX();
			int y = listY();
			int w = listW();
			int rowH = 22;
			int ry = y + (hoveredMailboxIndex - mailboxScroll) * rowH;
			// Claim button on far right
			int btnW = 60;
			int btnH = 12;
			int btnX = x + w - btnW - 10;
			int btnY = ry + 5;
			if (mouseInside(lastMouseX, lastMouseY, btnX, btnY, btnW, btnH)) {
				ClientPlayNetworking.send(new torterix.mc.auction_house_cobblemon.network.ClaimMailboxEntryPayload(entryId));
				return true;
			}
			return true;
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	/**
	 * True when the pointer is in the 36×36 square around the model anchor used by
	 * drawListingTable. Indices outside the visible slice return false.
	 */
	private boolean clickedPokemonIconInListing(double mouseX, double mouseY, int idx) {
		if (tab != Tab.AUCTION) return false;
		int startIndex = listScroll * columns();
		int endIndex = Math.min(listingRows.size(), (listScroll + visibleRows()) * columns());
		if (idx < startIndex || idx >= endIndex) return false;
		int local = idx - startIndex;
		int row = local / columns();
		int col = local % columns();
		int cx = listX() + 8 + col * cellW();
		int cy = listY() + row * cellH();
		int centerX = cx + (cellW() - 2) / 2;
		int centerY = cy + 28;
		int half = 18;
		return mouseX >= centerX - half && mouseX < centerX + half && mouseY >= centerY - half && mouseY < centerY + half;
	}

	/**
	 * Mirrors the buy-pill geometry of drawListingTable for the same card.
	 */
	private boolean clickedBuyButtonInListing(double mouseX, double mouseY, int idx) {
		if (tab != Tab.AUCTION) return false;
		int startIndex = listScroll * columns();
		int endIndex = Math.min(listingRows.size(), (listScroll + visibleRows()) * columns());
		if (idx < startIndex || idx >= endIndex) return false;
		int local = idx - startIndex;
		int row = local / columns();
		int col = local % columns();
		int cx = listX() + 8 + col * cellW();
		int cy = listY() + row * cellH();
		int btnW = Math.min(64, cellW() - 14);
		int btnH = 12;
		int btnX = cx + (cellW() - 2 - btnW) / 2;
		int btnY = cy + cellH() - 14;
		return mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + btnH;
	}

	/**
	 * Pointer position from the latest method_25394 call, used for hover tests that run inside
	 * draw methods.
	 */
	private int lastMouseX = 0;
	private int lastMouseY = 0;

	private static boolean mouseInside(int mouseX, int mouseY, int x, int y, int w, int h) {
		return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
	}

	/**
	 * Builds lines in a fixed order: nature, ability, gender, held item, ball, tera type,
	 * friendship, up to three marks, original trainer, IVs, EVs, then a moves header with up to
	 * four moves. Each line is added only when its data is present and non-blank.
	 */
	private List<class_2561> buildPokemonInfoLines(com.google.gson.JsonObject listingRow) {
		List<class_2561> lines = new ArrayList<>();
		if (listingRow == null) return lines;
		if (!listingRow.has("pokemon")) return lines;
		if (!listingRow.get("pokemon").isJsonObject()) return lines;
		com.google.gson.JsonObject pokemon = listingRow.getAsJsonObject("pokemon");

		Optional<String> nature = readString(pokemon, "Nature");
		Optional<String> mintedNature = readString(pokemon, "MintedNature");
		// The minted nature is shown, with the minted tag, only when it differs from Nature.
		// Example: Nature "adamant", MintedNature "jolly" shows jolly with the tag. If both are
		// equal, the plain nature line is used.
		if (mintedNature.isPresent() && !mintedNature.get().isBlank() && !mintedNature.get().equals(nature.orElse(""))) {
			lines.add(class_2561.method_43469(
				"screen.auction_house_cobblemon.pokemon_info.nature",
				localizeNature(mintedNature.get()),
				class_2561.method_43471("screen.auction_house_cobblemon.pokemon_info.minted")
			));
		} else if (nature.isPresent() && !nature.get().isBlank()) {
			lines.add(class_2561.method_43469(
				"screen.auction_house_cobblemon.pokemon_info.nature_simple",
				localizeNature(nature.get())
			));
		}

		class_2561 ability = readAbilityComponent(pokemon);
		if (ability != null) lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.ability_component", ability));

		Optional<String> gender = readString(pokemon, "Gender");
		if (gender.isPresent() && !gender.get().isBlank()) {
			lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.gender", gender.get()));
		}

		class_2561 heldItem = readHeldItemComponent(pokemon);
		if (heldItem != null) lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.held_item_component", heldItem));

		Optional<String> ball = readString(pokemon, "CaughtBall");
		if (ball.isPresent() && !ball.get().isBlank()) {
			lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.ball", localizeBall(ball.get())));
		}

		Optional<String> tera = readString(pokemon, "TeraType");
		if (tera.isPresent() && !tera.get().isBlank()) {
			lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.tera", localizeTeraType(tera.get())));
		}

		// A friendship value that is not a number becomes -1 and is left out.
		if (pokemon.has("Friendship") && !pokemon.get("Friendship").isJsonNull()) {
			int fr = safeInt(pokemon.get("Friendship"), -1);
			if (fr >= 0) {
				lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.friendship", Integer.toString(fr)));
			}
		}

		// Marks
		if (pokemon.has("Marks") && pokemon.get("Marks").isJsonArray()) {
			com.google.gson.JsonArray arr = pokemon.getAsJsonArray("Marks");
			if (!arr.isEmpty()) {
				List<class_2561> markNames = new ArrayList<>();
				// Only the first three marks are read. Entries that are not strings, or are blank,
				// are skipped without affecting the rest.
				for (int i = 0; i < Math.min(arr.size(), 3); i++) {
					try {
						String s = arr.get(i).getAsString();
						if (s != null && !s.isBlank()) markNames.add(localizeMark(s));
					} catch (Exception ignored) {}
				}
				if (!markNames.isEmpty()) {
					lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.marks", joinComponents(markNames, ", ")));
				}
			}
		}

		Optional<String> ot = readString(pokemon, "PokemonOriginalTrainerName");
		if (ot.isPresent() && !ot.get().isBlank()) {
			lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.ot", ot.get()));
		}

		Optional<class_2561> ivLine = buildCobblemonIvsLine(pokemon);
		ivLine.ifPresent(lines::add);

		Optional<class_2561> evLine = buildCobblemonEvsLine(pokemon);
		evLine.ifPresent(lines::add);

		// Moves (MoveSet array with { MoveName, ... })
		java.util.List<String> moves = readMoveNames(pokemon);
		if (!moves.isEmpty()) {
			lines.add(class_2561.method_43471("screen.auction_house_cobblemon.pokemon_info.moves"));
			for (int i = 0; i < Math.min(moves.size(), 4); i++) {
				lines.add(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.move_line", localizeMove(moves.get(i))));
			}
		}

		return lines;
	}

	/**
	 * Accepts a plain string, or an object with "AbilityName" (checked first) or "name". The text
	 * is shown literally, not translated. Blank or unreadable values give null, and the caller
	 * skips the line.
	 */
	private static class_2561 readAbilityComponent(com.google.gson.JsonObject pokemon) {
		if (pokemon == null || !pokemon.has("Ability") || pokemon.get("Ability").isJsonNull()) return null;
		com.google.gson.JsonElement el = pokemon.get("Ability");
		try {
			if (el.isJsonPrimitive()) {
				String s = el.getAsString();
				return (s == null || s.isBlank()) ? null : class_2561.method_43470(s);
			}
			if (!el.isJsonObject()) return null;
			com.google.gson.JsonObject o = el.getAsJsonObject();
			// Ability objects store the key under "AbilityName", otherwise under "name".
			if (o.has("AbilityName")) {
				String s = o.get("AbilityName").getAsString();
				return (s == null || s.isBlank()) ? null : class_2561.method_43470(s);
			}
			if (o.has("name")) {
				String s = o.get("name").getAsString();
				return (s == null || s.isBlank()) ? null : class_2561.method_43470(s);
			}
		} catch (Exception ignored) {}
		return null;
	}

	/**
	 * Same shape rules as readAbilityComponent, with "id" tried before "item".
	 */
	private static class_2561 readHeldItemComponent(com.google.gson.JsonObject pokemon) {
		if (pokemon == null || !pokemon.has("HeldItem") || pokemon.get("HeldItem").isJsonNull()) return null;
		com.google.gson.JsonElement el = pokemon.get("HeldItem");
		try {
			if (el.isJsonPrimitive()) {
				String s = el.getAsString();
				return (s == null || s.isBlank()) ? null : class_2561.method_43470(s);
			}
			if (!el.isJsonObject()) return null;
			com.google.gson.JsonObject o = el.getAsJsonObject();
			if (o.has("id")) {
				String s = o.get("id").getAsString();
				return (s == null || s.isBlank()) ? null : class_2561.method_43470(s);
			}
			if (o.has("item")) {
				String s = o.get("item").getAsString();
				return (s == null || s.isBlank()) ? null : class_2561.method_43470(s);
			}
		} catch (Exception ignored) {}
		return null;
	}

	/**
	 * Keeps MoveSet order and skips entries that are not objects or have no usable MoveName. An
	 * exception part-way through returns the moves read so far.
	 */
	private static java.util.List<String> readMoveNames(com.google.gson.JsonObject pokemon) {
		java.util.List<String> moves = new java.util.ArrayList<>();
		if (pokemon == null) return moves;
		try {
			// MoveSet: [ { MoveName: "tackle", ... }, ... ]
			if (pokemon.has("MoveSet") && pokemon.get("MoveSet").isJsonArray()) {
				com.google.gson.JsonArray arr = pokemon.getAsJsonArray("MoveSet");
				for (int i = 0; i < arr.size(); i++) {
					com.google.gson.JsonElement el = arr.get(i);
					if (el == null || !el.isJsonObject()) continue;
					com.google.gson.JsonObject m = el.getAsJsonObject();
					if (m.has("MoveName")) {
						String name = m.get("MoveName").getAsString();
						if (name != null && !name.isBlank()) moves.add(name);
					}
				}
			}
		} catch (Exception ignored) {}
		return moves;
	}

	/**
	 * Builds the key from the lower-cased name: "Tackle" becomes "cobblemon.move.tackle".
	 */
	private static class_2561 localizeMove(String moveName) {
		if (moveName == null || moveName.isBlank()) return class_2561.method_43470("");
		// Attempt Cobblemon move translation keys if present in this version
		String key = "cobblemon.move." + moveName.toLowerCase(java.util.Locale.ROOT);
		return class_2561.method_43471(key);
	}

	/**
	 * Drops any namespace before the key is built: "ns:foo" becomes "cobblemon.mark.foo".
	 */
	private static class_2561 localizeMark(String markId) {
		// Marks are typically saved as identifiers or ids; try translation keys under cobblemon.mark.<path>
		if (markId == null || markId.isBlank()) return class_2561.method_43470("");
		String path = markId;
		int colon = path.indexOf(':');
		if (colon >= 0 && colon + 1 < path.length()) path = path.substring(colon + 1);
		return class_2561.method_43471("cobblemon.mark." + path);
	}

	/**
	 * "cobblemon:fire" becomes "cobblemon.type.fire". "stellar" uses its own key under
	 * cobblemon.terra_type.
	 */
	private static class_2561 localizeTeraType(String teraId) {
		if (teraId == null || teraId.isBlank()) return class_2561.method_43470("");
		String path = teraId;
		int colon = path.indexOf(':');
		if (colon >= 0 && colon + 1 < path.length()) {
			path = path.substring(colon + 1);
		}
		if (path.equals("stellar")) return class_2561.method_43471("cobblemon.terra_type.stellar");
		return class_2561.method_43471("cobblemon.type." + path);
	}

	/**
	 * Splits namespace and path and builds an item key: "cobblemon:great_ball" becomes
	 * "item.cobblemon.great_ball". An id without a colon uses the cobblemon namespace, and the
	 * path "cobblemonpoke_ball" becomes "poke_ball".
	 */
	private static class_2561 localizeBall(String ballId) {
		if (ballId == null || ballId.isBlank()) return class_2561.method_43470("");
		String namespace = "cobblemon";
		String path = ballId;
		int colon = path.indexOf(':');
		if (colon >= 0 && colon + 1 < path.length()) {
			namespace = path.substring(0, colon);
			path = path.substring(colon + 1);
		}
		if (path.equals("cobblemonpoke_ball")) {
			path = "poke_ball";
		}
		return class_2561.method_43471("item." + namespace + "." + path);
	}

	/**
	 * Starts from a copy of an empty component and puts sep between parts: [A, B, C] with ", "
	 * gives "A, B, C". An empty list gives an empty component.
	 */
	private static class_2561 joinComponents(java.util.List<class_2561> parts, String sep) {
		class_5250 out = class_2561.method_43473().method_27661();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) out = out.method_10852(class_2561.method_43470(sep));
			out = out.method_10852(parts.get(i));
		}
		return out;
	}

	/**
	 * Both IV maps are keyed by namespaced stat ids such as "cobblemon:hp". Without a "Base"
	 * object no IV line is produced, even if "HyperTrained" exists.
	 */
	private static Optional<class_2561> buildCobblemonIvsLine(com.google.gson.JsonObject pokemon) {
		if (pokemon == null || !pokemon.has("IVs") || !pokemon.get("IVs").isJsonObject()) return Optional.empty();
		com.google.gson.JsonObject ivs = pokemon.getAsJsonObject("IVs");
		com.google.gson.JsonObject base = ivs.has("Base") && ivs.get("Base").isJsonObject() ? ivs.getAsJsonObject("Base") : null;
		com.google.gson.JsonObject hyper = ivs.has("HyperTrained") && ivs.get("HyperTrained").isJsonObject() ? ivs.getAsJsonObject("HyperTrained") : null;
		if (base == null) return Optional.empty();

		String stats = "HP " + formatStatWithHyper(base, hyper, "cobblemon:hp")
				+ ", Atk " + formatStatWithHyper(base, hyper, "cobblemon:attack")
				+ ", Def " + formatStatWithHyper(base, hyper, "cobblemon:defence")
				+ ", SpA " + formatStatWithHyper(base, hyper, "cobblemon:special_attack")
				+ ", SpD " + formatStatWithHyper(base, hyper, "cobblemon:special_defence")
				+ ", Spe " + formatStatWithHyper(base, hyper, "cobblemon:speed");
		return Optional.of(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.ivs", stats));
	}

	private static Optional<class_2561> buildCobblemonEvsLine(com.google.gson.JsonObject pokemon) {
		if (pokemon == null || !pokemon.has("EVs") || !pokemon.get("EVs").isJsonObject()) return Optional.empty();
		com.google.gson.JsonObject evs = pokemon.getAsJsonObject("EVs");
		String stats = "HP " + formatStatSimple(evs, "cobblemon:hp", 252)
				+ ", Atk " + formatStatSimple(evs, "cobblemon:attack", 252)
				+ ", Def " + formatStatSimple(evs, "cobblemon:defence", 252)
				+ ", SpA " + formatStatSimple(evs, "cobblemon:special_attack", 252)
				+ ", SpD " + formatStatSimple(evs, "cobblemon:special_defence", 252)
				+ ", Spe " + formatStatSimple(evs, "cobblemon:speed", 252);
		return Optional.of(class_2561.method_43469("screen.auction_house_cobblemon.pokemon_info.evs", stats));
	}

	/**
	 * Base 20 with hyper-trained 31 gives "20 (31)/31". Base 20 alone gives "20/31". Hyper 31
	 * alone gives "31/31". Neither gives "?/31".
	 */
	private static String formatStatWithHyper(com.google.gson.JsonObject base, com.google.gson.JsonObject hyper, String key) {
		int baseV = base.has(key) ? safeInt(base.get(key), -1) : -1;
		int hyperV = hyper != null && hyper.has(key) ? safeInt(hyper.get(key), -1) : -1;
		if (baseV < 0 && hyperV < 0) return "?/31";
		if (hyperV >= 0 && baseV >= 0) {
			return baseV + " (" + hyperV + ")/31";
		}
		int v = baseV >= 0 ? baseV : hyperV;
		return v + "/31";
	}

	/**
	 * A missing or unreadable value counts as 0, so an absent EV shows as "0/252".
	 */
	private static String formatStatSimple(com.google.gson.JsonObject stats, String key, int max) {
		int v = stats.has(key) ? safeInt(stats.get(key), 0) : 0;
		return v + "/" + max;
	}

	/**
	 * Scrolling up (positive scrollY) moves one row toward the top. Scrolling outside the list
	 * area goes to super. On AUCTION, 20 listings make ceil(20 / 3) = 7 grid rows. With 3 visible
	 * rows, listScroll can go up to 4.
	 */
	@Override
	public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (tab == Tab.AUCTION) {
			int x = listX();
			int y = listY();
			int w = listW();
			int h = listH();
			if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
				return super.method_25401(mouseX, mouseY, scrollX, scrollY);
			}
			int maxRowScroll = Math.max(0, (int) Math.ceil((double) listingRows.size() / columns()) - visibleRows());
			if (scrollY > 0) listScroll = Math.max(0, listScroll - 1);
			else if (scrollY < 0) listScroll = Math.min(maxRowScroll, listScroll + 1);
			return true;
		}
		if (tab == Tab.TRADE) {
			int x = listX();
			int y = listY();
			int w = listW();
			int h = listH();
			if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
				return super.method_25401(mouseX, mouseY, scrollX, scrollY);
			}
			// Counts one row per player. With 30 players and 13 visible rows, tradeScroll stops at
			// 17.
			int count = getTradePlayerCount();
			int rows = Math.max(1, listH() / 22);
			int maxScroll = Math.max(0, count - rows);
			if (scrollY > 0) tradeScroll = Math.max(0, tradeScroll - 1);
			else if (scrollY < 0) tradeScroll = Math.min(maxScroll, tradeScroll + 1);
			return true;
		}
		if (tab == Tab.MY_SALES) {
			int x = listX();
			int y = listY();
			int w = listW();
			int h = listH();
			if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
				return super.method_25401(mouseX, mouseY, scrollX, scrollY);
			}
			int rows = Math.max(1, listH() / 22);
			int maxScroll = Math.max(0, myListingRows.size() - rows);
			if (scrollY > 0) mySalesScroll = Math.max(0, mySalesScroll - 1);
			else if (scrollY < 0) mySalesScroll = Math.min(maxScroll, mySalesScroll + 1);
			return true;
		}
		if (tab == Tab.MAILBOX) {
			int x = listX();
			int y = listY();
			int w = listW();
			int h = listH();
			if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
				return super.method_25401(mouseX, mouseY, scrollX, scrollY);
			}
			int rows = Math.max(1, listH() / 22);
			int maxScroll = Math.max(0, mailboxRows.size() - rows);
			if (scrollY > 0) mailboxScroll = Math.max(0, mailboxScroll - 1);
			else if (scrollY < 0) mailboxScroll = Math.min(maxScroll, mailboxScroll + 1);
			return true;
		}
		return super.method_25401(mouseX, mouseY, scrollX, scrollY);
	}

	/**
	 * The row comes from the pointer's offset in 22 px steps plus mySalesScroll. Indices past the
	 * end of myListingRows give -1.
	 */
	private int computeHoveredMySalesIndex(int mouseX, int mouseY) {
		if (tab != Tab.MY_SALES) return -1;
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) return -1;
		int rowH = 22;
		int row = (mouseY - y) / rowH;
		int idx = mySalesScroll + row;
		if (idx < 0 || idx >= myListingRows.size()) return -1;
		return idx;
	}

	/**
	 * Row layout: model at x+16, name at x+34 clipped to max(40, w - 230), price right-aligned to
	 * end at w-170, edit label at w-150, remove label at w-75. The click handler uses the same two
	 * label offsets.
	 */
	private void drawMySalesList(class_332 graphics) {
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		drawSurface(graphics, x, y, w, h);
		int rowH = 22;
		int rows = Math.max(1, h / rowH);
		for (int i = 0; i < rows; i++) {
			int idx = mySalesScroll + i;
			int ry = y + i * rowH;
			if (idx >= myListingRows.size()) break;
			com.google.gson.JsonObject row = myListingRows.get(idx);
			boolean hovered = idx == hoveredMySalesIndex;
			drawRowSurface(graphics, x + 4, ry + 2, w - 8, rowH - 4, hovered);
			String speciesId = row.has("species") ? row.get("species").getAsString() : "";
			boolean shiny = row.has("shiny") && row.get("shiny").getAsBoolean();
			String price = row.has("price") ? row.get("price").getAsString() : "0";
			try {
				class_2960 rl = class_2960.method_60654(speciesId);
				Species species = PokemonSpecies.getByIdentifier(rl);
				if (species != null) {
					com.cobblemon.mod.common.client.render.models.blockbench.FloatingState state = new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState();
					java.util.Set<String> aspects = new java.util.HashSet<>();
					if (shiny) aspects.add("shiny");
					RenderablePokemon renderable =
						new RenderablePokemon(species, aspects, class_1799.field_8037);
					class_4587 matrices = graphics.method_51448();
					matrices.method_22903();
					matrices.method_22904(x + 16d, ry + 12d, 0);
					matrices.method_22905(1.2f, 1.2f, 1f);
					Quaternionf rot = QuaternionUtilsKt.fromEulerXYZDegrees(new Quaternionf(), new Vector3f(13f, 35f, 0f));
					PokemonGuiUtilsKt.drawProfilePokemon(renderable, matrices, rot, PoseType.PROFILE, state, 0f, 4.8f, true, false, 1f, 1f, 1f, 1f, 0f, 0f);
					matrices.method_22909();
				}
			} catch (Exception ignored) {}

			String name = speciesId;
			int slash = name.lastIndexOf('/');
			if (slash >= 0 && slash + 1 < name.length()) name = name.substring(slash + 1);
			int colon = name.indexOf(':');
			if (colon >= 0 && colon + 1 < name.length()) name = name.substring(colon + 1);
			int nameColor = shiny ? 0xFFE6D36A : 0xFFE0E0E0;
			graphics.method_25303(this.field_22793, fitText(name, Math.max(40, w - 230)), x + 34, ry + 7, nameColor);
			String priceText = price + "$";
			int pw = this.field_22793.method_1727(priceText);
			graphics.method_25303(this.field_22793, priceText, x + w - 170 - pw, ry + 7, GOOD);

			// Actions: Edit price / Remove
			String edit = class_2561.method_43471("screen.auction_house_cobblemon.my_sales.edit_price").getString();
			String remove = class_2561.method_43471("screen.auction_house_cobblemon.my_sales.remove").getString();
			graphics.method_25303(this.field_22793, edit, x + w - 150, ry + 7, GOOD);
			graphics.method_25303(this.field_22793, remove, x + w - 75, ry + 7, ACCENT_HOVER);
		}
		if (myListingRows.isEmpty()) {
			drawEmptyState(graphics, class_2561.method_43471("screen.auction_house_cobblemon.none"), x, y, w, h);
		}
	}

	/**
	 * Returns 0 when method_1562 returns null. Otherwise the size of the method_2880 collection.
	 */
	private int getTradePlayerCount() {
		if (class_310.method_1551().method_1562() == null) return 0;
		return class_310.method_1551().method_1562().method_2880().size();
	}

	/**
	 * Walks the collection up to index on every call, so count, drawing and clicks all depend on
	 * its iteration order staying the same between calls.
	 */
	private class_640 getTradePlayerAtIndex(int index) {
		if (class_310.method_1551().method_1562() == null) return null;
		Collection<class_640> players = class_310.method_1551().method_1562().method_2880();
		if (index < 0 || index >= players.size()) return null;
		int i = 0;
		for (var p : players) {
			if (i == index) return p;
			i++;
		}
		return null;
	}

	/**
	 * Same row arithmetic as the MY_SALES version, bounded by the live player count.
	 */
	private int computeHoveredTradeIndex(int mouseX, int mouseY) {
		if (tab != Tab.TRADE) return -1;
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) return -1;
		int rowH = 22;
		int row = (mouseY - y) / rowH;
		int idx = tradeScroll + row;
		if (idx < 0 || idx >= getTradePlayerCount()) return -1;
		return idx;
	}

	/**
	 * The player's own entry is drawn greyed, with a suffix and no action label. Other entries
	 * show the action label, right-aligned, in GOOD while hovered.
	 */
	private void drawTradeList(class_332 graphics) {
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		drawSurface(graphics, x, y, w, h);
		int rowH = 22;
		int rows = Math.max(1, h / rowH);
		int count = getTradePlayerCount();
		for (int i = 0; i < rows; i++) {
			int idx = tradeScroll + i;
			int ry = y + i * rowH;
			if (idx >= count) break;
			class_640 info = getTradePlayerAtIndex(idx);
			if (info == null) continue;
			boolean hovered = idx == hoveredTradeIndex;
			drawRowSurface(graphics, x + 4, ry + 2, w - 8, rowH - 4, hovered);
			String name = info.method_2966().getName();
			boolean self = class_310.method_1551().field_1724 != null && info.method_2966().getId().equals(class_310.method_1551().field_1724.method_5667());
			int color = self ? 0xFF707A84 : TEXT;
			// The name and suffix together are clipped to max(40, w - 180) so they never run into
			// the right-hand label.
			graphics.method_25303(this.field_22793, fitText(name + (self ? " " + class_2561.method_43471("screen.auction_house_cobblemon.trade.self").getString() : ""), Math.max(40, w - 180)), x + 10, ry + 7, color);
			String right = self ? "" : class_2561.method_43471("screen.auction_house_cobblemon.trade.action").getString();
			int rightW = this.field_22793.method_1727(right);
			graphics.method_25303(this.field_22793, right, x + w - 10 - rightW, ry + 7, hovered && !self ? GOOD : MUTED);
		}
		if (count == 0) {
			drawEmptyState(graphics, class_2561.method_43471("screen.auction_house_cobblemon.trade.empty"), x, y, w, h);
		}
	}

	/**
	 * Selection happens outside this screen. It passes itself to
	 * AuctionHouseCobblemonClientHooks.openPcSelectionScreen.
	 */
	private void openPokemonSelectionForSale() {
		AuctionHouseCobblemonClientHooks.openPcSelectionScreen(this);
	}

	/**
	 * Keeps the chosen id until PriceInputScreen confirms or cancels.
	 */
	public void onPokemonSelectedForSale(String pokemonId) {
		this.pendingSalePokemonId = pokemonId;
		class_310.method_1551().method_1507(new PriceInputScreen(this));
	}

	/**
	 * Sends nothing without a pending id. Clearing the id after sending means a second call
	 * without a new selection sends nothing. Listings are then refreshed.
	 */
	private void submitSale(double price) {
		if (pendingSalePokemonId == null) return;
		ClientPlayNetworking.send(new CreateListingPayload(pendingSalePokemonId, price));
		pendingSalePokemonId = null;
		refreshListings();
	}

	/**
	 * Price entry for a new listing, prefilled with 1000. Text that does not parse becomes 0.0 and
	 * is still passed to submitSale. Cancel clears the parent's pending id, so no listing is
	 * created.
	 */
	@Environment(EnvType.CLIENT)
	private final class PriceInputScreen extends class_437 {
		private final AuctionHouseScreen parent;
		private class_342 price;

		private PriceInputScreen(AuctionHouseScreen parent) {
			super(class_2561.method_43471("screen.auction_house_cobblemon.price.title"));
			this.parent = parent;
		}

		@Override
		protected void method_25426() {
			int w = 200;
			int h = 90;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;

			this.price = new class_342(this.field_22793, x + 20, y + 28, w - 40, 18, class_2561.method_43471("screen.auction_house_cobblemon.price"));
			this.price.method_1852("1000");
			this.method_37063(this.price);

			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.confirm"), b -> {
				double amount;
				try {
					amount = Double.parseDouble(this.price.method_1882());
				} catch (Exception e) {
					amount = 0.0;
				}
				parent.submitSale(amount);
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + 20, y + 52, 80, 18).method_46431());

			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.cancel"), b -> {
				parent.pendingSalePokemonId = null;
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + w - 20 - 80, y + 52, 80, 18).method_46431());
		}

		@Override
		public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		}

		@Override
		public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
			super.method_25420(graphics, mouseX, mouseY, delta);
			super.method_25394(graphics, mouseX, mouseY, delta);
			graphics.method_27534(this.field_22793, class_2561.method_43471("screen.auction_house_cobblemon.price.prompt"), this.field_22789 / 2, (this.field_22790 - 90) / 2 + 10, 0xFFFFFF);
		}

		@Override
		public boolean method_25421() {
			return false;
		}
	}

	/**
	 * Opened by right-clicking a card. Confirm sends the offer amount (0 if the text does not
	 * parse) and returns without refreshing any list.
	 */
	@Environment(EnvType.CLIENT)
	private final class OfferProposeScreen extends class_437 {
		private final AuctionHouseScreen parent;
		private final String listingId;
		private class_342 price;

		private OfferProposeScreen(AuctionHouseScreen parent, String listingId) {
			super(class_2561.method_43471("screen.auction_house_cobblemon.offer.propose.title"));
			this.parent = parent;
			this.listingId = listingId;
		}

		@Override
		protected void method_25426() {
			int w = 220;
			int h = 100;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - h) / 2;
			this.price = new class_342(this.field_22793, x + 20, y + 34, w - 40, 18, class_2561.method_43471("screen.auction_house_cobblemon.offer.propose.prompt"));
			this.price.method_1852("1000");
			this.method_37063(this.price);
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.confirm"), b -> {
				double amount;
				try {
					amount = Double.parseDouble(this.price.method_1882());
				} catch (Exception e) {
					amount = 0;
				}
				ClientPlayNetworking.send(new ProposeOfferPayload(listingId, amount));
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + 20, y + 60, 80, 18).method_46431());
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.cancel"), b -> {
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + w - 20 - 80, y + 60, 80, 18).method_46431());
		}

		@Override
		public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		}

		@Override
		public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
			super.method_25420(graphics, mouseX, mouseY, delta);
			super.method_25394(graphics, mouseX, mouseY, delta);
			graphics.method_27534(this.field_22793, class_2561.method_43471("screen.auction_house_cobblemon.offer.propose.title"), this.field_22789 / 2, (this.field_22790 - 100) / 2 + 12, 0xFFFFFF);
		}

		@Override
		public boolean method_25421() {
			return false;
		}
	}

	/**
	 * Public, with a public setOffersJson, so offers replies can reach it while it is open. Its
	 * rows live in parent.offerRows, and the fixed 320×200 box holds a 160 px list of 22 px rows,
	 * so 7 rows.
	 */
	@Environment(EnvType.CLIENT)
	public final class OfferListScreen extends class_437 {
		private final AuctionHouseScreen parent;
		private int scroll = 0;

		private OfferListScreen(AuctionHouseScreen parent) {
			super(class_2561.method_43471("screen.auction_house_cobblemon.offer.list.title"));
			this.parent = parent;
		}

		/**
		 * Offers requested from this screen arrive while it is open; they go to the parent's rows.
		 */
		public void setOffersJson(String offersJson) {
			parent.setOffersJson(offersJson);
		}

		@Override
		protected void method_25426() {
			int w = 320;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - 200) / 2;
			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.close"), b -> {
				class_310.method_1551().method_1507(parent);
			}).method_46434(x + w - 80, y + 200 - 22, 80, 18).method_46431());

			this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.auction_house_cobblemon.offers"), b -> {
				ClientPlayNetworking.send(new RequestOffersPayload());
			}).method_46434(x, y + 200 - 22, 80, 18).method_46431());
		}

		/**
		 * The hard-coded 7 matches 160 / 22. Every scroll event is consumed, wherever the pointer
		 * is.
		 */
		@Override
		public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
			int rows = 7;
			int maxScroll = Math.max(0, parent.offerRows.size() - rows);
			if (scrollY > 0) {
				scroll = Math.max(0, scroll - 1);
			} else if (scrollY < 0) {
				scroll = Math.min(maxScroll, scroll + 1);
			}
			return true;
		}

		/**
		 * Hit areas are offsets from the list's left edge, for listW 320: counter 85 to 164,
		 * accept 170 to 239, refuse 245 onward. Clicks in the gaps, or on rows without an offerId,
		 * are consumed without action.
		 */
		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) {
			int w = 320;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - 200) / 2;
			int listX = x;
			int listY = y + 24;
			int listW = w;
			int rowH = 22;
			// 7 rows of 22 px take 154 of the 160 px. Clicks in the last 6 px fall outside and go
			// to super.
			int rows = Math.max(1, 160 / rowH);
			if (mouseX < listX || mouseX >= listX + listW || mouseY < listY || mouseY >= listY + rows * rowH) {
				return super.method_25402(mouseX, mouseY, button);
			}
			int idx = scroll + (int) ((mouseY - listY) / rowH);
			if (idx < 0 || idx >= parent.offerRows.size()) return true;
			com.google.gson.JsonObject o = parent.offerRows.get(idx);
			if (!o.has("offerId")) return true;
			String offerId = o.get("offerId").getAsString();
			int relX = (int) (mouseX - listX);
			// Accept sends the answer and immediately re-requests offers, so the handled offer
			// drops out once the reply arrives.
			if (relX >= listW - 150 && relX < listW - 80) {
				ClientPlayNetworking.send(new RespondOfferPayload(offerId, true));
				ClientPlayNetworking.send(new RequestOffersPayload());
				return true;
			}
			// Counter offer
			if (relX >= listW - 235 && relX < listW - 155) {
				class_310.method_1551().method_1507(new CounterOfferProposeScreen(parent, offerId));
				return true;
			}
			// Refuse
			if (relX >= listW - 75) {
				ClientPlayNetworking.send(new RespondOfferPayload(offerId, false));
				ClientPlayNetworking.send(new RequestOffersPayload());
				return true;
			}
			return true;
		}

		@Override
		public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		}

		/**
		 * The list frame is drawn before the widgets and the rows after, so the row text lies over
		 * the frame.
		 */
		@Override
		public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
			super.method_25420(graphics, mouseX, mouseY, delta);
			int w = 320;
			int x = (this.field_22789 - w) / 2;
			int y = (this.field_22790 - 200) / 2;
			graphics.method_27534(this.field_22793, class_2561.method_43471("screen.auction_house_cobblemon.offer.list.title"), this.field_22789 / 2, y + 8, 0xFFFFFF);
			int listX = x;
			int listY = y + 24;
			int listW = w;
			int listH = 160;
			graphics.method_25294(listX - 1, listY - 1, listX + listW + 1, listY + listH + 1, 0xFF2A2A2A);
			graphics.method_25294(listX, listY, listX + listW, listY + listH, 0x80111111);
			super.method_25394(graphics, mouseX, mouseY, delta);
			int rowH = 22;
			int rows = Math.max(1, listH / rowH);
			for (int i = 0; i < rows; i++) {
				int idx = scroll + i;
				int ry = listY + i * rowH;
				if (idx >= parent.offerRows.size()) break;
				com.google.gson.JsonObject o = parent.offerRows.get(idx);
				String buyer = o.has("buyerName") ? o.get("buyerName").getAsString() : "?";
				String price = o.has("price") ? o.get("price").getAsString() : "0";
				String species = o.has("species") ? o.get("species").getAsString() : "";
				graphics.method_25294(listX + 1, ry + 1, listX + listW - 1, ry + rowH - 1, 0x55181818);
				graphics.method_25303(this.field_22793, buyer + " - " + price + "$", listX + 8, ry + 7, 0xFFE0E0E0);
				int spW = this.field_22793.method_1727(species);
				// The species is right-aligned to end 160 px from the right edge, just left of the
				// action labels.
				graphics.method_25303(this.field_22793, species, listX + listW - 160 - spW, ry + 7, 0xFFB0B0B0);
				// Action labels from left to right: Counter, Accept, Refuse
				String accept = class_2561.method_43471("screen.auction_house_cobblemon.offer.accept").getString();
				String counter = class_2561.method_43471("screen.auction_house_cobblemon.offer.counter").getString();
				String refuse = class_2561.method_43471("screen.auction_house_cobblemon.offer.refuse").getString();
				// The labels start at the same offsets that method_25402 uses as the left edges of
				// the hit areas.
				graphics.method_25303(this.field_22793, counter, listX + listW - 235, ry + 7, 0xFF80FFFF);
				graphics.method_25303(this.field_22793, accept, listX + listW - 150, ry + 7, 0xFF80FF80);
				graphics.method_25303(this.field_22793, refuse, listX + listW - 75, ry + 7, 0xFFFF8080);
			}
		}

		@Override
		public boolean method_25421() {
			return false;
		}
	}

	/**
	 * Same row arithmetic as the other 22 px lists, bounded by mailboxRows.
	 */
	private int computeHoveredMailboxIndex(int mouseX, int mouseY) {
		if (tab != Tab.MAILBOX) return -1;
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) return -1;
		int rowH = 22;
		int row = (mouseY - y) / rowH;
		int idx = mailboxScroll + row;
		if (idx < 0 || idx >= mailboxRows.size()) return -1;
		return idx;
	}

	/**
	 * A row whose type is "POKEMON" shows a model and "name Lv.N", with "(Shiny)" when shiny. Any
	 * other type is shown as "itemId xcount". Each row ends in a claim pill whose geometry matches
	 * the click handler.
	 */
	private void drawMailboxList(class_332 graphics) {
		int x = listX();
		int y = listY();
		int w = listW();
		int h = listH();
		drawSurface(graphics, x, y, w, h);
		int rowH = 22;
		int rows = Math.max(1, h / rowH);
		for (int i = 0; i < rows; i++) {
			int idx = mailboxScroll + i;
			int ry = y + i * rowH;
			if (idx >= mailboxRows.size()) break;
			com.google.gson.JsonObject row = mailboxRows.get(idx);
			boolean hovered = idx == hoveredMailboxIndex;
			drawRowSurface(graphics, x + 4, ry + 2, w - 8, rowH - 4, hovered);

			// type is read without a has check, unlike the other fields in the row.
			String type = row.get("type").getAsString();
			String nameLabel = "Unknown";
			boolean isShiny = false;

			if ("POKEMON".equals(type)) {
				String speciesId = row.has("species") ? row.get("species").getAsString() : "";
				// A missing level shows as 1 here, while the detail screen shows 0.
				int level = row.has("level") ? row.get("level").getAsInt() : 1;
				isShiny = row.has("shiny") && row.get("shiny").getAsBoolean();
				String name = speciesId;
				int slash = name.lastIndexOf('/');
				if (slash >= 0 && slash + 1 < name.length()) name = name.substring(slash + 1);
				int colon = name.indexOf(':');
				if (colon >= 0 && colon + 1 < name.length()) name = name.substring(colon + 1);
				nameLabel = name + " Lv." + level + (isShiny ? " (Shiny)" : "");
				try {
					class_2960 rl = class_2960.method_60654(speciesId);
					Species species = PokemonSpecies.getByIdentifier(rl);
					if (species != null) {
						com.cobblemon.mod.common.client.render.models.blockbench.FloatingState state = new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState();
						java.util.Set<String> aspects = new java.util.HashSet<>();
						if (isShiny) aspects.add("shiny");
						RenderablePokemon renderable =
								new RenderablePokemon(species, aspects, class_1799.field_8037);
						class_4587 matrices = graphics.method_51448();
						matrices.method_22903();
						matrices.method_22904(x + 16d, ry + 12d, 0);
						matrices.method_22905(1.2f, 1.2f, 1f);
						Quaternionf rot = QuaternionUtilsKt.fromEulerXYZDegrees(new Quaternionf(), new Vector3f(13f, 35f, 0f));
						PokemonGuiUtilsKt.drawProfilePokemon(renderable, matrices, rot, PoseType.PROFILE, state, 0f, 4.8f, true, false, 1f, 1f, 1f, 1f, 0f, 0f);
						matrices.method_22909();
					}
				} catch (Exception ignored) {}
			} else {
				// Item
				String itemId = row.has("itemId") ? row.get("itemId").getAsString() : "Unknown";
				int count = row.has("count") ? row.get("count").getAsInt() : 1;
				nameLabel = itemId + " x" + count;
			}

			int textColor = isShiny ? WARN : TEXT;
			graphics.method_25303(this.field_22793, nameLabel, x + 32, ry + 7, textColor);

			// Claim Button
			int btnW = 60;
			int btnH = 12;
			int btnX = x + w - btnW - 10;
			int btnY = ry + 5;
			boolean hoverBtn = hovered && mouseInside(lastMouseX, lastMouseY, btnX, btnY, btnW, btnH);
			int btnBg = hoverBtn ? ACCENT_HOVER : ACCENT;
			drawActionPill(graphics, class_2561.method_43471("screen.auction_house_cobblemon.mailbox.claim"), btnX, btnY, btnW, btnH, btnBg);
		}
		if (mailboxRows.isEmpty()) {
			drawEmptyState(graphics, class_2561.method_43471("screen.auction_house_cobblemon.mailbox.empty"), x, y, w, h);
		}
	}

	/**
	 * A null argument is stored as "". Rows are replaced only when the text parses to a JSON
	 * object. Non-object entries under "entries" are skipped.
	 */
	public void setMailboxJson(String json) {
		this.mailboxJson = json == null ? "" : json;
		try {
			com.google.gson.JsonElement parsed = com.google.gson.JsonParser.parseString(mailboxJson);
			if (parsed.isJsonObject()) {
				com.google.gson.JsonObject root = parsed.getAsJsonObject();
				mailboxRows.clear();
				if (root.has("entries") && root.get("entries").isJsonArray()) {
					com.google.gson.JsonArray arr = root.getAsJsonArray("entries");
					for (int i = 0; i < arr.size(); i++) {
						com.google.gson.JsonElement el = arr.get(i);
						if (el == null || !el.isJsonObject()) continue;
						mailboxRows.add(el.getAsJsonObject());
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Order matters: the tab and the parsed rows are set before method_25423 is called with the
	 * current width and height, so anything that runs from that call sees the MAILBOX tab with the
	 * new rows and scroll 0.
	 */
	public void setMailboxTabActiveAndSetJson(String json) {
		this.tab = AuctionHouseScreen.Tab.MAILBOX;
		this.setMailboxJson(json);
		this.mailboxScroll = 0;
		method_25423(class_310.method_1551(), this.field_22789, this.field_22790);
	}
}
