/*
 * Plays the Pokémon market end to end through a HostFixture. Before each test alice and bob join
 * and bob gets 1000; tests then give Pokémon into PCs, list them and drive clicks, typing and raw
 * payloads at fixed screen coordinates. Results are checked in the view text, sampled pixels, PC
 * contents and balances. Offers, counter offers, sales, removals into the mailbox, trade requests
 * and history are covered, along with who may act on a listing or an offer. offerOnFirstCard
 * reopens /ah on each call, so it works from whatever screen the buyer is on.
 */
package torterix.mc.auction_house_cobblemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import torterix.mc.auction_house_cobblemon.client.screen.AuctionHouseScreen;
import torterix.mc.auction_house_cobblemon.network.CreateListingPayload;
import torterix.mc.auction_house_cobblemon.network.ProposeCounterOfferPayload;
import torterix.mc.auction_house_cobblemon.network.ProposeOfferPayload;
import torterix.mc.auction_house_cobblemon.network.RemoveListingPayload;
import torterix.mc.auction_house_cobblemon.network.RespondCounterOfferPayload;
import torterix.mc.auction_house_cobblemon.network.RespondOfferPayload;
import torterix.mc.auction_house_cobblemon.network.TradeRequestPayload;
import torterix.mc.auction_house_cobblemon.network.UpdateListingPricePayload;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.trade.TradeManager;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /ah screen's jobs, played through the host. */
class PokemonMarketTest {
    /** The edge of a button, seen only where no panel is painted over it. */
    private static final int BUTTON_EDGE = 0xFF5A5A5A;
    /** The panel's accent strip and a dialog's frame, as painted when no background covers them. */
    private static final int PANEL_ACCENT = 0xFFDB5B73;
    private static final int DIALOG_FRAME = 0xFF2A2A2A;

    private HostFixture f;
    private String alice;
    private String bob;

    @BeforeEach
    void setUp() throws Exception {
        f = new HostFixture();
        alice = f.join("alice");
        bob = f.join("bob");
        f.host.pay(bob, "1000");
    }

    /**
     * Mouse button 1 on the first card opens the offer dialog; the price goes into its field and
     * the dialog's confirm button sends it.
     */
    private void offerOnFirstCard(String buyer, String price) {
        f.command(buyer, "/ah");
        f.click(buyer, 150, 130, 1);
        f.type(buyer, 427, 233, price);
        f.click(buyer, 357, 259);
    }

    @Test
    void ahOpensTheMarketOnItsFirstPage() {
        f.pokegive(alice, "pikachu", 12);
        // Index 0 is the first Pokémon in alice's PC, here the only one.
        f.sellPokemon(alice, 0, "900");
        f.command(bob, "/ah");
        assertInstanceOf(AuctionHouseScreen.class, f.screen(bob));
        String view = f.view(bob);
        assertTrue(view.contains("\"pikachu\"") && view.contains("\"900$\"") && view.contains("Page 1 / 1"), view);
        assertEquals(PANEL_ACCENT, f.pixel(bob, 400, 46), "the background is not drawn again over the panel");
    }

    @Test
    void sellingMovesThePokemonFromThePcToTheMarket() {
        f.pokegive(alice, "pikachu", 12);
        f.pokegive(alice, "eevee", 5);
        f.sellPokemon(alice, 0, "900");
        assertTrue(f.view(alice).contains("Your Pokémon is listed."));
        // Only the listed Pokémon leaves the PC; the second one stays.
        assertEquals(List.of("Eevee"), f.pc(alice));
    }

