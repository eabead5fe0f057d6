package net.minecraft;

/** Stand-in for the game's brush item. */
public class class_8162 extends class_1792 {
    public class_8162(int maxCount) {
        super(maxCount);
    }
}
