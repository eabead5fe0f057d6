package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import net.minecraft.class_2960;

/** Stand-in for Cobblemon's species registry: a handful of species. */
public final class PokemonSpecies {
    /**
     * Only these ten identifiers resolve; Cobblemon's registry resolves every loaded species.
     */
    private static final List<Species> SPECIES = List.of("Bulbasaur", "Charmander", "Squirtle", "Pikachu", "Eevee", "Snorlax", "Gengar", "Dragonite", "Mewtwo", "Turtwig")
            .stream().map(Species::new).toList();

    private PokemonSpecies() {
    }

    public static Species getByIdentifier(class_2960 id) {
        return SPECIES.stream().filter(s -> s.getResourceIdentifier().equals(id)).findFirst().orElse(null);
    }
}