    @Test
    void sellingIsRefusedForABadPriceAnUnknownOrForeignPokemonAndPastTheLimit() {
        f.pokegive(alice, "pikachu", 12);
        // A price that is not a number is refused, and the Pokémon stays in the PC.
        f.sellPokemon(alice, 0, "lots");
        assertTrue(f.view(alice).contains("The Pokémon could not be listed."));
        assertEquals(List.of("Pikachu"), f.pc(alice));

        UUID bobsPokemon = f.pokegive(bob, "eevee", 5).getUuid();
        // Neither bob's Pokémon nor an unknown id may be listed by alice, and bob's PC is left as
        // it was.
        for (String id : List.of(bobsPokemon.toString(), UUID.randomUUID().toString())) {
            f.command(alice, "/ah");
            f.send(alice, new CreateListingPayload(id, 100));
            assertTrue(f.view(alice).contains("The Pokémon could not be listed."));
        }
        assertEquals(List.of("Eevee"), f.pc(bob));

        int limit = AuctionHouseConfig.get().maxListingsPerPlayer;
        // The PC ends up holding pikachu plus limit + 1 eevees, e.g. 7 when the limit is 5.
        for (int i = 0; i <= limit; i++) {
            f.pokegive(alice, "eevee", 1 + i);
        }
        // limit + 1 attempts: the first limit succeed and the last is refused, leaving 2 in the PC
        // (7 - 5 = 2 when the limit is 5).
        for (int i = 0; i <= limit; i++) {
            f.sellPokemon(alice, 0, "10");
        }
        assertTrue(f.view(alice).contains("The Pokémon could not be listed."));
        assertEquals(2, f.pc(alice).size());
    }

    @Test
    void browsingPagesSearchesAndSorts() {
        String[] species = {"bulbasaur", "charmander", "squirtle", "pikachu", "eevee", "snorlax", "gengar", "dragonite", "mewtwo", "turtwig"};
        // Ten listings at levels 10 to 19 and prices 100 to 109, enough for two pages.
        for (int i = 0; i < species.length; i++) {
            f.pokegive(alice, species[i], 10 + i);
            f.sellPokemon(alice, 0, Integer.toString(100 + i));
        }
        f.command(bob, "/ah");
        assertTrue(f.view(bob).contains("Page 1 / 2"));
        f.click(bob, 162, 418);
        String page2 = f.view(bob);
        // Bulbasaur, the first listed, appears on page 2 under the default order.
        assertTrue(page2.contains("Page 2 / 2") && page2.contains("\"bulbasaur\""), page2);

        // Steps the sort once to PRICE_ASC; the click after it moves back to the first page, where
        // 100$ must come before 101$.
        f.click(bob, 666, 102);
        f.click(bob, 138, 418);
        String byPrice = f.view(bob);
        assertTrue(byPrice.contains("Sort: PRICE_ASC") && byPrice.indexOf("\"100$\"") < byPrice.indexOf("\"101$\""), byPrice);
        // Two more sort steps reach LEVEL_DESC, so the level-19 turtwig is drawn at the first card
        // position.
        f.click(bob, 666, 102);
        f.click(bob, 666, 102);
        assertTrue(f.view(bob).contains("\"turtwig\" at 208,"), "LEVEL_DESC puts the level 19 turtwig first");

        // The search ignores case, so "GEN" finds only gengar and one page remains.
        f.type(bob, 666, 80, "GEN");
        String search = f.view(bob);
        assertTrue(search.contains("\"gengar\"") && !search.contains("\"eevee\"") && search.contains("Page 1 / 1"), search);
        // All ten listings share alice as seller, so matching on her name brings back both pages.
        f.type(bob, 666, 80, alice.substring(0, 3));
        assertTrue(f.view(bob).contains("Page 1 / 2"), "the seller's name matches too");
    }

    @Test
    void hoveringAndClickingTheModelShowsTheDetails() {
        f.pokegive(alice, "pikachu", 12);
        f.sellPokemon(alice, 0, "900");
        f.command(bob, "/ah");
        // The model's area shows the offer hint on hover and opens the detail dialog on a left
        // click.
        f.hover(bob, 229, 143);
        String hover = f.view(bob);
        assertTrue(hover.contains("Right click: make an offer"), hover);
        f.click(bob, 229, 143);
        String view = f.view(bob);
        assertTrue(view.contains("AuctionHouseScreen$PokemonDetailScreen") && view.contains("pikachu Lv.12") && view.contains("\"Nature:"), view);
        assertEquals(BUTTON_EDGE, f.pixel(bob, 512, 346), "Close shows");
        assertEquals(DIALOG_FRAME, f.pixel(bob, 231, 106), "the dialog's panel shows");
    }

