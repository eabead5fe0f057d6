package com.cobblemon.mod.common.api.pokemon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** Stand-in for Cobblemon's Pokémon properties: the extracted values by name. */
public final class PokemonProperties {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void set(String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /**
     * Joins the stored key=value pairs in the order first set; Cobblemon instead builds this text
     * from its typed property fields.
     */
    public String asString(String separator) {
        return values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(separator));
    }
}
