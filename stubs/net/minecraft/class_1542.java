// Stand-in for Minecraft's ItemEntity (intermediary class_1542).
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int field_7202;
    private UUID field_41893;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        method_5814(x, y, z);
        this.stack = stack;
    }
    public class_1799 method_6983() { return stack; }
    public void method_6982(int pickupDelay) { field_7202 = pickupDelay; }

    /**
     * Unlike Minecraft, this checks no world side and reports the amount taken rather than the
     * stack's starting count.
     */
    public void method_5694(class_1657 player) {
        if (field_7202 != 0 || field_41893 != null && !field_41893.equals(player.method_5667())) return;
        class_1792 item = stack.method_7909();
        int before = stack.method_7947();
        player.method_31548().method_7394(stack);
        int taken = before - stack.method_7947();
        if (taken <= 0) return;
        player.method_6103(this, taken);
        if (stack.method_7960()) method_31472();
        player.method_7342(class_3468.field_15392.method_14956(item), taken);
        player.method_29499(this);
    }
}
