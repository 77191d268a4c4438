// Stand-in for Minecraft's NbtCompound (intermediary class_2487).
package net.minecraft;

import java.util.*;

public class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    /**
     * Stores the UUID object itself; Minecraft writes it as an array of four ints.
     */
    public void method_25927(String key, UUID value) { entries.put(key, value); }
    public UUID method_25926(String key) { return entries.get(key) instanceof UUID id ? id : null; }
    public boolean method_25928(String key) { return entries.get(key) instanceof UUID; }
    public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, value) instanceof class_2520 old ? old : null; }
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 compound ? compound : new class_2487(); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public void method_10551(String key) { entries.remove(key); }
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value instanceof class_2487 compound ? compound.method_10553() : value));
        return copy;
    }
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
}
