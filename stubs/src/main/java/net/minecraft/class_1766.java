package net.minecraft;

/** Stand-in for the game's mining tool item. */
public class class_1766 extends class_1792 {
    public class_1766(int maxCount) {
        super(maxCount);
    }
}
