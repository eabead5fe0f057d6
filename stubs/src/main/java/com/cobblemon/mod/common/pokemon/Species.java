package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2960;

/** Stand-in for a Cobblemon species: its name and identifier. */
public final class Species {
    private final String name;
    private final class_2960 identifier;

    public Species(String name) {
        this.name = name;
        // Derived from the lowercased name here; Cobblemon takes a species' identifier from its
        // data instead.
        this.identifier = class_2960.method_60655("cobblemon", name.toLowerCase(java.util.Locale.ROOT));
    }

    public String getName() {
        return name;
    }

    public class_2960 getResourceIdentifier() {
        return identifier;
    }
}
