package com.cobblemon.economy.fabric;

import com.cobblemon.economy.storage.EconomyManager;

/** Stand-in for the economy add-on's entry point. */
public final class CobblemonEconomy {
    private static final EconomyManager ECONOMY = new EconomyManager();

    private CobblemonEconomy() {
    }

    public static EconomyManager getEconomyManager() {
        return ECONOMY;
    }
}
