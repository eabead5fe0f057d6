package net.minecraft;

/** Stand-in for the game's dynamic registries: the items are all this host has. */
public interface class_5455 {
    class_5455 INSTANCE = new class_5455() {
    };
}
