package net.minecraft;

/** Stand-in for the game's fishing rod item. */
public class class_1787 extends class_1792 {
    public class_1787(int maxCount) {
        super(maxCount);
    }
}
