// Stand-in of Minecraft's Enchantment: an enchantment by id with its maximum level.
package net.minecraft;

public record class_1887(String id, int maxLevel) {
    public int method_8183() { return maxLevel; }
}
