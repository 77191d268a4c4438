// Stand-in for Minecraft's BundleContentsComponent (intermediary class_9276).
package net.minecraft;

import java.util.List;

public final class class_9276 {
    private final List<class_1799> stacks;

    public class_9276(List<class_1799> stacks) { this.stacks = List.copyOf(stacks); }
    public Iterable<class_1799> method_57421() { return stacks; }
    public Iterable<class_1799> method_59708() { return stacks.stream().map(class_1799::method_7972).toList(); }
}
