package net.minecraft;

/** Stand-in for the game's text: literal or translated, with appended parts. */
public interface class_2561 {
    String getString();

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_2561 method_43473() {
        return method_43470("");
    }

    /**
     * This copy nests the text under an empty literal; the game copies its content and style.
     */
    default class_5250 method_27661() {
        return method_43470("").method_10852(this);
    }
}
