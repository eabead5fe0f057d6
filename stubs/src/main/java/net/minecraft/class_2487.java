package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** Stand-in for an NBT compound of ints and strings. */
public final class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    @Override
    public String toString() {
        // Keys stay unquoted here even where the game would quote them.
        return values.entrySet().stream()
                .map(e -> e.getKey() + ":" + (e.getValue() instanceof String s ? "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
