// Stand-in of Minecraft's Blocks: the block registry. Air, ground, water and lava sources, the wood types' logs
// and leaves, and the ores.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2246 {
    public static final List<String> WOODS = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry");
    public static final List<String> ORES = List.of("coal", "iron", "gold", "diamond", "emerald", "lapis", "redstone", "copper");
    private static final List<String> IDS = new ArrayList<>();

    public static final class_2248 AIR = register("air", class_3610.EMPTY);
    public static final class_2248 STONE = register("stone", class_3610.EMPTY);
    public static final class_2248 WATER = register("water", new class_3610(class_3612.WATER));
    public static final class_2248 LAVA = register("lava", new class_3610(class_3612.field_15908));
    public static final class_2248 field_10213 = register("nether_quartz_ore", class_3610.EMPTY);
    public static final class_2248 field_22109 = register("ancient_debris", class_3610.EMPTY);
    public static final class_2248 field_23077 = register("nether_gold_ore", class_3610.EMPTY);

    static {
        for (String wood : WOODS) {
            register(wood + "_log", class_3610.EMPTY);
            register(wood + "_leaves", class_3610.EMPTY);
        }
        for (String ore : ORES) {
            register(ore + "_ore", class_3610.EMPTY);
            register("deepslate_" + ore + "_ore", class_3610.EMPTY);
        }
    }

    private class_2246() {
    }

    private static class_2248 register(String id, class_3610 fluid) {
        IDS.add(id);
        return class_7923.field_41175.register("minecraft:" + id, new class_2248(fluid));
    }

    static List<String> ids() { return IDS; }

    /** The block registered under an id such as "minecraft:oak_log". */
    public static class_2248 get(String id) {
        class_2248 block = class_7923.field_41175.get(id);
        // Minecraft's block registry answers an unknown id with its default, air; this lookup
        // throws instead.
        if (block == null) throw new IllegalArgumentException("Unknown block " + id);
        return block;
    }
}
