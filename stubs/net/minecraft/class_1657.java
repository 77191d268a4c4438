// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1796 cooldowns = new class_1796();
    public final class_1703 field_7498 = new class_1703(inventory);
    public class_1703 field_7512 = field_7498;

    public class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        uuid = profile.getId();
    }
    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    public class_1661 method_31548() { return inventory; }
    public class_1796 method_7357() { return cooldowns; }
    /**
     * Always false here; Minecraft reports the player's game mode.
     */
    public boolean method_7325() { return false; }
    public class_1799 method_6047() { return inventory.method_7391(); }
    public class_1799 method_6079() { return inventory.field_7544.get(0); }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23318(), method_23321(), stack);
        item.method_6982(40);
        method_37908().method_8649(item);
        return item;
    }
    /**
     * This and the next two bodies are empty here: no pickup animation, stat or criterion, unlike
     * Minecraft.
     */
    public void method_6103(class_1297 item, int count) {
    }
    public void method_7342(class_3445<?> stat, int amount) {
    }
    public void method_29499(class_1542 item) {
    }
}
