/*
 * Drives the mod without the game, all on one thread, where the game runs the server and the
 * client on threads of their own. Nothing advances on its own: work moves only when a typed line
 * queues tasks and pumps the queues, and ticks happen only on the tick verb.
 */
package stubs.host;

import com.cobblemon.economy.fabric.CobblemonEconomy;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game: a console host. It loads the mod's entrypoints from its fabric.mod.json,
 * runs the server on a world folder and one client per player, and takes typed lines (see README).
 */
public final class ConsoleHost {
    private static boolean modLoaded;

    public final MinecraftServer server;
    private final PrintStream out;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_310> clients = new LinkedHashMap<>();
    private final Map<String, int[]> mouse = new LinkedHashMap<>();

    public ConsoleHost(Path worldDir, PrintStream out) {
        this.server = new MinecraftServer(worldDir);
        this.out = out;
    }

    /** Creates the mod's entrypoints of one kind, as listed in its fabric.mod.json. */
    public static List<Object> entrypoints(String kind) throws Exception {
        List<Object> created = new ArrayList<>();
        // Reads only the first fabric.mod.json the class loader finds, so only one mod's
        // entrypoints run; Fabric Loader gathers those of every mod.
        try (var in = ConsoleHost.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("No fabric.mod.json on the classpath");
            }
            JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has(kind)) {
                // Each entry must be a plain class name, built with its no-argument constructor;
                // Fabric Loader also accepts objects naming a language adapter, and references to
                // a static field or method.
                for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                    created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                }
            }
        }
        return created;
    }

    /** Runs the data generator entrypoints instead of the game. */
    public static FabricDataGenerator datagen() throws Exception {
        FabricDataGenerator generator = new FabricDataGenerator();
        for (Object entrypoint : entrypoints("fabric-datagen")) {
            ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
        }
        return generator;
    }

    /** Loads the mod once a process, as the game does, then registers the commands and starts the server. */
    public void start() throws Exception {
        if (!modLoaded) {
            modLoaded = true;
            for (Object entrypoint : entrypoints("main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
            for (Object entrypoint : entrypoints("client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, server.method_30611(), class_2170.class_5364.field_25419);
        }
        for (ServerLifecycleEvents.ServerStarted listener : ServerLifecycleEvents.SERVER_STARTED.listeners()) {
            listener.onServerStarted(server);
        }
        pump();
    }

    public void stop() {
        for (ServerLifecycleEvents.ServerStopping listener : ServerLifecycleEvents.SERVER_STOPPING.listeners()) {
            listener.onServerStopping(server);
        }
        pump();
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.disconnect(player);
        }
    }

    public class_3222 join(String name) {
        class_3222 player = new class_3222(server, name);
        class_310 client = new class_310(server, player);
        server.method_3760().method_14571().add(player);
        ServerPlayNetworking.connect(player, client);
        clients.put(name, client);
        mouse.put(name, new int[] {-1, -1});
        return player;
    }

    public class_3222 player(String name) {
        return client(name).serverPlayer;
    }

    public class_310 client(String name) {
        class_310 client = clients.get(name);
        if (client == null) {
            throw new IllegalArgumentException("No player " + name + " has joined");
        }
        return client;
    }

    public class_437 screen(String name) {
        return client(name).field_1755;
    }

    /** Runs the server's and the clients' queued tasks until none are left. */
    public void pump() {
        boolean ran;
        // Loops while any queue ran something, so tasks queued by other tasks also run before the
        // line ends, where the game drains each queue on its own thread between ticks or frames.
        do {
            ran = server.runTasks();
            for (class_310 client : clients.values()) {
                ran |= client.runTasks();
            }
        } while (ran);
    }

    /** The player types a command: chat closes the open screen, and the server runs the command. */
    public void command(String name, String command) {
        class_310 client = client(name);
        client.actFor(() -> client.method_1507(null));
        server.execute(() -> {
            try {
                dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, new class_2168(client.serverPlayer));
            } catch (Exception e) {
                out.println("[" + name + "] " + e.getMessage());
            }
        });
        afterPlayerLine(name);
    }

    public void click(String name, int x, int y, int button) {
        // A frame is drawn first at the click's place, since here a screen is drawn only on
        // request, where the game draws one every frame.
        frame(name, x, y);
        class_310 client = client(name);
        // Only the press reaches the screen; the game also sends the release, so a widget acting
        // on release never fires here.
        client.actFor(() -> {
            if (client.field_1755 != null) {
                client.field_1755.method_25402(x, y, button);
            }
        });
        afterPlayerLine(name);
    }

    public void scroll(String name, int x, int y, double amount) {
        frame(name, x, y);
        class_310 client = client(name);
        client.actFor(() -> {
            if (client.field_1755 != null) {
                client.field_1755.method_25401(x, y, 0, amount);
            }
        });
        afterPlayerLine(name);
    }

    /** The focused text field's text becomes the given text. */
    public void type(String name, String text) {
        // The text replaces the field's contents in one call, where the game types it key by key
        // into the field at the cursor.
        class_437 screen = screen(name);
        if (screen == null || !(screen.method_25399() instanceof class_342 field)) {
            throw new IllegalStateException("No text field has the focus; click one first");
        }
        field.method_1852(text);
        afterPlayerLine(name);
    }

    /** Draws one frame of the player's screen with the mouse at the given place. */
    public class_332 frame(String name, int x, int y) {
        mouse.put(name, new int[] {x, y});
        class_310 client = client(name);
        class_332 graphics = new class_332(class_310.WIDTH, class_310.HEIGHT);
        client.actFor(() -> {
            if (client.field_1755 != null) {
                client.field_1755.method_25394(graphics, x, y, 0f);
            }
        });
        pump();
        return graphics;
    }

    /** Describes the open screen: its class, each text drawn and each visible widget. */
    public String describe(String name, Path png) throws Exception {
        int[] at = mouse.get(name);
        class_332 graphics = frame(name, at[0], at[1]);
        class_437 screen = screen(name);
        StringBuilder text = new StringBuilder("screen: " + (screen == null ? "none" : screen.getClass().getName()) + "\n");
        if (screen != null) {
            for (class_332.DrawnText t : graphics.texts) {
                text.append("  text \"").append(t.text()).append("\" at ").append(t.x()).append(",").append(t.y()).append("\n");
            }
            for (class_339 w : screen.method_25396()) {
                if (w.field_22764) {
                    text.append("  ").append(w instanceof class_342 f ? "field \"" + f.method_1882() : "button \"" + w.method_25369().getString())
                            .append("\" box ").append(w.method_46426()).append(",").append(w.method_46427()).append(" ").append(w.method_25368()).append("x").append(w.method_25364())
                            .append(w.field_22763 ? "" : " inactive").append("\n");
                }
            }
        }
        if (png != null) {
            ImageIO.write(graphics.image, "png", png.toFile());
        }
        return text.toString();
    }

    /** N server ticks, and as many ticks of each open screen. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Only the end-of-tick listeners fire; the game also fires the start-of-tick event and
            // ticks worlds, players and entities.
            for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) {
                listener.onEndTick(server);
            }
            clients.values().forEach(ConsoleHost::tickScreen);
            pump();
        }
    }

    private void afterPlayerLine(String name) {
        pump();
        tickScreen(client(name));
        pump();
    }

    private static void tickScreen(class_310 client) {
        client.actFor(() -> {
            if (client.field_1755 != null) {
                client.field_1755.method_25393();
            }
        });
    }

    public void give(String name, String itemId, int count) {
        var item = class_7923.field_41178.method_17966(class_2960.method_60654(itemId)).orElseThrow(() -> new IllegalArgumentException("Unknown item " + itemId));
        player(name).method_31548().method_7394(new class_1799(item, count));
    }

    public Pokemon pokegive(String name, String species, int level, boolean shiny) {
        Species found = PokemonSpecies.getByIdentifier(class_2960.method_60654(species.contains(":") ? species : "cobblemon:" + species));
        if (found == null) {
            throw new IllegalArgumentException("Unknown species " + species);
        }
        Pokemon pokemon = new Pokemon(found, level, shiny);
        if (!Cobblemon.INSTANCE.getStorage().getPC(player(name)).add(pokemon)) {
            throw new IllegalStateException(name + "'s PC is full");
        }
        return pokemon;
    }

    public void pay(String name, String amount) {
        CobblemonEconomy.getEconomyManager().addBalance(player(name).method_5667(), new BigDecimal(amount));
    }

    public String show(String name) {
        class_3222 player = player(name);
        StringBuilder text = new StringBuilder(name + ": balance " + CobblemonEconomy.getEconomyManager().getBalance(player.method_5667()).stripTrailingZeros().toPlainString() + "$, hand " + player.method_6047() + "\n  inventory:");
        for (class_1799 stack : player.method_31548().field_7547) {
            if (!stack.method_7960()) {
                text.append(" [").append(stack).append("]");
            }
        }
        text.append("\n  PC:");
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getPC(player)) {
            text.append(" [").append(pokemon.getSpecies().getName()).append(" Lv.").append(pokemon.getLevel()).append(pokemon.getShiny() ? " shiny" : "").append("]");
        }
        return text.append("\n").toString();
    }

    /** Runs one typed line; false once the host should end. */
    public boolean handle(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return true;
        }
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "give" -> give(w[1], w[2], Integer.parseInt(w[3]));
            case "pokegive" -> pokegive(w[1], w[2], Integer.parseInt(w[3]), w.length > 4 && w[4].equals("shiny"));
            case "pay" -> pay(w[1], w[2]);
            case "show" -> out.print(show(w[1]));
            case "stop" -> {
                stop();
                return false;
            }
            default -> {
                String name = w[0];
                String rest = line.trim().substring(name.length()).trim();
                if (rest.startsWith("/")) {
                    command(name, rest);
                } else if (w.length > 1) {
                    switch (w[1]) {
                        case "click" -> click(name, Integer.parseInt(w[2]), Integer.parseInt(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 0);
                        case "scroll" -> scroll(name, Integer.parseInt(w[2]), Integer.parseInt(w[3]), Double.parseDouble(w[4]));
                        case "type" -> type(name, rest.substring("type".length()).trim());
                        case "screen" -> out.print(describe(name, w.length > 2 ? Path.of(w[2]) : null));
                        default -> out.println("Unknown verb: " + w[1]);
                    }
                } else {
                    out.println("Unknown line: " + line);
                }
            }
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("datagen")) {
            FabricDataGenerator generator = datagen();
            generator.packs().forEach(pack -> System.out.println("data pack created with " + pack.providers().size() + " providers"));
            return;
        }
        ConsoleHost host = new ConsoleHost(Path.of(args.length > 0 ? args[0] : "run/world"), System.out);
        host.start();
        System.out.println("Server started. Verbs: join NAME | NAME /COMMAND | NAME click X Y [BUTTON] | NAME scroll X Y AMOUNT | NAME type TEXT | NAME screen [FILE.png] | tick [N] | give NAME ITEM COUNT | pokegive NAME SPECIES LEVEL [shiny] | pay NAME AMOUNT | show NAME | stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!host.handle(line)) {
                    return;
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        host.stop();
    }
}
