package net.minecraft;

/** Stand-in for the game's custom payload: a typed message between client and server. */
public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** The payload's type: its identifier. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
