package torterix.mc.auction_house_cobblemon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Market settings, read from config/auction_house_cobblemon.json in the game folder when the mod
 * starts. A missing file is written with the defaults; a missing value keeps its default.
 */
public final class AuctionHouseConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = Path.of("config", AuctionHouseConstants.MOD_ID + ".json");
    private static AuctionHouseConfig instance = new AuctionHouseConfig();

    public int maxListingsPerPlayer = 10;
    // Share of the price the seller does not receive, e.g. 0.05 keeps 5 of 100.
    public double taxRate = 0.05;
    // Seven days.
    public long listingDurationMs = 7L * 24 * 60 * 60 * 1000;

    public static AuctionHouseConfig get() {
        return instance;
    }

    public static void load() {
        try {
            if (Files.exists(FILE)) {
                AuctionHouseConfig loaded = GSON.fromJson(Files.readString(FILE, StandardCharsets.UTF_8), AuctionHouseConfig.class);
                instance = loaded == null ? new AuctionHouseConfig() : loaded;
            } else {
                instance = new AuctionHouseConfig();
                Files.createDirectories(FILE.getParent());
                Files.writeString(FILE, GSON.toJson(instance), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // A broken file keeps the defaults.
            instance = new AuctionHouseConfig();
        }
    }
}
