/*
 * A single-method callback that receives a server player and pushes each inventory it yields into
 * the given consumer.
 */
package com.cynonex;

import java.util.function.Consumer;

import net.minecraft.class_1263;
import net.minecraft.class_3222;

@FunctionalInterface
public interface CartanRaidInventoryProvider {
    void collectRaidableInventories(class_3222 player, Consumer<class_1263> output);
}
