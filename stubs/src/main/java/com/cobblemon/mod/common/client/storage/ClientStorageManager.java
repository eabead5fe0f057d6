package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_310;

/** Stand-in for the client's storage: the current client player's PC and party. */
public final class ClientStorageManager {
    private final ClientParty party = new ClientParty();

    public Map<UUID, ClientPC> getPcStores() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return Map.of();
        }
        // Reads the server's PC directly, while Cobblemon's client holds synced copies.
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(client.serverPlayer);
        return Map.of(pc.getUuid(), new ClientPC(pc));
    }

    public ClientParty getParty() {
        return party;
    }
}
