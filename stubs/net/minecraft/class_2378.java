// Stand-in for Minecraft's Registry (intermediary class_2378).
package net.minecraft;

import java.util.*;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        // Duplicate ids overwrite here; Minecraft's registries reject them.
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }
    public class_2960 method_10221(T value) { return ids.get(value); }
    public T method_10223(class_2960 id) { return byId.get(id); }
}
