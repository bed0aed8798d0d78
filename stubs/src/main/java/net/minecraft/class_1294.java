// Stand-in of Minecraft's StatusEffects.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5906 = new class_1291("minecraft:slow_falling");

    private class_1294() {
    }
}
