// Stand-in of Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14600 = new class_3414("minecraft:entity.arrow.shoot");
    public static final class_3414 field_14931 = new class_3414("minecraft:item.totem.use");
    public static final class_3414 field_15152 = new class_3414("minecraft:entity.generic.explode");
    public static final class_3414 field_15215 = new class_3414("minecraft:block.wood.break");
    public static final class_3414 ITEM_BREAK = new class_3414("minecraft:entity.item.break");

    private class_3417() {
    }
}
