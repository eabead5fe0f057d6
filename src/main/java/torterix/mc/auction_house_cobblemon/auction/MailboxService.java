/*
 * Holds pending deliveries for players, either Pokémon or item stacks, in an in-memory map keyed
 * by a random entry id, and saves them as pretty-printed JSON. addPokemon and addItem only change
 * memory; the file changes only when saveToFile runs, either called directly or through a
 * successful claim. getMailboxJson builds a per-player summary, and claimEntry rebuilds an entry
 * into a Pokémon for the player's PC or a stack for their inventory. Every public method is
 * synchronized on the instance, so the map is read and changed under one lock.
 */
package torterix.mc.auction_house_cobblemon.auction;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_5455;

public final class MailboxService {

    /**
     * Used only by saveToFile; pretty printing keeps the saved file readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * One pending delivery. For ITEM the data object holds itemId, count and nbt strings as
     * addItem writes them, and for POKEMON it holds Cobblemon's own JSON save of the Pokémon.
     */
    public static final class MailboxEntry {
        private final UUID entryId;
        private final UUID playerUuid;
        private final String type; // "POKEMON" or "ITEM"
        private final JsonObject data; // payload
        private final long timestamp;

        public MailboxEntry(UUID entryId, UUID playerUuid, String type, JsonObject data, long timestamp) {
            this.entryId = entryId;
            this.playerUuid = playerUuid;
            this.type = type;
            this.data = data;
            this.timestamp = timestamp;
        }

        public UUID getEntryId() {
            return entryId;
        }

        public UUID getPlayerUuid() {
            return playerUuid;
        }

        public String getType() {
            return type;
        }

