// Stand-in of Minecraft's Item: an item type with its stack size and durability (0 = not damageable).
package net.minecraft;

public class class_1792 {
    private final int maxCount;
    private final int maxDamage;

    public class_1792(int maxCount, int maxDamage) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
    }

    public int getMaxCount() { return maxCount; }
    public int getMaxDamage() { return maxDamage; }

    @Override
    public String toString() { return String.valueOf(class_7923.ITEM.method_10221(this)); }
}
