package net.minecraft;

/** Stand-in for a registry key: the entry's identifier. */
public final class class_5321<T> {
    private final class_2960 value;

    private class_5321(class_2960 value) {
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_2960 value) {
        return new class_5321<>(value);
    }

    public class_2960 method_29177() {
        return value;
    }
}
