/*
 * Tests the work behind both markets: expiry into the mailbox, saving and reloading with backups,
 * the periodic save, the config file, the audit log, the per-player request limit and the data
 * generator. The config tests write a JSON file under config/ and call AuctionHouseConfig.load so
 * the new values apply. After each test the file is deleted and load runs again, so no limit or
 * tax carries into the next test. Each test builds its own HostFixture, because the order of
 * configure and fixture creation differs between tests.
 */
package torterix.mc.auction_house_cobblemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import torterix.mc.auction_house_cobblemon.network.NetworkRateLimiter;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.host.ConsoleHost;

/** What runs behind both markets: expiry, saving, config, the audit log, the request limit, datagen. */
class MarketBackgroundTest {
    /**
     * Relative path, so it resolves against the working directory the tests run in.
     */
    private static final Path CONFIG = Path.of("config", "auction_house_cobblemon.json");

    @AfterEach
    void restoreDefaults() throws Exception {
        // Without deleting and reloading, a value such as a listing limit of 1 would stay in force
        // for later tests.
        Files.deleteIfExists(CONFIG);
        AuctionHouseConfig.load();
    }

    private static void configure(String json) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, json);
        AuctionHouseConfig.load();
    }

    @Test
    void anExpiredListingGoesToItsSellersMailbox() throws Exception {
        HostFixture f = new HostFixture();
        String alice = f.join("alice");
        f.pokegive(alice, "pikachu", 12);
        f.host.give(alice, "diamond", 1);
        // Set after the fixture is built but before listing, so both listings get a 1 ms lifetime.
        configure("{\"listingDurationMs\": 1}");
        f.sellPokemon(alice, 0, "100");
        f.sellItem(alice, false, "100");
        // Waiting 5 ms puts both listings past their 1 ms lifetime before either market is opened.
        Thread.sleep(5);
        f.command(alice, "/ah");
        assertTrue(f.view(alice).contains("Nothing listed"));
        f.command(alice, "/ahi");
        assertTrue(f.view(alice).contains("Nothing listed"));
        f.command(alice, "/ah mail");
        String mailbox = f.view(alice);
        assertTrue(mailbox.contains("pikachu Lv.12") && mailbox.contains("minecraft:diamond x1"), mailbox);
    }

    @Test
    void listingsOffersHistoryAndMailboxSurviveARestartWithBackups() throws Exception {
        HostFixture f = new HostFixture();
        String alice = f.join("alice");
        String bob = f.join("bob");
        f.host.pay(bob, "1000");
        f.pokegive(alice, "pikachu", 12);
        f.pokegive(alice, "eevee", 5);
        f.pokegive(alice, "gengar", 40);
        // Index 0 is taken each time because the PC shifts up after a sale, so pikachu, then
        // eevee, then gengar are listed in turn.
        f.sellPokemon(alice, 0, "300");
        f.buyFirstCard(bob, "/ah");
        f.sellPokemon(alice, 0, "400");
        f.sellPokemon(alice, 0, "500");
        f.command(bob, "/ah");
        // Mouse button 1 on the first card opens the offer dialog; bob offers 450.
        f.click(bob, 150, 130, 1);
        f.type(bob, 427, 233, "450");
        f.click(bob, 357, 259);
        f.command(alice, "/ah");
        f.click(alice, 237, 33);
        // Alice's first listing is removed into the mailbox, so after the restart eevee must be in
        // the mailbox and gengar still on sale.
        f.click(alice, 690, 122);

        // The host is stopped before the restart, so the restart loads what the running host left
        // in the world folder.
        f.host.stop();
        f.restart();
        f.command(bob, "/ah");
        String market = f.view(bob);
        assertTrue(market.contains("\"gengar\"") && !market.contains("\"eevee\""), market);
        f.command(alice, "/ah");
        f.click(alice, 206, 102);
        assertTrue(f.view(alice).contains(bob + " - 450$"));
        f.command(alice, "/ah");
        f.click(alice, 407, 33);
        assertTrue(f.view(alice).contains("cobblemon:pikachu for 300$"));
        f.command(alice, "/ah mail");
        assertTrue(f.view(alice).contains("eevee Lv.5"));
        // Each of the three data files must also have a .bak copy next to it.
        for (String file : List.of("auction_house_listings.json", "auction_house_trades.json", "auction_house_mailbox.json")) {
            assertTrue(Files.exists(f.world.resolve(file + ".bak")), file);
        }
    }

    @Test
    void everything_isSavedAgainEvery6000Ticks() throws Exception {
        HostFixture f = new HostFixture();
        f.join("alice");
        Path listings = f.world.resolve("auction_house_listings.json");
        // The first 6000 ticks write the listings file; after deleting it, 5999 ticks are not
        // enough and the 6000th writes it again.
        f.host.tick(6000);
        assertTrue(Files.exists(listings));
        Files.delete(listings);
        f.host.tick(5999);
        assertFalse(Files.exists(listings));
        f.host.tick(1);
        assertTrue(Files.exists(listings));
    }

    @Test
    void theConfigSetsTheListingLimitAndTheTax() throws Exception {
        // Written before the fixture exists; with a limit of 1 the second listing is refused, and
        // at a 0.5 tax a 300 sale pays alice 150.
        configure("{\"maxListingsPerPlayer\": 1, \"taxRate\": 0.5}");
        HostFixture f = new HostFixture();
        String alice = f.join("alice");
        String bob = f.join("bob");
        f.host.pay(bob, "1000");
        f.pokegive(alice, "pikachu", 12);
        f.pokegive(alice, "eevee", 5);
        f.sellPokemon(alice, 0, "300");
        f.sellPokemon(alice, 0, "300");
        assertTrue(f.view(alice).contains("The Pokémon could not be listed."));
        f.buyFirstCard(bob, "/ah");
        assertEquals(0, f.balance(alice).compareTo(new BigDecimal("150")));
    }

    @Test
    void eachMarketEventWritesAnAuditLine() throws Exception {
        HostFixture f = new HostFixture();
        String alice = f.join("alice");
        f.pokegive(alice, "pikachu", 12);
        f.sellPokemon(alice, 0, "300");
        String log = Files.readString(Path.of("logs", "auction_house_cobblemon.log"));
        // The line begins after a bracketed prefix and names the event, the seller, the species
        // with its level, and the price with one decimal.
        assertTrue(log.contains("] [CREATED] " + alice + " listed Pokemon Pikachu Lv.12 for 300.0$"), log);
    }

    @Test
    void requestsCloserThan200MsAreDropped() throws Exception {
        UUID player = UUID.randomUUID();
        // The limiter is keyed by player id: a second call within 200 ms fails, a call 210 ms
        // later passes, and a null id always fails.
        assertTrue(NetworkRateLimiter.checkAndPass(player));
        assertFalse(NetworkRateLimiter.checkAndPass(player));
        Thread.sleep(210);
        assertTrue(NetworkRateLimiter.checkAndPass(player));
        assertFalse(NetworkRateLimiter.checkAndPass(null));
    }

    @Test
    void theDataGeneratorCreatesItsEmptyPack() throws Exception {
        var generator = ConsoleHost.datagen();
        // The generator must produce exactly one pack with no providers.
        assertEquals(1, generator.packs().size());
        assertTrue(generator.packs().get(0).providers().isEmpty());
    }
}
