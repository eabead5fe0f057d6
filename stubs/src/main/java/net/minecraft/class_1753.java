package net.minecraft;

/** Stand-in for the game's bow item. */
public class class_1753 extends class_1792 {
    public class_1753(int maxCount) {
        super(maxCount);
    }
}
