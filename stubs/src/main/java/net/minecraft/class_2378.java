package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for a registry: identifiers to entries and back. */
public final class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public <V extends T> V register(String id, V entry) {
        entries.put(class_2960.method_60654(id), entry);
        return entry;
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    public class_2960 method_10221(T entry) {
        // Unknown entries give minecraft:air, as in the game's defaulted registries; the game's
        // other registries give null.
        return entries.entrySet().stream().filter(e -> e.getValue() == entry).map(Map.Entry::getKey).findFirst().orElse(class_2960.method_60654("air"));
    }
}
