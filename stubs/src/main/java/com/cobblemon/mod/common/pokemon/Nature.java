package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2960;

/** Stand-in for a Cobblemon nature: its identifier and the key of its display name. */
public final class Nature {
    private final class_2960 name;

    public Nature(class_2960 name) {
        this.name = name;
    }

    public class_2960 getName() {
        return name;
    }

    public String getDisplayName() {
        return "cobblemon.nature." + name.method_12832();
    }
}
