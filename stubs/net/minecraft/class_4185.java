// Stand-in for Minecraft's ButtonWidget (intermediary class_4185), its PressAction (class_4241) and Builder (class_7840).
package net.minecraft;

public class class_4185 {
    private final class_2561 message;
    private final class_4241 onPress;

    protected class_4185(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }
    public class_2561 method_25369() { return message; }
    public void method_25306() { onPress.onPress(this); }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { context.method_27534(class_310.method_1551().field_1772, message, 0, 0, 0xFFFFFF); }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;

        public class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }
        public class_7840 method_46434(int x, int y, int width, int height) { return this; }
        public class_4185 method_46431() { return new class_4185(message, onPress); }
    }
}
