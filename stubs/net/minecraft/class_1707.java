// Stand-in for Minecraft's GenericContainerScreenHandler (intermediary class_1707).
package net.minecraft;

public class class_1707 extends class_1703 {
    private class_1707(class_1263 inventory, class_1661 playerInventory) { super(inventory, playerInventory); }
    /**
     * The syncId argument is ignored here.
     */
    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) { return new class_1707(inventory, playerInventory); }
}
