// Stand-in for Minecraft's MinecraftClient (intermediary class_310).
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public final class_327 field_1772 = new class_327();
    public class_746 field_1724;
    public class_437 field_1755;

    public class_310() { instance = this; }
    public static class_310 method_1551() { return instance; }
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        // Fixed 854 by 480 size, not the window's.
        if (screen != null) screen.method_25423(this, 854, 480);
    }
}