    @Test
    void buyingPaysTheSellerLessTaxAndMovesThePokemon() {
        f.pokegive(alice, "pikachu", 12);
        f.sellPokemon(alice, 0, "900");
        f.command(bob, "/ah");
        // The buy button of the only card; after confirming, bob has 1000 - 900 = 100 and alice
        // gets 900 - 45 = 855 at the tax applied here.
        f.click(bob, 229, 196);
        assertEquals(BUTTON_EDGE, f.pixel(bob, 317, 255), "Confirm shows");
        f.click(bob, 367, 264);
        assertTrue(f.view(bob).contains("Purchase complete"));
        assertEquals(List.of("Pikachu"), f.pc(bob));
        assertEquals(0, f.balance(bob).compareTo(new BigDecimal("100")));
        assertEquals(0, f.balance(alice).compareTo(new BigDecimal("855")));
    }

    @Test
    void buyingIsRefusedForOnesOwnListingTooLittleMoneyAndAFullPcWithTheMoneyBack() {
        f.pokegive(alice, "pikachu", 12);
        f.sellPokemon(alice, 0, "900");
        // A seller buying her own listing is refused.
        f.buyFirstCard(alice, "/ah");
        assertTrue(f.view(alice).contains("The purchase failed."));

        String carol = f.join("carol");
        // Carol is 0.01 short of the 900 price.
        f.host.pay(carol, "899.99");
        f.buyFirstCard(carol, "/ah");
        assertTrue(f.view(carol).contains("The purchase failed."));

        var pc = Cobblemon.INSTANCE.getStorage().getPC(f.player(bob));
        // Adds eevees until the PC refuses one, so bob's PC is full.
        while (pc.add(new com.cobblemon.mod.common.pokemon.Pokemon(com.cobblemon.mod.common.api.pokemon.PokemonSpecies.getByIdentifier(net.minecraft.class_2960.method_60654("cobblemon:eevee")), 1, false))) {
        }
        f.buyFirstCard(bob, "/ah");
        assertTrue(f.view(bob).contains("The purchase failed."));
        assertEquals(0, f.balance(bob).compareTo(new BigDecimal("1000")));
        // The refused purchase must leave bob's 1000 and give alice nothing.
        assertEquals(0, f.balance(alice).signum());
        f.command(bob, "/ah");
        assertTrue(f.view(bob).contains("\"pikachu\""), "the listing stays");
    }

    @Test
    void anOfferReachesTheOnlineSellerAndTheOffersList() {
        f.pokegive(alice, "pikachu", 12);
        f.sellPokemon(alice, 0, "900");
        // Alice is on the market screen so she can receive the offer notice.
        f.command(alice, "/ah");
        offerOnFirstCard(bob, "700");
        assertTrue(f.view(bob).contains("Offer sent."));
        assertTrue(f.view(alice).contains("You received an offer."));
        // Opens alice's offers list, where the offer shows with the buyer, price and species.
        f.click(alice, 206, 102);
        String offers = f.view(alice);
        assertTrue(offers.contains(bob + " - 700$") && offers.contains("\"Pikachu\""), offers);
        assertEquals(BUTTON_EDGE, f.pixel(alice, 507, 318), "Close shows above the list");
    }

    @Test
    void acceptingAnOfferSellsAtItsPriceAndRefusingDropsIt() {
        f.pokegive(alice, "pikachu", 12);
        f.sellPokemon(alice, 0, "900");
        offerOnFirstCard(bob, "600");
        offerOnFirstCard(bob, "700");
        f.command(alice, "/ah");
        f.click(alice, 206, 102);
        // Refuses the first row, the 600 offer, which leaves 700 and tells bob.
        f.click(alice, 540, 175);
        String left = f.view(alice);
        assertTrue(left.contains(bob + " - 700$") && !left.contains(bob + " - 600$"), left);
        assertTrue(f.view(bob).contains("The offer was refused."));

        // Accepting 700 leaves bob 1000 - 700 = 300 and pays alice 700 - 35 = 665.
        f.click(alice, 470, 175);
        assertEquals(List.of("Pikachu"), f.pc(bob));
        assertEquals(0, f.balance(bob).compareTo(new BigDecimal("300")));
        assertEquals(0, f.balance(alice).compareTo(new BigDecimal("665")));
        assertTrue(f.view(bob).contains("The offer was accepted."));
    }

