// Stand-in for Minecraft's HopperBlockEntity (intermediary class_2614).
package net.minecraft;

public class class_2614 extends class_2621 {
    public class_2614(class_2338 pos, class_2680 state) { super(pos, state, 5); }
    @Override public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }
}
