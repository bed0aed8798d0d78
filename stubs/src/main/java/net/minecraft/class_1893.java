// Stand-in of Minecraft's Enchantments: every enchantment of 1.20.1 with its maximum level.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1893 {
    private static final Map<String, class_1887> BY_ID = new HashMap<>();

    static {
        String table = "protection:4 fire_protection:4 feather_falling:4 blast_protection:4 projectile_protection:4"
                + " respiration:3 aqua_affinity:1 thorns:3 depth_strider:3 frost_walker:2 binding_curse:1 soul_speed:3"
                + " swift_sneak:3 sharpness:5 smite:5 bane_of_arthropods:5 knockback:2 fire_aspect:2 looting:3 sweeping:3"
                + " efficiency:5 silk_touch:1 unbreaking:3 fortune:3 power:5 punch:2 flame:1 infinity:1 luck_of_the_sea:3"
                + " lure:3 loyalty:3 impaling:5 riptide:3 channeling:1 multishot:1 quick_charge:3 piercing:4 mending:1"
                + " vanishing_curse:1";
        for (String entry : table.split(" ")) {
            String[] parts = entry.split(":");
            BY_ID.put("minecraft:" + parts[0], new class_1887("minecraft:" + parts[0], Integer.parseInt(parts[1])));
        }
    }

    public static final class_1887 field_9114 = get("minecraft:luck_of_the_sea");
    public static final class_1887 field_9119 = get("minecraft:unbreaking");

    private class_1893() {
    }

    /** The enchantment with an id such as "minecraft:mending", or null. */
    public static class_1887 get(String id) { return BY_ID.get(class_2960.of(id).toString()); }
}
