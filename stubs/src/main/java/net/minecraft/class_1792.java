// Stand-in of Minecraft's Item: an item type with its durability (0 = not damageable).
package net.minecraft;

public class class_1792 {
    private final int maxDamage;

    public class_1792(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public int getMaxDamage() { return maxDamage; }

    @Override
    public String toString() { return String.valueOf(class_7923.ITEM.method_10221(this)); }
}
