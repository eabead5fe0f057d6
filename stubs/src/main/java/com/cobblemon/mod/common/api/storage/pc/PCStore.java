package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

/** Stand-in for a player's PC: boxes of 30 slots; a full PC refuses a Pokémon. */
public final class PCStore implements Iterable<Pokemon> {
    public static final int BOX_SIZE = 30;

    private final UUID uuid;
    private final Pokemon[] slots;

    public PCStore(UUID uuid, int boxes) {
        this.uuid = uuid;
        this.slots = new Pokemon[boxes * BOX_SIZE];
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * Fills the first empty slot across all boxes; unlike Cobblemon's PC, this stub sends no
     * update to watching clients and marks nothing for saving.
     */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        return false;
    }

    public Pokemon get(UUID pokemonId) {
        return Arrays.stream(slots).filter(p -> p != null && p.getUuid().equals(pokemonId)).findFirst().orElse(null);
    }

    public Pokemon get(PCPosition position) {
        return slots[position.box() * BOX_SIZE + position.slot()];
    }

    public PCPosition getPosition(Pokemon pokemon) {
        int i = Arrays.asList(slots).indexOf(pokemon);
        return i < 0 ? null : new PCPosition(i / BOX_SIZE, i % BOX_SIZE);
    }

    public boolean remove(Pokemon pokemon) {
        int i = Arrays.asList(slots).indexOf(pokemon);
        if (i < 0) {
            return false;
        }
        slots[i] = null;
        return true;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return Arrays.stream(slots).filter(Objects::nonNull).iterator();
    }
}
