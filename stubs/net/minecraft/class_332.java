// Stand-in for Minecraft's DrawContext (intermediary class_332).
package net.minecraft;

import java.util.*;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }
    public void method_49601(int x, int y, int width, int height, int color) {
    }
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) { drawn.add(text.getString()); }
    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) { drawn.add(text); }
    /**
     * Returns x unchanged; Minecraft returns the x just past the drawn text.
     */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) { drawn.add(text.getString()); return x; }
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) { drawn.add(text); return x; }
}
