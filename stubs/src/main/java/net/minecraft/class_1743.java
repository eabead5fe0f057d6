package net.minecraft;

/** Stand-in for the game's axe: a mining tool. */
public class class_1743 extends class_1766 {
    public class_1743() {
        super(1);
    }
}
