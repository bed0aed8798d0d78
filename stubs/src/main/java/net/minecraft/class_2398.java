// Stand-in of Minecraft's ParticleTypes: the particles the mod spawns.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11202 = () -> "minecraft:splash";
    public static final class_2394 field_11203 = () -> "minecraft:poof";
    public static final class_2394 field_11211 = () -> "minecraft:happy_villager";
    public static final class_2394 field_11220 = () -> "minecraft:totem_of_undying";
    public static final class_2394 field_11237 = () -> "minecraft:large_smoke";
    public static final class_2394 field_11239 = () -> "minecraft:lava";
    public static final class_2394 field_11240 = () -> "minecraft:flame";
    public static final class_2394 field_11245 = () -> "minecraft:effect";
    public static final class_2394 field_22246 = () -> "minecraft:soul_fire_flame";
    public static final class_2394 field_23114 = () -> "minecraft:soul";

    private class_2398() {
    }
}
