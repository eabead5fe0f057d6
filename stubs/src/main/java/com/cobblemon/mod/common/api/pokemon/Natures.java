package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;

import java.util.List;
import java.util.Random;

import net.minecraft.class_2960;

/** Stand-in for Cobblemon's natures. */
public final class Natures {
    /**
     * These 25 natures carry only their identifiers, with no stat raised or lowered, unlike
     * Cobblemon's natures.
     */
    private static final List<Nature> NATURES = List.of("hardy", "lonely", "brave", "adamant", "naughty", "bold", "docile", "relaxed", "impish", "lax",
            "timid", "hasty", "serious", "jolly", "naive", "modest", "mild", "quiet", "bashful", "rash", "calm", "gentle", "sassy", "careful", "quirky")
            .stream().map(n -> new Nature(class_2960.method_60655("cobblemon", n))).toList();
    private static final Random RANDOM = new Random();

    private Natures() {
    }

    public static Nature getNature(class_2960 id) {
        return NATURES.stream().filter(n -> n.getName().equals(id)).findFirst().orElse(null);
    }

    /** A nature by its name, with or without the cobblemon namespace. */
    public static Nature getNature(String name) {
        return getNature(class_2960.method_60654(name.contains(":") ? name : "cobblemon:" + name));
    }

    public static Nature getRandomNature() {
        return NATURES.get(RANDOM.nextInt(NATURES.size()));
    }
}
