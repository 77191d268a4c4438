// Stand-in for Minecraft's ServerWorld (intermediary class_3218).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public static final class_2338 field_25144 = new class_2338(100, 50, 0);
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) { super(key, false); this.server = server; }
    @Override public MinecraftServer method_8503() { return server; }
}
