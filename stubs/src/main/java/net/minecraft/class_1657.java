package net.minecraft;

import java.util.UUID;

/** Stand-in for the game's player entity, the base of the server player. */
public abstract class class_1657 {
    public abstract UUID method_5667();
}
