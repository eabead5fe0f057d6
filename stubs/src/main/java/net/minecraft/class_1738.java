package net.minecraft;

/** Stand-in for the game's armor piece item. */
public class class_1738 extends class_1792 {
    public class_1738(int maxCount) {
        super(maxCount);
    }
}
