// Stand-in for Minecraft's CompassAnglePredicateProvider (intermediary class_7391).
package net.minecraft;

public class class_7391 implements class_6395 {
    private final class_7392 field_38799;

    public class_7391(class_7392 compassTarget) { field_38799 = compassTarget; }

    public interface class_7392 {
        class_4208 getPos(class_638 world, class_1799 stack, class_1297 entity);
    }
}
