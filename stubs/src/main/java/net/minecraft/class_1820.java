package net.minecraft;

/** Stand-in for the game's shears item. */
public class class_1820 extends class_1792 {
    public class_1820(int maxCount) {
        super(maxCount);
    }
}
