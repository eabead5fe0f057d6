package com.cobblemon.economy.storage;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the economy add-on's balances: one per player UUID, starting at zero. */
public final class EconomyManager {
    private final Map<UUID, BigDecimal> balances = new ConcurrentHashMap<>();

    public BigDecimal getBalance(UUID player) {
        return balances.getOrDefault(player, BigDecimal.ZERO);
    }

    public void addBalance(UUID player, BigDecimal amount) {
        balances.merge(player, amount, BigDecimal::add);
    }

    /** Refused, changing nothing, when the balance would go below zero. */
    public boolean subtractBalance(UUID player, BigDecimal amount) {
        if (getBalance(player).compareTo(amount) < 0) {
            return false;
        }
        balances.merge(player, amount.negate(), BigDecimal::add);
        return true;
    }
}
