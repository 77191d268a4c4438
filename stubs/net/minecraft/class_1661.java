// Stand-in for Minecraft's PlayerInventory (intermediary class_1661).
package net.minecraft;

import java.util.*;

public class class_1661 implements class_1263 {
    public final class_1657 field_7546;
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public final List<class_1799> field_7544 = new ArrayList<>(Collections.nCopies(1, class_1799.field_8037));
    public int field_7545;

    public class_1661(class_1657 player) { field_7546 = player; }
    /**
     * Size is 37 here, main slots plus one offhand slot with no armor slots; Minecraft's
     * PlayerInventory reports 41.
     */
    @Override public int method_5439() { return 37; }
    @Override public class_1799 method_5438(int slot) { return slot < 36 ? field_7547.get(slot) : field_7544.get(slot - 36); }
    @Override public void method_5447(int slot, class_1799 stack) {
        if (slot < 36) field_7547.set(slot, stack);
        else field_7544.set(slot - 36, stack);
    }
    public class_1799 method_7391() { return field_7547.get(field_7545); }

    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2; pass++)
            for (int slot = 0; slot < 36 && !stack.method_7960(); slot++) {
                class_1799 held = field_7547.get(slot);
                if (pass == 0 ? held.method_7960() || !class_1799.method_31577(held, stack) : !held.method_7960()) continue;
                int moved = Math.min(stack.method_7947(), stack.method_7914() - held.method_7947());
                if (moved <= 0) continue;
                if (pass == 1) field_7547.set(slot, stack.method_7971(moved));
                else { held.method_7939(held.method_7947() + moved); stack.method_7934(moved); }
            }
        return stack.method_7960();
    }

    public void method_7381() {
        for (int slot = 0; slot < method_5439(); slot++)
            method_5438(slot).method_7917(field_7546.method_37908(), field_7546, slot, slot == field_7545);
    }
}
