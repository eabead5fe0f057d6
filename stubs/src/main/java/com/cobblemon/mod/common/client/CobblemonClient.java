package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.storage.ClientStorageManager;

/** Stand-in for Cobblemon's client object. */
public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final ClientStorageManager storage = new ClientStorageManager();

    private CobblemonClient() {
    }

    public ClientStorageManager getStorage() {
        return storage;
    }

    /**
     * Fixed at 0, while Cobblemon's client tracks the last box viewed.
     */
    public int getLastPcBoxViewed() {
        return 0;
    }
}
