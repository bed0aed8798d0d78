// Stand-in of Minecraft's Fluids.
package net.minecraft;

public final class class_3612 {
    public static final class_3611 EMPTY = new class_3611("minecraft:empty");
    /**
     * Unlike Minecraft's Fluids, no flowing water here.
     */
    public static final class_3609 WATER = new class_3609("minecraft:water");
    public static final class_3609 field_15908 = new class_3609("minecraft:lava");
    public static final class_3609 field_15907 = new class_3609("minecraft:flowing_lava");

    private class_3612() {
    }
}
