// Stand-in of Minecraft's Items: the item registry. Every block has an item of the same id; the constants the
// mod names, and a few that the host's fishing loot uses, are registered here with their durability.
package net.minecraft;

/**
 * Items hold only a durability; Minecraft's item settings also give stack size, rarity and more.
 */
public final class class_1802 {
    public static final class_1792 AIR = register("air", 0);
    public static final class_1792 field_17524 = register("lily_pad", 0);
    public static final class_1792 field_22019 = register("ancient_debris", 0);
    public static final class_1792 field_22024 = register("netherite_pickaxe", 2031);
    public static final class_1792 field_22025 = register("netherite_axe", 2031);
    public static final class_1792 field_8062 = register("stone_axe", 131);
    public static final class_1792 field_8102 = register("bow", 384);
    public static final class_1792 field_8135 = register("magma_cream", 0);
    public static final class_1792 field_8175 = register("saddle", 0);
    public static final class_1792 field_8261 = register("cooked_porkchop", 0);
    public static final class_1792 field_8276 = register("string", 0);
    public static final class_1792 field_8303 = register("golden_hoe", 32);
    public static final class_1792 field_8322 = register("golden_shovel", 32);
    public static final class_1792 field_8323 = register("pufferfish", 0);
    public static final class_1792 field_8335 = register("golden_pickaxe", 32);
    public static final class_1792 field_8360 = register("written_book", 0);
    public static final class_1792 field_8366 = register("tripwire_hook", 0);
    public static final class_1792 field_8370 = register("leather_boots", 65);
    public static final class_1792 field_8373 = register("cooked_cod", 0);
    public static final class_1792 field_8377 = register("diamond_pickaxe", 1561);
    public static final class_1792 field_8378 = register("fishing_rod", 64);
    public static final class_1792 field_8387 = register("stone_pickaxe", 131);
    public static final class_1792 field_8403 = register("iron_pickaxe", 250);
    public static final class_1792 field_8406 = register("wooden_axe", 59);
    public static final class_1792 field_8416 = register("golden_leggings", 105);
    public static final class_1792 field_8428 = register("bowl", 0);
    public static final class_1792 field_8448 = register("name_tag", 0);
    public static final class_1792 field_8463 = register("golden_apple", 0);
    public static final class_1792 field_8475 = register("iron_axe", 250);
    public static final class_1792 field_8509 = register("cooked_salmon", 0);
    public static final class_1792 field_8511 = register("rotten_flesh", 0);
    public static final class_1792 field_8556 = register("diamond_axe", 1561);
    public static final class_1792 field_8560 = register("golden_horse_armor", 0);
    public static final class_1792 field_8598 = register("enchanted_book", 0);
    public static final class_1792 field_8600 = register("stick", 0);
    public static final class_1792 field_8606 = register("bone", 0);
    public static final class_1792 field_8634 = register("ender_pearl", 0);
    public static final class_1792 field_8647 = register("wooden_pickaxe", 59);
    public static final class_1792 field_8678 = register("golden_chestplate", 112);
    public static final class_1792 field_8695 = register("gold_ingot", 0);
    public static final class_1792 field_8705 = register("water_bucket", 0);
    public static final class_1792 field_8745 = register("leather", 0);
    public static final class_1792 field_8753 = register("golden_boots", 91);
    public static final class_1792 field_8794 = register("ink_sac", 0);
    public static final class_1792 field_8825 = register("golden_axe", 32);
    public static final class_1792 field_8845 = register("golden_sword", 32);
    public static final class_1792 field_8846 = register("tropical_fish", 0);
    public static final class_1792 field_8862 = register("golden_helmet", 77);
    public static final class_1792 field_8864 = register("nautilus_shell", 0);
    public static final class_1792 field_8894 = register("blaze_rod", 0);
    public static final class_1792 COD = register("cod", 0);
    public static final class_1792 SALMON = register("salmon", 0);

    static {
        // Gives every block an item, while in Minecraft some blocks, such as water or fire, have
        // none.
        for (String block : class_2246.ids()) if (class_7923.ITEM.get("minecraft:" + block) == null) register(block, 0);
    }

    private class_1802() {
    }

    private static class_1792 register(String id, int maxDamage) {
        return class_7923.ITEM.register("minecraft:" + id, new class_1792(maxDamage));
    }

    /** The item registered under an id such as "minecraft:oak_log". */
    public static class_1792 get(String id) {
        class_1792 item = class_7923.ITEM.get(id);
        // Minecraft's item registry returns air for an unknown id instead of throwing.
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }
}
