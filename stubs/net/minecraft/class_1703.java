// Stand-in for Minecraft's ScreenHandler (intermediary class_1703).
package net.minecraft;

import java.util.*;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(class_1263... inventories) {
        for (class_1263 inventory : inventories)
            for (int slot = 0; slot < inventory.method_5439(); slot++) field_7761.add(new class_1735(inventory, slot));
    }
    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack; }

    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Only PICKUP clicks on a slot in range do anything here; Minecraft also handles other
        // action types and index -999 for dropping the cursor.
        if (actionType != class_1713.field_7790 || slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 stack = slot.method_7677();
        if (cursor.method_7960()) {
            cursor = stack;
            slot.method_7673(class_1799.field_8037);
        } else if (stack.method_7960() || class_1799.method_31577(stack, cursor)) {
            int moved = Math.min(button == 1 ? 1 : cursor.method_7947(), cursor.method_7914() - stack.method_7947());
            if (stack.method_7960()) stack = cursor.method_7971(moved);
            else { stack.method_7939(stack.method_7947() + moved); cursor.method_7934(moved); }
            slot.method_7673(stack);
        } else {
            slot.method_7673(cursor);
            cursor = stack;
        }
    }
}
