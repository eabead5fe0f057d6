package net.minecraft;

/** Stand-in for the game's shield item. */
public class class_1819 extends class_1792 {
    public class_1819(int maxCount) {
        super(maxCount);
    }
}
