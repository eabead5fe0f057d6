package net.minecraft;

import java.util.Optional;

/** Stand-in for the game's item stack: an item and a count, written and read as SNBT. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public int method_7914() {
        return item == null ? 64 : item.method_7882();
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item;
    }

    /** Writes {count:N,id:"namespace:path"}. */
    public class_2520 method_57358(class_5455 registries) {
        if (method_7960()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        class_2487 nbt = new class_2487();
        nbt.method_10569("count", count);
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        return nbt;
    }

    public static Optional<class_1799> method_57360(class_5455 registries, class_2520 nbt) {
        if (!(nbt instanceof class_2487 compound) || !compound.method_10545("id")) {
            return Optional.empty();
        }
        // A malformed id throws from the identifier here, where the game's decoder gives an empty
        // result.
        return class_7923.field_41178.method_17966(class_2960.method_60654(compound.method_10558("id")))
                .map(item -> new class_1799(item, compound.method_10545("count") ? compound.method_10550("count") : 1));
    }

    @Override
    public String toString() {
        return method_7960() ? "0 air" : count + " " + class_7923.field_41178.method_10221(item);
    }
}
