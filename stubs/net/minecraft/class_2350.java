// Stand-in for Minecraft's Direction (intermediary class_2350).
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0), field_11036("up", 0, 1, 0), field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);

    private final String name;
    private final class_2382 vector;

    class_2350(String name, int x, int y, int z) { this.name = name; vector = new class_2382(x, y, z); }
    public class_2382 method_10163() { return vector; }
    public static class_2350 method_10168(String name) {
        for (class_2350 direction : values()) if (direction.name.equals(name)) return direction;
        return null;
    }
}
