// Stand-in for Minecraft's LootableContainerBlockEntity (intermediary class_2621).
package net.minecraft;

import java.util.*;

public class class_2621 extends class_2586 implements class_1263 {
    protected final List<class_1799> stacks;

    protected class_2621(class_2338 pos, class_2680 state, int size) {
        super(pos, state);
        stacks = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
    }
    @Override public int method_5439() { return stacks.size(); }
    @Override public class_1799 method_5438(int slot) { return stacks.get(slot); }
    @Override public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }
}
