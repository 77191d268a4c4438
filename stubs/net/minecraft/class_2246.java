// Stand-in for Minecraft's Blocks (intermediary class_2246).
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248());
    public static final class_2248 field_10340 = register("stone", new class_2248());
    public static final class_2248 field_10036 = register("fire", new class_2358());
    public static final class_2248 field_10161 = register("oak_planks", new class_2248());
    public static final class_2248 field_10431 = register("oak_log", new class_2248());
    public static final class_2248 field_10034 = register("chest", new class_2248());
    public static final class_2248 field_10312 = register("hopper", new class_2248());

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), block);
    }
}
