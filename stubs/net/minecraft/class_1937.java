// Stand-in for Minecraft's World (intermediary class_1937).
package net.minecraft;

import java.math.BigDecimal;
import java.util.*;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = key("overworld"), field_25180 = key("the_nether"), field_25181 = key("the_end");
    private static final String[] OVERWORLD_BIOMES = {"forest", "desert", "swamp", "plains", "stony_peaks"};
    private static final Map<String, class_6880<class_1959>> BIOMES = new HashMap<>();
    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();

    protected class_1937(class_5321<class_1937> key, boolean isClient) { this.key = key; field_9236 = isClient; }
    private static <T> class_5321<T> key(String path) { return new class_5321<>(class_2960.method_60655("minecraft", path)); }
    public class_5321<class_1937> method_27983() { return key; }
    public MinecraftServer method_8503() { return null; }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        String name = key.equals(field_25180) ? "nether_wastes" : "the_end";
        // Biomes follow a fixed formula over chunk coordinates: overworld chunk (1, 0) gives (7 %
        // 5 + 5) % 5 = 2, swamp.
        if (key.equals(field_25179)) name = OVERWORLD_BIOMES[(((pos.method_10263() >> 4) * 7 + (pos.method_10260() >> 4) * 13) % 5 + 5) % 5];
        return BIOMES.computeIfAbsent(name, path -> new class_6880<>(key(path)));
    }

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }
    /**
     * The flags argument is ignored here; Minecraft uses it to choose neighbour updates and client
     * notification.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (state.method_26204() == class_2246.field_10124) return blocks.remove(pos) != null;
        blocks.put(pos, state);
        return true;
    }
    public boolean method_8650(class_2338 pos, boolean move) { return blocks.remove(pos) != null; }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        if (entity instanceof class_1542 item) System.out.println("[drop] " + item.method_6983().method_7947() + " " + class_7923.field_41178.method_10221(item.method_6983().method_7909())
                + " at " + num(entity.method_23317()) + " " + num(entity.method_23318()) + " " + num(entity.method_23321()));
        return true;
    }

    static void printRemoved(class_2680 state, class_2338 pos) { System.out.println("[world] removed " + class_7923.field_41175.method_10221(state.method_26204()) + " at " + pos); }
    private static String num(double value) { return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString(); }
}
