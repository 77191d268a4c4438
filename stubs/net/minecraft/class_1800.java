// Stand-in for Minecraft's ModelPredicateProvider (intermediary class_1800).
package net.minecraft;

public interface class_1800 {
}
