// Stand-in for Minecraft's FireBlock (intermediary class_2358).
package net.minecraft;

public class class_2358 extends class_2248 {
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        for (class_2350 direction : class_2350.values()) method_10196(world, pos.method_10081(direction.method_10163()), 300, random, 0);
    }

    public void method_10196(class_1937 world, class_2338 pos, int spreadFactor, class_5819 random, int currentAge) {
        class_2680 state = world.method_8320(pos);
        String path = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        // Always burns matching blocks; Minecraft's fire rolls random chances against
        // flammability.
        if (path.endsWith("_planks") || path.endsWith("_log") || path.endsWith("_wool") || path.endsWith("_leaves")) {
            class_1937.printRemoved(state, pos);
            world.method_8652(pos, class_2246.field_10036.method_9564(), 3);
        }
    }
}
