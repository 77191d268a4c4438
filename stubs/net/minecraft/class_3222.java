// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private class_1934 gameMode = class_1934.field_9215;
    private int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) { super(world, profile); this.server = server; }
    @Override public MinecraftServer method_5682() { return server; }
    public class_3218 method_51469() { return (class_3218) method_37908(); }
    public void method_43496(class_2561 message) { System.out.println("[" + method_7334().getName() + "] " + message.getString()); }
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + method_7334().getName() + (overlay ? " actionbar] " : "] ") + message.getString());
    }
    public boolean method_7336(class_1934 mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        return true;
    }
    @Override public boolean method_7325() { return gameMode == class_1934.field_9219; }
    /**
     * Yaw and pitch are ignored here; only the world and position change.
     */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) { setWorld(world); method_5814(x, y, z); }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public class_2168 method_5671() { return new class_2168(server, this, permissionLevel); }
}
