// Stand-in of Minecraft's ItemStack: an item with a count, damage against its maximum, and NBT.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1802.AIR, 0);
    private final class_1792 item;
    private int count;
    private int damage;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 getItem() { return item; }

    public int method_7947() { return count; }

    public void method_7939(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void method_7934(int amount) { method_7939(count - amount); }

    public boolean method_7960() { return this == EMPTY || item == class_1802.AIR || count <= 0; }

    public boolean method_31574(class_1792 other) { return item == other; }

    public boolean method_31573(class_6862<class_1792> tag) { return tag.contains(class_7923.ITEM.method_10221(item)); }

    public int getDamage() { return damage; }

    /** Adds damage, each point kept off with chance level/(level+1) by Unbreaking; true when the stack breaks. */
    public boolean method_7970(int amount, class_5819 random, class_3222 player) {
        // Ignores an Unbreakable NBT flag, which Minecraft also treats as undamageable.
        if (item.getMaxDamage() <= 0) return false;
        int unbreaking = class_1890.method_8225(class_1893.field_9119, this);
        for (int i = amount; i > 0 && unbreaking > 0; i--) {
            // Applies to armour too; in Minecraft, Unbreaking on armour saves each point less
            // often.
            if (random.method_43048(unbreaking + 1) > 0) amount--;
        }
        damage += amount;
        return damage >= item.getMaxDamage();
    }

    public boolean method_7985() { return nbt != null; }

    public class_2487 method_7969() { return nbt; }

    public void method_7980(class_2487 nbt) { this.nbt = nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public boolean method_7942() { return nbt != null && !nbt.method_10554("Enchantments", 10).isEmpty(); }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        // The copy shares this NBT compound; Minecraft gives the copy its own copy.
        copy.nbt = nbt;
        return copy;
    }

    @Override
    public String toString() { return count + " " + item; }
}
