// Stand-in of Minecraft's Items: the item registry. Every block has an item of the same id; the constants the
// mod names, and a few that the host's fishing loot and tests use, are registered here with stack size and durability.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 AIR = register("air", 64, 0);
    public static final class_1792 field_17524 = register("lily_pad", 64, 0);
    public static final class_1792 field_22019 = register("ancient_debris", 64, 0);
    public static final class_1792 field_22024 = register("netherite_pickaxe", 1, 2031);
    public static final class_1792 field_22025 = register("netherite_axe", 1, 2031);
    public static final class_1792 field_8062 = register("stone_axe", 1, 131);
    public static final class_1792 field_8102 = register("bow", 1, 384);
    public static final class_1792 field_8135 = register("magma_cream", 64, 0);
    public static final class_1792 field_8175 = register("saddle", 1, 0);
    public static final class_1792 field_8261 = register("cooked_porkchop", 64, 0);
    public static final class_1792 field_8276 = register("string", 64, 0);
    public static final class_1792 field_8303 = register("golden_hoe", 1, 32);
    public static final class_1792 field_8322 = register("golden_shovel", 1, 32);
    public static final class_1792 field_8323 = register("pufferfish", 64, 0);
    public static final class_1792 field_8335 = register("golden_pickaxe", 1, 32);
    public static final class_1792 field_8360 = register("written_book", 16, 0);
    public static final class_1792 field_8366 = register("tripwire_hook", 64, 0);
    public static final class_1792 field_8370 = register("leather_boots", 1, 65);
    public static final class_1792 field_8373 = register("cooked_cod", 64, 0);
    public static final class_1792 field_8377 = register("diamond_pickaxe", 1, 1561);
    public static final class_1792 field_8378 = register("fishing_rod", 1, 64);
    public static final class_1792 field_8387 = register("stone_pickaxe", 1, 131);
    public static final class_1792 field_8403 = register("iron_pickaxe", 1, 250);
    public static final class_1792 field_8406 = register("wooden_axe", 1, 59);
    public static final class_1792 field_8416 = register("golden_leggings", 1, 105);
    public static final class_1792 field_8428 = register("bowl", 64, 0);
    public static final class_1792 field_8448 = register("name_tag", 64, 0);
    public static final class_1792 field_8463 = register("golden_apple", 64, 0);
    public static final class_1792 field_8475 = register("iron_axe", 1, 250);
    public static final class_1792 field_8509 = register("cooked_salmon", 64, 0);
    public static final class_1792 field_8511 = register("rotten_flesh", 64, 0);
    public static final class_1792 field_8556 = register("diamond_axe", 1, 1561);
    public static final class_1792 field_8560 = register("golden_horse_armor", 1, 0);
    public static final class_1792 field_8598 = register("enchanted_book", 1, 0);
    public static final class_1792 field_8600 = register("stick", 64, 0);
    public static final class_1792 field_8606 = register("bone", 64, 0);
    public static final class_1792 field_8634 = register("ender_pearl", 16, 0);
    public static final class_1792 field_8647 = register("wooden_pickaxe", 1, 59);
    public static final class_1792 field_8678 = register("golden_chestplate", 1, 112);
    public static final class_1792 field_8695 = register("gold_ingot", 64, 0);
    public static final class_1792 field_8705 = register("water_bucket", 1, 0);
    public static final class_1792 field_8745 = register("leather", 64, 0);
    public static final class_1792 field_8753 = register("golden_boots", 1, 91);
    public static final class_1792 field_8794 = register("ink_sac", 64, 0);
    public static final class_1792 field_8825 = register("golden_axe", 1, 32);
    public static final class_1792 field_8845 = register("golden_sword", 1, 32);
    public static final class_1792 field_8846 = register("tropical_fish", 64, 0);
    public static final class_1792 field_8862 = register("golden_helmet", 1, 77);
    public static final class_1792 field_8864 = register("nautilus_shell", 64, 0);
    public static final class_1792 field_8894 = register("blaze_rod", 64, 0);
    public static final class_1792 COD = register("cod", 64, 0);
    public static final class_1792 SALMON = register("salmon", 64, 0);
    public static final class_1792 IRON_BOOTS = register("iron_boots", 1, 195);

    static {
        for (String block : class_2246.ids()) if (class_7923.ITEM.get("minecraft:" + block) == null) register(block, 64, 0);
    }

    private class_1802() {
    }

    private static class_1792 register(String id, int maxCount, int maxDamage) {
        return class_7923.ITEM.register("minecraft:" + id, new class_1792(maxCount, maxDamage));
    }

    /** The item registered under an id such as "minecraft:oak_log". */
    public static class_1792 get(String id) {
        class_1792 item = class_7923.ITEM.get(id);
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }
}
