package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;

/** Stand-in for Cobblemon's main object. */
public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    /**
     * Kept in memory only, so PCs are lost when the process ends; Cobblemon itself saves PCs with
     * the world.
     */
    private final PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {
    }

    public PokemonStoreManager getStorage() {
        return storage;
    }
}
