package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's text renderer: every character is 6 pixels wide, a line 9 high. */
public final class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** Cuts the text to the characters that fit in the width. */
    public String method_27523(String text, int width) {
        return text.length() * CHAR_WIDTH <= width ? text : text.substring(0, Math.max(0, width / CHAR_WIDTH));
    }

    /** Wraps the text at spaces into lines that fit the width. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && method_1727(line + " " + word) > width) {
                lines.add(new class_5481(line.toString()));
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        lines.add(new class_5481(line.toString()));
        return lines;
    }
}
