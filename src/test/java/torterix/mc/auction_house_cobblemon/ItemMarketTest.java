/*
 * Plays the item market end to end through a HostFixture: before each test alice and bob join and
 * bob gets 1000, then each test drives commands, clicks and typing at fixed screen coordinates,
 * and raw payloads. It checks the rendered view text, sampled pixels, the held stack, the
 * inventory and the balances. Because clicks hit fixed pixel positions, moving a widget changes
 * what every later click in a test lands on. The mailbox is reached through "/ah mail" on the
 * Pokémon screen, so both markets share it.
 */
package torterix.mc.auction_house_cobblemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import torterix.mc.auction_house_cobblemon.client.screen.AuctionHouseScreen;
import torterix.mc.auction_house_cobblemon.client.screen.ItemAuctionHouseScreen;
import torterix.mc.auction_house_cobblemon.network.CreateItemListingPayload;
import torterix.mc.auction_house_cobblemon.network.RemoveItemListingPayload;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /ahi screen's jobs and the mailbox's items, played through the host. */
class ItemMarketTest {
    /**
     * ARGB colour that pixel reads are compared against to tell that a button is drawn at a point.
     */
    private static final int BUTTON_EDGE = 0xFF5A5A5A;
    /** The panel's accent strip, as painted when no background covers it. */
    private static final int PANEL_ACCENT = 0xFFDB5B73;
    /**
     * Rebuilt in setUp, so every test starts from the same two players and bob's 1000.
     */
    private HostFixture f;
    private String alice;
    private String bob;

    @BeforeEach
    void setUp() throws Exception {
        f = new HostFixture();
        alice = f.join("alice");
        bob = f.join("bob");
        // Bob's known starting balance lets the buy tests check exact sums, e.g. 1000 - 200 = 800.
        f.host.pay(bob, "1000");
    }

    private String hand(String name) {
        // The stack as text, in the form "9 minecraft:diamond", so a count and an item can be
        // checked with one string compare.
        return f.player(name).method_6047().toString();
    }

    private String inventory(String name) {
        // The whole list as one string, searched below for an item name.
        return f.player(name).method_31548().field_7547.toString();
    }

    @Test
    void ahiOpensTheItemMarket() {
        f.command(alice, "/ahi");
        assertInstanceOf(ItemAuctionHouseScreen.class, f.screen(alice));
        String view = f.view(alice);
        assertTrue(view.contains("\"Item Auction House\"") && view.contains("button \"Sell 1\"") && view.contains("button \"All\""), view);
        assertEquals(PANEL_ACCENT, f.pixel(alice, 400, 46), "the background is not drawn again over the panel");
    }

    @Test
    void sellOneAndSellStackShrinkTheHeldStack() {
        f.host.give(alice, "diamond", 10);
        f.command(alice, "/ahi");
        // This card opens the sell controls; the two pixel checks confirm the price field and
        // Confirm are drawn before typing into them.
        f.click(alice, 149, 66);
        assertEquals(0xFFA0A0A0, f.pixel(alice, 316, 234), "price field shows");
        assertEquals(BUTTON_EDGE, f.pixel(alice, 317, 263), "Confirm shows");
        f.type(alice, 427, 244, "50");
        f.click(alice, 367, 272);
        assertTrue(f.view(alice).contains("Your item is listed."));
        // Selling one from a held stack of 10 leaves 9 in hand.
        assertEquals("9 minecraft:diamond", hand(alice));
        // With true the rest of the held stack is listed, so the hand ends empty and bob sees two
        // cards, one of 9 and one of 1.
        f.sellItem(alice, true, "400");
        assertTrue(f.player(alice).method_6047().method_7960());
        f.command(bob, "/ahi");
        String view = f.view(bob);
        assertTrue(view.contains("\"Count: 9\"") && view.contains("\"Count: 1\""), view);
    }

    @Test
    void browsingFiltersByCategoryAndSearchesAndPages() {
        f.host.give(alice, "diamond_sword", 1);
        f.sellItem(alice, false, "300");
        f.host.give(alice, "stone", 64);
        f.sellItem(alice, true, "20");
        f.host.give(alice, "diamond", 1);
        f.sellItem(alice, false, "50");
        f.command(bob, "/ahi");
        // Each click here steps the category filter once; the first step lands on Weapons.
        f.click(bob, 698, 88);
        String weapons = f.view(bob);
        assertTrue(weapons.contains("Weapons") && weapons.contains("\"Diamond Sword\"") && !weapons.contains("\"Stone\""), weapons);
        // Three more steps reach the filter that shows Stone but not Diamond, and one step after
        // that shows only the plain diamond.
        f.click(bob, 698, 88);
        f.click(bob, 698, 88);
        f.click(bob, 698, 88);
        String blocks = f.view(bob);
        assertTrue(blocks.contains("\"Stone\"") && !blocks.contains("\"Diamond\""), blocks);
        f.click(bob, 698, 88);
        String other = f.view(bob);
        assertTrue(other.contains("\"Diamond\"") && !other.contains("\"Diamond Sword\"") && !other.contains("\"Stone\""), other);
        // One more step, to a filter that lets both diamond listings through, as the search check
        // below needs.
        f.click(bob, 698, 88);

        f.type(bob, 668, 66, "diamond");
        // This button changes the sort to PRICE_ASC, so the 50$ diamond must appear before the
        // 300$ sword.
        f.click(bob, 637, 88);
        String search = f.view(bob);
        assertTrue(search.contains("Sort: PRICE_ASC") && !search.contains("\"Stone\"") && search.indexOf("\"50$\"") < search.indexOf("\"300$\""), search);

        f.host.give(alice, "apple", 7);
        // Seven single apples plus the three earlier listings make ten, which is more than one
        // page holds.
        for (int i = 0; i < 7; i++) {
            f.sellItem(alice, false, "1");
        }
        f.command(bob, "/ahi");
        assertTrue(f.view(bob).contains("Page 1 / 2"));
        f.click(bob, 160, 420);
        assertTrue(f.view(bob).contains("Page 2 / 2"));
    }

