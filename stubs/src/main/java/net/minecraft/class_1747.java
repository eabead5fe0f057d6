package net.minecraft;

/** Stand-in for the game's block item; its name is the block's. */
public class class_1747 extends class_1792 {
    public class_1747() {
        super(64);
    }

    @Override
    public String method_7876() {
        return super.method_7876().replaceFirst("^item\\.", "block.");
    }
}
