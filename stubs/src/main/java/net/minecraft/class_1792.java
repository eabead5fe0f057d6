package net.minecraft;

/** Stand-in for the game's item: its stack size and its name. */
public class class_1792 {
    private final int maxCount;

    public class_1792(int maxCount) {
        this.maxCount = maxCount;
    }

    public int method_7882() {
        return maxCount;
    }

    public class_6880.class_6883<class_1792> method_40131() {
        return new class_6880.class_6883<>(class_5321.method_29179(class_7923.field_41178.method_10221(this)));
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        // Slashes in the path stay in this key; the game's key turns them into dots.
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    public class_2561 method_7848() {
        return class_2561.method_43471(method_7876());
    }
}