    @Test
    void aCounterOfferIsBoughtOnConfirmAndDeclinedOnCancel() {
        f.pokegive(alice, "pikachu", 12);
        f.pokegive(alice, "eevee", 5);
        f.sellPokemon(alice, 0, "900");
        offerOnFirstCard(bob, "500");
        f.command(alice, "/ah");
        f.click(alice, 206, 102);
        // Opens the counter dialog on bob's 500 offer; 800 is typed and sent.
        f.click(alice, 390, 175);
        f.type(alice, 427, 233, "800");
        f.click(alice, 372, 259);
        assertTrue(f.view(bob).contains(alice + " asks 800.0$"));
        assertEquals(BUTTON_EDGE, f.pixel(bob, 312, 255), "Confirm shows");
        // Bob cancels; alice is told and the Pokémon stays on sale.
        f.click(bob, 492, 264);
        assertTrue(f.view(alice).contains("The counter offer was declined."));
        assertTrue(f.pc(bob).isEmpty());

        offerOnFirstCard(bob, "500");
        f.command(alice, "/ah");
        f.click(alice, 206, 102);
        f.click(alice, 390, 175);
        f.type(alice, 427, 233, "800");
        f.click(alice, 372, 259);
        // This time bob confirms and buys at 800, leaving 1000 - 800 = 200.
        f.click(bob, 362, 264);
        assertEquals(List.of("Pikachu"), f.pc(bob));
        assertEquals(0, f.balance(bob).compareTo(new BigDecimal("200")));
        assertTrue(f.view(alice).contains("The counter offer was accepted."));
    }

    @Test
    void onlyTheSellerChangesAListingOrAnswersOffersAndOnlyTheBuyerAnswersTheCounterOffer() throws Exception {
        f.pokegive(alice, "pikachu", 12);
        f.sellPokemon(alice, 0, "900");
        offerOnFirstCard(bob, "500");
        // A full save period writes the files, so the listing and offer ids can be read back from
        // the saved listings file.
        f.host.tick(6000);
        String listingId = f.savedId("auction_house_listings.json", "listings", "listingId");
        String offerId = f.savedId("auction_house_listings.json", "offers", "offerId");

        f.command(bob, "/ah");
        // Bob is not the seller, so changing the price or removing the listing fails.
        f.send(bob, new UpdateListingPricePayload(listingId, 1));
        f.send(bob, new RemoveListingPayload(listingId));
        assertTrue(f.view(bob).contains("That did not work."));
        f.command(alice, "/ah");
        // A seller may not make an offer on her own listing.
        f.send(alice, new ProposeOfferPayload(listingId, 100));
        assertTrue(f.view(alice).contains("The offer could not be made."));

        String carol = f.join("carol");
        f.host.pay(carol, "1000");
        f.command(carol, "/ah");
        // Carol answers an offer made to alice, which the reply treats as not existing.
        f.send(carol, new RespondOfferPayload(offerId, true));
        assertTrue(f.view(carol).contains("That offer no longer exists."));
        f.send(carol, new ProposeCounterOfferPayload(offerId, 1));
        assertTrue(f.view(carol).contains("The counter offer failed."));
        // The counter offer goes to bob, so carol's reply to it must fail.
        f.send(alice, new ProposeCounterOfferPayload(offerId, 800));
        f.command(carol, "/ah");
        f.send(carol, new RespondCounterOfferPayload(offerId, true));
        assertTrue(f.view(carol).contains("The counter offer failed."));

        // After every refused step nobody holds the Pokémon and the price is still 900.
        assertTrue(f.pc(bob).isEmpty() && f.pc(carol).isEmpty());
        f.command(carol, "/ah");
        assertTrue(f.view(carol).contains("\"900$\""));
    }

