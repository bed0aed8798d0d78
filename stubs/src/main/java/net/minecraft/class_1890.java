// Stand-in of Minecraft's EnchantmentHelper: reads the {id, lvl} lists of a stack's NBT.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1890 {
    private class_1890() {
    }

    /** Level of an enchantment on a tool ("Enchantments" list). */
    public static int method_8225(class_1887 enchantment, class_1799 stack) {
        Integer level = read(stack, "Enchantments").get(enchantment);
        return level == null ? 0 : level;
    }

    /** All enchantments of a stack: a book's "StoredEnchantments", any other item's "Enchantments". */
    public static Map<class_1887, Integer> method_8222(class_1799 stack) {
        return read(stack, stack.method_31574(class_1802.field_8598) ? "StoredEnchantments" : "Enchantments");
    }

    private static Map<class_1887, Integer> read(class_1799 stack, String key) {
        Map<class_1887, Integer> result = new LinkedHashMap<>();
        if (!stack.method_7985()) return result;
        for (class_2520 element : stack.method_7969().method_10554(key, 10)) {
            class_2487 entry = (class_2487) element;
            class_1887 enchantment = class_1893.get(entry.method_10558("id"));
            if (enchantment != null) result.put(enchantment, Math.max(0, Math.min(255, entry.method_10550("lvl"))));
        }
        return result;
    }
}
