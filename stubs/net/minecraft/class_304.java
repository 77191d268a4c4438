// Stand-in for Minecraft's KeyBinding (intermediary class_304).
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int timesPressed;

    /**
     * The key code and category are discarded.
     */
    public class_304(String translationKey, int code, String category) { this.translationKey = translationKey; }
    public String method_1431() { return translationKey; }
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
    public void press() { timesPressed++; }
}