    @Test
    void mySalesEditsPricesAndRemovesListingsToTheMailbox() {
        f.pokegive(alice, "pikachu", 12);
        f.pokegive(alice, "eevee", 5);
        f.pokegive(alice, "gengar", 40);
        f.sellPokemon(alice, 0, "900");
        f.sellPokemon(alice, 0, "100");
        f.sellPokemon(alice, 0, "200");
        f.command(alice, "/ah");
        f.click(alice, 237, 33);
        // Edits the first listing's price; 1500 is shown with a thousands separator.
        f.click(alice, 590, 122);
        f.type(alice, 427, 233, "1500");
        f.click(alice, 357, 259);
        assertTrue(f.view(alice).contains("\"1,500$\""));

        // This and the following clicks take all three listings off sale; the tab opened at 492,33
        // then shows each of them in the mailbox.
        f.click(alice, 690, 122);
        f.click(alice, 206, 102);
        assertFalse(f.view(alice).contains("\"1,500$\""));
        f.click(alice, 206, 80);
        f.click(alice, 206, 102);
        assertTrue(f.view(alice).contains("Nothing listed"));
        f.click(alice, 492, 33);
        String mailbox = f.view(alice);
        assertTrue(mailbox.contains("pikachu Lv.12") && mailbox.contains("eevee Lv.5") && mailbox.contains("gengar Lv.40"), mailbox);
    }

    @Test
    void theTradeTabSendsARequestToAnotherPlayer() {
        f.command(bob, "/ah");
        // The trade tab lists online players, with the viewer marked "(you)".
        f.click(bob, 322, 33);
        String view = f.view(bob);
        assertTrue(view.contains(bob + " (you)") && view.contains(alice), view);
        // Row 0 is used when alice's name appears quoted on its own in the view, otherwise row 1;
        // rows are 22 pixels apart from y 125.
        int aliceRow = view.indexOf("\"" + alice + "\"") >= 0 ? 0 : 1;
        f.click(bob, 300, 125 + aliceRow * 22);
        assertTrue(f.view(bob).contains("Trade request sent."));
        // The request is checked in the trade manager by matching the sender and receiver player
        // objects.
        assertTrue(TradeManager.INSTANCE.getRequests().stream().anyMatch(r -> r.sender == f.player(bob) && r.receiver == f.player(alice)));

        // An id with no player behind it is reported as not online.
        f.send(bob, new TradeRequestPayload(UUID.randomUUID()));
        assertTrue(f.view(bob).contains("That player is not online."));
    }

    @Test
    void theHistoryTabListsTradesNewestFirst() {
        f.pokegive(alice, "pikachu", 12);
        f.pokegive(alice, "eevee", 5);
        f.sellPokemon(alice, 0, "300");
        f.buyFirstCard(bob, "/ah");
        f.sellPokemon(alice, 0, "200");
        f.buyFirstCard(bob, "/ah");
        f.command(alice, "/ah");
        f.click(alice, 407, 33);
        String view = f.view(alice);
        // Eevee sold second, so newest first puts its line before pikachu's.
        int eevee = view.indexOf("BOUGHT: " + alice + " to " + bob + ", cobblemon:eevee for 200$");
        int pikachu = view.indexOf("BOUGHT: " + alice + " to " + bob + ", cobblemon:pikachu for 300$");
        assertTrue(eevee >= 0 && pikachu > eevee, view);
    }

    @Test
    void claimingAPokemonFromTheMailboxPutsItInThePc() {
        f.pokegive(alice, "pikachu", 12);
        f.sellPokemon(alice, 0, "900");
        f.command(alice, "/ah");
        f.click(alice, 237, 33);
        // Removing the only listing sends pikachu to the mailbox, leaving the PC empty until the
        // claim.
        f.click(alice, 690, 122);
        assertTrue(f.pc(alice).isEmpty());
        f.command(alice, "/ah mail");
        f.click(alice, 690, 125);
        assertEquals(List.of("Pikachu"), f.pc(alice));
        assertTrue(f.view(alice).contains("Your mailbox is empty"));
    }
}
