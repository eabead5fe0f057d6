package net.minecraft;

/** Stand-in for the game's trident item. */
public class class_1835 extends class_1792 {
    public class_1835(int maxCount) {
        super(maxCount);
    }
}
