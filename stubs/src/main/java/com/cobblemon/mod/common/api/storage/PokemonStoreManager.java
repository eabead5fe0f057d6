package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/** Stand-in for Cobblemon's storage: one PC of 30 boxes for each player, kept in memory. */
public final class PokemonStoreManager {
    private final Map<UUID, PCStore> pcs = new ConcurrentHashMap<>();

    public PCStore getPC(class_3222 player) {
        return pcs.computeIfAbsent(player.method_5667(), id -> new PCStore(id, 30));
    }
}
