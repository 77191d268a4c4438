// Stand-in for Minecraft's Entity (intermediary class_1297).
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static long lastId;
    /**
     * Ids count up in the low half; Minecraft gives each entity a random UUID.
     */
    protected UUID uuid = new UUID(0L, ++lastId);
    private class_1937 world;
    private double x, y, z;
    private boolean removed;
    public int field_6012;

    public class_1297(class_1937 world) { this.world = world; }
    public UUID method_5667() { return uuid; }
    /**
     * Class name, not the entity type's name as in Minecraft.
     */
    public class_2561 method_5477() { return class_2561.method_43470(getClass().getSimpleName()); }
    public class_1937 method_37908() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
    public void method_31472() { removed = true; if (world != null) world.entities.remove(this); }
    public boolean method_31481() { return removed; }
}
