package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Stand-in for the game's draw context. It draws fills and texts into an image and keeps every
 * text it was given with its position; an item stack is drawn as its name.
 */
public final class class_332 {
    public record DrawnText(String text, int x, int y) {
    }

    public final BufferedImage image;
    public final List<DrawnText> texts = new ArrayList<>();
    private final Graphics2D g;
    private final class_4587 matrices = new class_4587();

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        try {
            g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        } catch (Throwable ignored) {
            // No fonts on this machine: texts are still recorded, only not painted.
        }
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Null text throws here and no shadow is drawn; the game's method returns 0 for null and
     * shadows the text.
     */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        if (!text.isEmpty()) {
            texts.add(new DrawnText(text, x, y));
        }
        try {
            // A color without alpha is drawn opaque, as the game does.
            g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
            g.drawString(text, x, y + 8);
        } catch (Throwable ignored) {
        }
        return x + font.method_1727(text);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_25303(font, text, centerX - font.method_1727(text) / 2, y, color);
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_25303(font, text.getString(), x, y, color);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    public int method_35720(class_327 font, class_5481 text, int x, int y, int color) {
        return method_25303(font, text.text(), x, y, color);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            method_25303(new class_327(), "[" + stack.method_7909().method_7848().getString() + "]", x, y + 4, 0xFFFFFFFF);
        }
    }

    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
        // Only the count is drawn; the game also draws the durability bar and cooldown here.
        if (stack.method_7947() > 1) {
            method_25303(font, Integer.toString(stack.method_7947()), x + 17 - font.method_1727(Integer.toString(stack.method_7947())), y + 9, 0xFFFFFFFF);
        }
    }

    /**
     * The data argument is ignored and the box is never kept on screen, unlike the game's tooltip.
     */
    public void method_51437(class_327 font, List<class_2561> lines, Optional<?> data, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            method_25294(x + 10, y - 14 + i * 10, x + 14 + font.method_27525(lines.get(i)), y - 4 + i * 10, 0xF0100010);
            method_27535(font, lines.get(i), x + 12, y - 13 + i * 10, 0xFFFFFFFF);
        }
    }

    public class_4587 method_51448() {
        return matrices;
    }
}
