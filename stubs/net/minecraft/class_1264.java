// Stand-in for Minecraft's ItemScatterer (intermediary class_1264).
package net.minecraft;

public final class class_1264 {
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        // One item entity holds the whole stack at the exact spot; Minecraft scatters it in random
        // pieces.
        class_1542 item = new class_1542(world, x, y, z, stack.method_7971(stack.method_7947()));
        item.method_6982(10);
        world.method_8649(item);
    }
}
