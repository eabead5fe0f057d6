package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

/** Stand-in for the game's command manager. */
public final class class_2170 {
    public enum class_5364 {
        field_25419, field_25420, field_25421
    }

    /**
     * Unlike the game's command manager, this one cannot be constructed.
     */
    private class_2170() {
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }
}
