package net.minecraft;

/** Stand-in for the game's ordered text: one wrapped line. */
public record class_5481(String text) {
}
