package net.minecraft;

/** Stand-in for the game's SNBT reader: a compound of int and quoted string values. */
public final class class_2522 {
    private final String text;
    private int pos;

    private class_2522(String text) {
        this.text = text;
    }

    public static class_2487 method_10718(String snbt) {
        // Text after the closing brace is ignored here, where the game rejects trailing data.
        return new class_2522(snbt.trim()).compound();
    }

    private class_2487 compound() {
        class_2487 nbt = new class_2487();
        expect('{');
        while (peek() != '}') {
            int colon = text.indexOf(':', pos);
            if (colon < 0) {
                throw new IllegalArgumentException("Expected ':' at " + pos + " in " + text);
            }
            String key = text.substring(pos, colon).trim();
            pos = colon + 1;
            if (peek() == '"') {
                nbt.method_10582(key, string());
            } else {
                int end = pos;
                while (end < text.length() && text.charAt(end) != ',' && text.charAt(end) != '}') {
                    end++;
                }
                // A b or s suffix is dropped and an int stored, where the game makes a byte or
                // short.
                nbt.method_10569(key, Integer.parseInt(text.substring(pos, end).trim().replaceAll("[bsBS]$", "")));
                pos = end;
            }
            if (peek() == ',') {
                pos++;
            }
        }
        expect('}');
        return nbt;
    }

    private String string() {
        expect('"');
        StringBuilder out = new StringBuilder();
        while (text.charAt(pos) != '"') {
            char c = text.charAt(pos++);
            out.append(c == '\\' ? text.charAt(pos++) : c);
        }
        pos++;
        return out.toString();
    }

    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        if (pos >= text.length()) {
            throw new IllegalArgumentException("Unexpected end of " + text);
        }
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) {
            throw new IllegalArgumentException("Expected '" + c + "' at " + pos + " in " + text);
        }
        pos++;
    }
}
