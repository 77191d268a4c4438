// Stand-in for Minecraft's ItemCooldownManager (intermediary class_1796).
package net.minecraft;

import java.util.*;

public class class_1796 {
    private final Map<class_1792, Integer> endTicks = new HashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) { return endTicks.getOrDefault(item, 0) > tick; }
    public void method_7906(class_1792 item, int duration) { endTicks.put(item, tick + duration); }
    public void method_7903() { tick++; endTicks.values().removeIf(end -> end <= tick); }
}
