package com.cobblemon.mod.common.api.pokemon;

/** Stand-in for Cobblemon's property extractors: which properties to copy. */
public enum PokemonPropertyExtractor {
    SPECIES,
    LEVEL,
    NICKNAME,
    POKEBALL,
    STATUS
}
