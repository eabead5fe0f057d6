/*
 * Throttles by player UUID. A call passes only if no earlier passing call from that UUID falls
 * within the cooldown, and each pass records the current time in one static map shared by all
 * callers.
 */
package torterix.mc.auction_house_cobblemon.network;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkRateLimiter {
    private static final ConcurrentHashMap<UUID, Long> LAST_REQUEST_TIMES = new ConcurrentHashMap<>();
    private static final long DEFAULT_COOLDOWN_MS = 200L;

    private NetworkRateLimiter() {}

    /**
     * Uses the 200 ms default.
     */
    public static boolean checkAndPass(UUID playerId) {
        return checkAndPass(playerId, DEFAULT_COOLDOWN_MS);
    }

    /**
     * Rejected calls leave the stored time unchanged. For example, with 200 ms and a last pass at
     * 1000, a call at 1150 fails (150 < 200), while one at 1200 passes and stores 1200.
     */
    public static boolean checkAndPass(UUID playerId, long cooldownMs) {
        // A null id never passes and records nothing.
        if (playerId == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_REQUEST_TIMES.get(playerId);
        if (last != null && (now - last) < cooldownMs) {
            return false;
        }
        LAST_REQUEST_TIMES.put(playerId, now);
        return true;
    }

    /**
     * Removing the entry lets this player's next call pass immediately, whatever the cooldown.
     */
    public static void clear(UUID playerId) {
        if (playerId != null) {
            LAST_REQUEST_TIMES.remove(playerId);
        }
    }
}
