// Stand-in of Minecraft's FluidTags.
package net.minecraft;

import java.util.Set;

public final class class_3486 {
    public static final class_6862<class_3611> WATER = new class_6862<>("minecraft:water", Set.of("minecraft:water", "minecraft:flowing_water"));
    public static final class_6862<class_3611> field_15518 = new class_6862<>("minecraft:lava", Set.of("minecraft:lava", "minecraft:flowing_lava"));

    private class_3486() {
    }
}
