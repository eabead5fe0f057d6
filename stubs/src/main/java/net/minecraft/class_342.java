package net.minecraft;

/** Stand-in for the game's text field: a click focuses it, and the focused field takes typed text. */
public class class_342 extends class_339 {
    private String text = "";

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        // The game cuts text to the field's maximum length; this keeps it whole.
        this.text = text;
    }

    public String method_1882() {
        return text;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        graphics.method_25294(x - 1, y - 1, x + method_25368() + 1, y + method_25364() + 1, 0xFFA0A0A0);
        graphics.method_25294(x, y, x + method_25368(), y + method_25364(), 0xFF000000);
        graphics.method_25303(new class_327(), text, x + 4, y + (method_25364() - 8) / 2, 0xFFE0E0E0);
    }
}
