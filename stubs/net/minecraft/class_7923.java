// Stand-in for Minecraft's Registries (intermediary class_7923).
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_2248> field_41175 = new class_2378<>();

    static {
        try {
            Class.forName("net.minecraft.class_2246");
            Class.forName("net.minecraft.class_1802");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
