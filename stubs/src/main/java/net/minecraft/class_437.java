package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's screen: its widgets, drawing, clicks and ticks. */
public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets the screen up at the given size: its widgets are cleared and built again. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public List<class_339> method_25396() {
        return children;
    }

    public class_339 method_25399() {
        return focused;
    }

    /** Draws the background, then the widgets, as the game's screens do. */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25420(graphics, mouseX, mouseY, delta);
        for (class_339 widget : new ArrayList<>(children)) {
            if (widget.field_22764) {
                widget.method_25394(graphics, mouseX, mouseY, delta);
            }
        }
    }

    /**
     * Fills one flat color; the game's screens draw a gradient, a blur or a panorama behind their
     * widgets.
     */
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25393() {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : new ArrayList<>(children)) {
            if (widget.method_25402(mouseX, mouseY, button)) {
                focused = widget;
                return true;
            }
        }
        return false;
    }

    /**
     * Never passes the scroll on; the game's screens hand it to the widget under the mouse.
     */
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean method_25421() {
        return true;
    }
}
