// Stand-in for Minecraft's Items (intermediary class_1802).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", "air"), new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_20391 = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", "stone"), new class_1792(new class_1792.class_1793()));
    /**
     * Default settings give the bundle a stack limit of 64 here; Minecraft's bundle stacks to 1.
     */
    public static final class_1792 field_27023 = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", "bundle"), new class_1792(new class_1792.class_1793()));
}
