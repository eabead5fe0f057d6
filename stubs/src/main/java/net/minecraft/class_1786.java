package net.minecraft;

/** Stand-in for the game's flint and steel item. */
public class class_1786 extends class_1792 {
    public class_1786(int maxCount) {
        super(maxCount);
    }
}