        public JsonObject getData() {
            return data;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Insertion order is kept, so summaries and the saved file list entries in the order they were
     * added or loaded.
     */
    private final Map<UUID, MailboxEntry> entries = new LinkedHashMap<>();

    /**
     * Null arguments are ignored without notice, and any failure during serialization is
     * swallowed, so in both cases no entry is added and nothing is logged.
     */
    public synchronized void addPokemon(UUID playerUuid, Pokemon pokemon, class_5455 registryAccess) {
        if (playerUuid == null || pokemon == null || registryAccess == null) return;

        try {
            // The Pokémon is written to JSON at once, so later changes to the live object do not
            // reach the mailbox copy.
            com.google.gson.JsonObject pokemonJson = pokemon.saveToJSON(registryAccess, new com.google.gson.JsonObject());
            UUID entryId = UUID.randomUUID();
            MailboxEntry entry = new MailboxEntry(entryId, playerUuid, "POKEMON", pokemonJson, System.currentTimeMillis());
            entries.put(entryId, entry);
            AuctionHouseLogger.log("MAILBOX_ADD_POKEMON", "Added Pokemon " + pokemon.getSpecies().getName() + " to " + playerUuid + "'s mailbox.");
        } catch (Exception e) {
            // Ignore error, don't crash
        }
    }

    /**
     * A null or blank item id is rejected, but count is stored as given. A null nbt becomes an
     * empty string so that the nbt field can always be read back as a string, and an empty value
     * later sends parseItemStack straight to the id-and-count fallback.
     */
    public synchronized void addItem(UUID playerUuid, String itemId, int count, String nbt) {
        if (playerUuid == null || itemId == null || itemId.isBlank()) return;

        JsonObject itemData = new JsonObject();
        itemData.addProperty("itemId", itemId);
        itemData.addProperty("count", count);
        itemData.addProperty("nbt", nbt == null ? "" : nbt);

        UUID entryId = UUID.randomUUID();
        MailboxEntry entry = new MailboxEntry(entryId, playerUuid, "ITEM", itemData, System.currentTimeMillis());
        entries.put(entryId, entry);
        AuctionHouseLogger.log("MAILBOX_ADD_ITEM", "Added Item " + itemId + " x" + count + " to " + playerUuid + "'s mailbox.");
    }

    /**
     * Returns {"entries":[...]} with only this player's entries; an unknown or null player gives
     * an empty array. Pokémon entries expose only species, level and shiny, which default to
     * "Unknown", 1 and false when the saved JSON lacks them.
     */
    public synchronized JsonObject getMailboxJson(UUID playerUuid) {
        com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
        for (MailboxEntry e : entries.values()) {
            if (!e.getPlayerUuid().equals(playerUuid)) continue;

            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("entryId", e.getEntryId().toString());
            o.addProperty("type", e.getType());
            o.addProperty("timestamp", e.getTimestamp());
            if ("POKEMON".equals(e.getType())) {
                com.google.gson.JsonObject pokemonJson = e.getData();
                String species = pokemonJson.has("species") ? pokemonJson.get("species").getAsString() : "Unknown";
                int level = pokemonJson.has("level") ? pokemonJson.get("level").getAsInt() : 1;
                boolean shiny = pokemonJson.has("shiny") && pokemonJson.get("shiny").getAsBoolean();
                o.addProperty("species", species);
                o.addProperty("level", level);
                o.addProperty("shiny", shiny);
            } else {
                com.google.gson.JsonObject itemData = e.getData();
                o.addProperty("itemId", itemData.get("itemId").getAsString());
                o.addProperty("count", itemData.get("count").getAsInt());
                o.addProperty("nbt", itemData.get("nbt").getAsString());
            }
            arr.add(o);
        }

        com.google.gson.JsonObject root = new com.google.gson.JsonObject();
        root.add("entries", arr);
        return root;
    }

    /**
     * Returns false for an unknown id, an entry owned by someone else, a failed delivery or any
     * exception. In each of these cases the entry stays in the map so it can be claimed later.
     * Only a full delivery removes the entry and writes the map to savePath.
     */
    public synchronized boolean claimEntry(class_3222 player, UUID entryId, Path savePath) {
        MailboxEntry entry = entries.get(entryId);
        if (entry == null) return false;
        if (!entry.getPlayerUuid().equals(player.method_5667())) return false;

        if ("POKEMON".equals(entry.getType())) {
            try {
                Pokemon pokemon = Pokemon.Companion.loadFromJSON(player.method_56673(), entry.getData());
                com.cobblemon.mod.common.api.storage.pc.PCStore pc =
                        com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getPC(player);
                boolean added = pc.add(pokemon);
                // If the PC does not accept the Pokémon, the entry is kept, and the Pokémon loaded
                // from JSON is simply dropped.
                if (!added) return false;

                // Removing before saving makes the written file already reflect the claim.
                entries.remove(entryId);
                saveToFile(savePath);
                AuctionHouseLogger.log("MAILBOX_CLAIM_POKEMON", player.method_7334().getName() + " claimed Pokemon: " + pokemon.getSpecies().getName() + " Lv." + pokemon.getLevel());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                JsonObject itemData = entry.getData();
                String itemId = itemData.get("itemId").getAsString();
                int count = itemData.get("count").getAsInt();
                String nbt = itemData.get("nbt").getAsString();

                net.minecraft.class_1799 stack = parseItemStack(player.method_56673(), itemId, count, nbt);
                // An empty stack means neither the SNBT nor the id could be turned into an item,
                // so nothing is delivered.
                if (stack.method_7960()) return false;

                // The capacity check runs before insertion so that a claim goes ahead only when
                // the whole count fits. The insert is then given a copy of the stack.
                if (!canFullyInsert(player, stack)) return false;

                boolean added = player.method_31548().method_7394(stack.method_7972());
                if (!added) return false;

                entries.remove(entryId);
                saveToFile(savePath);
                AuctionHouseLogger.log("MAILBOX_CLAIM_ITEM", player.method_7334().getName() + " claimed Item: " + itemId + " x" + count);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * When the SNBT parses and decodes to a non-empty stack, that stack and its own count are used
     * and the stored count is ignored. A blank string, a parse or decode error, or an empty result
     * falls back to a plain stack built from itemId and count, which drops any extra data.
     */
    private static net.minecraft.class_1799 parseItemStack(class_5455 registryAccess, String itemId, int count, String nbt) {
        try {
            if (nbt == null || nbt.isBlank()) {
                return createFallbackStack(itemId, count);
            }
            net.minecraft.class_1799 stack = net.minecraft.class_1799.method_57360(
                    registryAccess,
                    net.minecraft.class_2522.method_10718(nbt)
            ).orElse(net.minecraft.class_1799.field_8037);
            if (!stack.method_7960()) {
                return stack;
            }
        } catch (Exception ignored) {
            // Fall through to fallback.
        }
        return createFallbackStack(itemId, count);
    }

    /**
     * Looks the id up in a registry; a malformed id or one with no registered item gives the empty
     * stack rather than throwing.
     */
    private static net.minecraft.class_1799 createFallbackStack(String itemId, int count) {
        try {
            net.minecraft.class_2960 id = net.minecraft.class_2960.method_60654(itemId);
            net.minecraft.class_1792 item = net.minecraft.class_7923.field_41178.method_17966(id).orElse(null);
            if (item == null) return net.minecraft.class_1799.field_8037;
            return new net.minecraft.class_1799(item, count);
        } catch (Exception ignored) {
            return net.minecraft.class_1799.field_8037;
        }
    }

    /**
     * Sums free room over the inventory's slot list until it covers the stack's count. An empty
     * slot takes up to the stack's max size, and a slot holding a matching stack takes the smaller
     * max size minus its current count. For example, with 20 to place and a max of 64, a slot
     * holding 50 takes 14, leaving 6, and the next empty slot takes those 6, so the result is
     * true.
     */
    private static boolean canFullyInsert(class_3222 player, net.minecraft.class_1799 stack) {
        int remaining = stack.method_7947();
        var inventory = player.method_31548();
        for (net.minecraft.class_1799 slot : inventory.field_7547) {
            if (slot.method_7960()) {
                remaining -= Math.min(stack.method_7914(), remaining);
            } else if (net.minecraft.class_1799.method_31577(slot, stack)) {
                // Math.max(0, …) keeps a slot already at or above the limit from adding negative
                // room.
                remaining -= Math.max(0, Math.min(slot.method_7914(), stack.method_7914()) - slot.method_7947());
            }
            if (remaining <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map is cleared first, so a null path or a missing file leaves an empty mailbox. A
     * malformed entry ends the loop at that point, keeping the entries read before it, and an
     * entry without a timestamp gets the current time.
     */
    public synchronized void loadFromFile(Path path) {
        entries.clear();
        if (path == null || !java.nio.file.Files.exists(path)) return;

        try {
            String raw = java.nio.file.Files.readString(path, java.nio.charset.StandardCharsets.UTF_8);
            com.google.gson.JsonElement parsed = com.google.gson.JsonParser.parseString(raw);
            if (parsed == null || !parsed.isJsonObject()) return;

            com.google.gson.JsonObject root = parsed.getAsJsonObject();
            if (!root.has("entries") || !root.get("entries").isJsonArray()) return;

            com.google.gson.JsonArray arr = root.getAsJsonArray("entries");
            for (int i = 0; i < arr.size(); i++) {
                com.google.gson.JsonObject o = arr.get(i).getAsJsonObject();
                UUID entryId = UUID.fromString(o.get("entryId").getAsString());
                UUID playerUuid = UUID.fromString(o.get("playerUuid").getAsString());
                String type = o.get("type").getAsString();
                com.google.gson.JsonObject data = o.getAsJsonObject("data");
                long timestamp = o.has("timestamp") ? o.get("timestamp").getAsLong() : System.currentTimeMillis();

                MailboxEntry entry = new MailboxEntry(entryId, playerUuid, type, data, timestamp);
                entries.put(entryId, entry);
            }
        } catch (Exception e) {
            // Ignore parse errors
        }
    }

    /**
     * Before overwriting, the existing file is copied to a sibling with ".bak" appended, and a
     * failed copy does not stop the save. Any later failure is swallowed, leaving the in-memory
     * map unchanged and the old file possibly in place.
     */
    public synchronized void saveToFile(Path path) {
        if (path == null) return;

        try {
            java.nio.file.Files.createDirectories(path.getParent());
            if (java.nio.file.Files.exists(path)) {
                try {
                    java.nio.file.Files.copy(
                            path,
                            java.nio.file.Path.of(path.toString() + ".bak"),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING
                    );
                } catch (Exception ignored) {
                    // Best effort backup.
                }
            }
            com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
            for (MailboxEntry e : entries.values()) {
                com.google.gson.JsonObject o = new com.google.gson.JsonObject();
                o.addProperty("entryId", e.getEntryId().toString());
                o.addProperty("playerUuid", e.getPlayerUuid().toString());
                o.addProperty("type", e.getType());
                // The entry's own data object is placed into the output tree, not a copy of it.
                o.add("data", e.getData());
                o.addProperty("timestamp", e.getTimestamp());
                arr.add(o);
            }

            com.google.gson.JsonObject root = new com.google.gson.JsonObject();
            root.add("entries", arr);

            java.nio.file.Files.writeString(path, GSON.toJson(root), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Ignore save errors
        }
    }
}
