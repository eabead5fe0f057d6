package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Brigadier's literal node: a word, its command and its subcommands. */
public final class LiteralArgumentBuilder<S> {
    private final String literal;
    private Command<S> command;
    private final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // A second child with the same word replaces the first, while Brigadier merges their
        // subcommands instead.
        children.put(child.literal, child);
        return this;
    }

    public String getLiteral() {
        return literal;
    }

    public Command<S> getCommand() {
        return command;
    }

    public LiteralArgumentBuilder<S> child(String word) {
        return children.get(word);
    }
}
