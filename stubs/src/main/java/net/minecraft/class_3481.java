// Stand-in of Minecraft's BlockTags: the tags the mod checks, as sets of block ids.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_3481 {
    /**
     * Only the plain logs; Minecraft's logs tag also holds each wood's wood block, the stripped
     * forms and the nether stems.
     */
    public static final class_6862<class_2248> field_15475 = tag("logs", "_log", class_2246.WOODS);
    public static final class_6862<class_2248> field_15503 = tag("leaves", "_leaves", class_2246.WOODS);
    public static final class_6862<class_2248> field_29193 = ore("coal");
    public static final class_6862<class_2248> field_28988 = ore("iron");
    public static final class_6862<class_2248> field_23062 = ore("gold", "minecraft:nether_gold_ore");
    public static final class_6862<class_2248> field_28989 = ore("diamond");
    public static final class_6862<class_2248> field_29194 = ore("emerald");
    public static final class_6862<class_2248> field_28991 = ore("lapis");
    public static final class_6862<class_2248> field_28990 = ore("redstone");
    public static final class_6862<class_2248> field_29195 = ore("copper");

    private class_3481() {
    }

    static <T> class_6862<T> tag(String id, String suffix, Iterable<String> names) {
        Set<String> ids = new HashSet<>();
        for (String name : names) ids.add("minecraft:" + name + suffix);
        return new class_6862<>("minecraft:" + id, ids);
    }

    private static class_6862<class_2248> ore(String ore, String... extra) {
        Set<String> ids = new HashSet<>(Set.of(extra));
        ids.add("minecraft:" + ore + "_ore");
        ids.add("minecraft:deepslate_" + ore + "_ore");
        return new class_6862<>("minecraft:" + ore + "_ores", ids);
    }
}
