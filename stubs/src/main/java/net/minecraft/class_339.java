package net.minecraft;

/** Stand-in for the game's clickable widget: a box with a message, visible and active flags. */
public abstract class class_339 {
    public boolean field_22764 = true;
    public boolean field_22763 = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * This draws even when the widget is not visible; the game's widget skips drawing then.
     */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF5A5A5A : 0xFF2E2E2E);
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, method_25405(mouseX, mouseY) && field_22763 ? 0xFF7A7A9A : 0xFF404040);
        graphics.method_27534(new class_327(), message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** A left click on the visible, active widget; true when it took the click. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound is played here, unlike the game's widget.
        if (!field_22764 || !field_22763 || button != 0 || !method_25405(mouseX, mouseY)) {
            return false;
        }
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {
    }
}
