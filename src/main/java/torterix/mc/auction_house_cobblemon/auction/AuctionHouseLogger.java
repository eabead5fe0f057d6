/*
 * Appends one timestamped line per market event to a log file under the game folder's logs
 * directory, creating that directory on every call if needed. log is synchronized on the class, so
 * lines from different threads are written whole, one after another, and any I/O failure is
 * swallowed.
 */
package torterix.mc.auction_house_cobblemon.auction;

import torterix.mc.auction_house_cobblemon.AuctionHouseConstants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Audit log: one line per market event, appended to logs/auction_house_cobblemon.log in the game folder. */
public final class AuctionHouseLogger {
    private static final Path FILE = Path.of("logs", AuctionHouseConstants.MOD_ID + ".log");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AuctionHouseLogger() {}

    public static synchronized void log(String action, String message) {
        try {
            Files.createDirectories(FILE.getParent());
            String line = "[" + LocalDateTime.now().format(TIME) + "] [" + action + "] " + message + System.lineSeparator();
            // CREATE with APPEND starts the file on first use and otherwise adds each line to its
            // end.
            Files.writeString(FILE, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception ignored) {
            // Logging never stops a trade.
        }
    }
}
