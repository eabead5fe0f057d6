package torterix.mc.auction_house_cobblemon;

import torterix.mc.auction_house_cobblemon.network.NetworkRateLimiter;

import com.cobblemon.economy.fabric.CobblemonEconomy;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_3222;
import net.minecraft.class_437;

import stubs.host.ConsoleHost;

/**
 * Drives the console host as a player would. Each fixture has a new world and new player names,
 * and waits out the 200 ms request limit between a player's actions by clearing it.
 */
final class HostFixture {
    private static final AtomicInteger RUN = new AtomicInteger();

    final Path world;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    ConsoleHost host;
    private final String suffix = "_" + RUN.incrementAndGet();
    private final List<String> names = new ArrayList<>();

    HostFixture() throws Exception {
        this.world = Files.createTempDirectory("world");
        restart();
    }

    /** A new server on the same world, as after a restart. */
    void restart() throws Exception {
        host = new ConsoleHost(world, new PrintStream(output, true));
        host.start();
        for (String name : names) {
            host.join(name);
        }
    }

    String join(String base) {
        String name = base + suffix;
        names.add(name);
        host.join(name);
        return name;
    }

    class_3222 player(String name) {
        return host.player(name);
    }

    class_437 screen(String name) {
        return host.screen(name);
    }

    private void settle() {
        for (String name : names) {
            NetworkRateLimiter.clear(host.player(name).method_5667());
        }
    }

    void command(String name, String command) {
        settle();
        host.command(name, command);
    }

    void click(String name, int x, int y) {
        click(name, x, y, 0);
    }

    void click(String name, int x, int y, int button) {
        settle();
        host.click(name, x, y, button);
    }

    /** Draws a frame with the mouse there, as moving it does. */
    void hover(String name, int x, int y) {
        settle();
        host.frame(name, x, y);
    }

    /** The colour at x, y of a frame drawn with the mouse in the corner. */
    int pixel(String name, int x, int y) {
        return host.frame(name, 0, 0).image.getRGB(x, y);
    }

    /** A request the player's client sends without a screen's button. */
    void send(String name, net.minecraft.class_8710 payload) {
        settle();
        host.client(name).actFor(() -> net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(payload));
        host.pump();
    }

    /** Clicks the text field at x, y and types into it. */
    void type(String name, int x, int y, String text) {
        click(name, x, y);
        host.type(name, text);
    }

    /** Sells the Pokémon at that place in the PC through the /ah screens. */
    void sellPokemon(String seller, int pcIndex, String price) {
        command(seller, "/ah");
        click(seller, 206, 80);
        click(seller, 100 + (pcIndex % 6) * 130, 70 + (pcIndex / 6) * 24);
        type(seller, 427, 232, price);
        click(seller, 387, 256);
    }

    /** Sells one or the whole held stack through the /ahi screens. */
    void sellItem(String seller, boolean stack, String price) {
        command(seller, "/ahi");
        click(seller, stack ? 203 : 149, 66);
        type(seller, 427, 244, price);
        click(seller, 367, 272);
    }

    /** Buys the first card of the market the command opens, through its confirm dialog. */
    void buyFirstCard(String buyer, String command) {
        command(buyer, command);
        click(buyer, command.equals("/ah") ? 229 : 152, command.equals("/ah") ? 196 : 135);
        click(buyer, 367, 264);
    }

    /** The first entry of a saved array in one of the world's market files. */
    String savedId(String file, String array, String key) throws Exception {
        com.google.gson.JsonElement root = com.google.gson.JsonParser.parseString(Files.readString(world.resolve(file)));
        com.google.gson.JsonArray entries = root.isJsonArray() ? root.getAsJsonArray() : root.getAsJsonObject().getAsJsonArray(array);
        return entries.get(0).getAsJsonObject().get(key).getAsString();
    }

    String view(String name) {
        try {
            return host.describe(name, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Pokemon pokegive(String name, String species, int level) {
        return host.pokegive(name, species, level, false);
    }

    List<String> pc(String name) {
        List<String> species = new ArrayList<>();
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getPC(player(name))) {
            species.add(pokemon.getSpecies().getName());
        }
        return species;
    }

    BigDecimal balance(String name) {
        return CobblemonEconomy.getEconomyManager().getBalance(player(name).method_5667());
    }
}
