// Stand-in for Minecraft's ContainerComponent (intermediary class_9288).
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

public final class class_9288 {
    private final List<class_1799> stacks;

    private class_9288(List<class_1799> stacks) { this.stacks = stacks; }
    public static class_9288 method_57493(List<class_1799> stacks) { return new class_9288(stacks.stream().map(class_1799::method_7972).toList()); }
    public Stream<class_1799> method_57489() { return stacks.stream().filter(stack -> !stack.method_7960()).map(class_1799::method_7972); }
}
