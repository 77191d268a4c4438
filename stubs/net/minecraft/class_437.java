// Stand-in for Minecraft's Screen (intermediary class_437).
package net.minecraft;

import java.util.*;

public class class_437 {
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) {
    }
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }
    protected void method_25426() {
    }
    protected void method_37067() { children.clear(); }
    protected <T extends class_4185> T method_37063(T child) { children.add(child); return child; }
    protected void method_41843() { method_37067(); method_25426(); }
    public List<class_4185> method_25396() { return List.copyOf(children); }
    public void method_25419() { field_22787.method_1507(null); }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }
    public boolean method_25421() { return true; }
}
