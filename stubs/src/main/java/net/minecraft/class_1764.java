package net.minecraft;

/** Stand-in for the game's crossbow item. */
public class class_1764 extends class_1792 {
    public class_1764(int maxCount) {
        super(maxCount);
    }
}
