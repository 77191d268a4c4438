// Stand-in for Minecraft's Stat (intermediary class_3445).
package net.minecraft;

public class class_3445<T> {
    class_3445(T value) {
    }
}
