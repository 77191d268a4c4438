// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634).
package net.minecraft;

import java.util.function.Consumer;

public class class_634 {
    private final Consumer<String> commandSink;

    public class_634(Consumer<String> commandSink) { this.commandSink = commandSink; }
    public void method_45730(String command) { commandSink.accept(command); }
}
