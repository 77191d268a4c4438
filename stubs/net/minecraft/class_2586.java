// Stand-in for Minecraft's BlockEntity (intermediary class_2586).
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    private class_1937 world;

    /**
     * The state argument is dropped here.
     */
    public class_2586(class_2338 pos, class_2680 state) { this.pos = pos; }
    public class_2338 method_11016() { return pos; }
    public class_1937 method_10997() { return world; }
    public void method_31662(class_1937 world) { this.world = world; }
}
