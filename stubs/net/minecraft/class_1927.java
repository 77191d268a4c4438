// Stand-in for Minecraft's Explosion (intermediary class_1927).
package net.minecraft;

import java.util.*;

public class class_1927 {
    private final class_1937 field_9187;
    private final double x, y, z;
    private final float power;
    private final List<class_2338> affectedBlocks = new ArrayList<>();

    public class_1927(class_1937 world, double x, double y, double z, float power) {
        field_9187 = world; this.x = x; this.y = y; this.z = z; this.power = power;
    }

    /**
     * Takes every non-air block within a sphere of radius power; Minecraft's explosion casts rays
     * that blast resistance weakens, and also damages entities.
     */
    public void method_8348() {
        int r = (int) power;
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 pos = new class_2338((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz);
                    if (dx * dx + dy * dy + dz * dz <= power * power && field_9187.method_8320(pos).method_26204() != class_2246.field_10124) affectedBlocks.add(pos);
                }
    }

    public void method_8350(boolean particles) {
        for (class_2338 pos : affectedBlocks) {
            class_2680 state = field_9187.method_8320(pos);
            if (state.method_26204() != class_2246.field_10124 && field_9187.method_8650(pos, false)) class_1937.printRemoved(state, pos);
        }
    }

    public List<class_2338> method_8346() { return affectedBlocks; }
}
