// Stand-in of Minecraft's PlayerInventory: 41 slots, 0-35 main (0-8 hotbar), 36-39 armour (36 = feet), 40 off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[41];
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    public int method_5439() { return slots.length; }

    public class_1799 method_5438(int slot) { return slots[slot]; }

    public void setStack(int slot, class_1799 stack) { slots[slot] = stack; }

    public class_1799 method_7372(int armorSlot) { return slots[36 + armorSlot]; }

    public class_1799 getMainHandStack() { return slots[selectedSlot]; }

    /** Puts a stack into the first empty main slot; false when there is none. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < 36; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