    @Test
    void listingMoreThanTheHandHoldsAndRemovingAnotherPlayersListingAreRefused() throws Exception {
        f.host.give(alice, "diamond", 3);
        f.command(alice, "/ahi");
        // Sent straight to the server, this asks to list more than the 3 held diamonds; the
        // refusal must leave the hand untouched.
        f.send(alice, new CreateItemListingPayload(10, 4));
        assertTrue(f.view(alice).contains("The item could not be listed."));
        assertEquals("3 minecraft:diamond", hand(alice));

        f.sellItem(alice, true, "200");
        f.command(bob, "/ahi");
        // The listing id is read from the saved items file, and bob sends a removal for a listing
        // that is alice's.
        f.send(bob, new RemoveItemListingPayload(f.savedId("auction_house_items.json", null, "listingId")));
        assertTrue(f.view(bob).contains("That did not work."));
        f.command(bob, "/ahi");
        // Reopening after the refusal proves the listing of 3 is still on sale.
        assertTrue(f.view(bob).contains("\"Count: 3\""));
    }

    @Test
    void buyingMovesTheMoneyAndTheStack() {
        f.host.give(alice, "diamond", 3);
        f.sellItem(alice, true, "200");
        f.command(bob, "/ahi");
        f.click(bob, 152, 135);
        assertEquals(BUTTON_EDGE, f.pixel(bob, 317, 255), "Confirm shows");
        f.click(bob, 367, 264);
        assertTrue(f.view(bob).contains("Purchase complete"));
        assertEquals("3 minecraft:diamond", hand(bob));
        assertEquals(0, f.balance(bob).compareTo(new BigDecimal("800")));
        // The 200 price minus the tax leaves alice 190, so 10 is taken on this sale.
        assertEquals(0, f.balance(alice).compareTo(new BigDecimal("190")));
    }

    @Test
    void buyingIsRefusedWithoutRoomAndCostsNothing() {
        f.host.give(alice, "diamond", 3);
        f.sellItem(alice, true, "200");
        // Ender pearls stack to 16, so 36 stacks of them fill every main inventory slot and leave
        // no room for the diamonds.
        f.host.give(bob, "ender_pearl", 36 * 16);
        f.buyFirstCard(bob, "/ahi");
        assertTrue(f.view(bob).contains("The purchase failed."));
        assertEquals(0, f.balance(bob).compareTo(new BigDecimal("1000")));
        assertFalse(inventory(bob).contains("diamond"));
    }

    @Test
    void removingAnItemListingSendsItToTheMailboxAndClaimingReturnsIt() {
        f.host.give(alice, "diamond", 5);
        f.sellItem(alice, true, "200");
        f.command(alice, "/ahi");
        // Opens alice's own listings; the next click removes the one listing.
        f.click(alice, 247, 33);
        f.click(alice, 300, 125);
        assertTrue(f.view(alice).contains("Listing removed: the item is in your mailbox."));

        f.command(alice, "/ah mail");
        assertInstanceOf(AuctionHouseScreen.class, f.screen(alice));
        String mailbox = f.view(alice);
        assertTrue(mailbox.contains("\"Mailbox\"") && mailbox.contains("minecraft:diamond x5"), mailbox);
        // Claiming moves the 5 diamonds back into the hand and leaves the mailbox empty.
        f.click(alice, 690, 125);
        assertEquals("5 minecraft:diamond", hand(alice));
        assertTrue(f.view(alice).contains("Your mailbox is empty"));
    }

    @Test
    void claimingAnItemThatDoesNotFitIsRefusedAndKept() {
        f.host.give(alice, "diamond", 5);
        f.sellItem(alice, true, "200");
        f.command(alice, "/ahi");
        f.click(alice, 247, 33);
        f.click(alice, 300, 125);
        // The inventory is filled only after the removal, so the item is already in the mailbox
        // when the claim finds no room.
        f.host.give(alice, "ender_pearl", 36 * 16);
        f.command(alice, "/ah mail");
        f.click(alice, 690, 125);
        String mailbox = f.view(alice);
        assertTrue(mailbox.contains("That could not be claimed.") && mailbox.contains("minecraft:diamond x5"), mailbox);
    }

    @Test
    void theHistoryTabListsItemTrades() {
        f.host.give(alice, "diamond", 2);
        f.sellItem(alice, true, "120");
        f.buyFirstCard(bob, "/ahi");
        f.command(alice, "/ahi");
        f.click(alice, 342, 33);
        String view = f.view(alice);
        // Item history lines read "Bought:" with the seller first, then the buyer, the item name
        // with its count, and the price.
        assertTrue(view.contains("Bought: " + alice + " to " + bob + ", Diamond x2 for 120$"), view);
    }
}
