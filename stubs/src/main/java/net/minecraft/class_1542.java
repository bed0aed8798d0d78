// Stand-in of Minecraft's ItemEntity: a stack lying or flying in the world; it ages each tick.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay = 10;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, UUID.randomUUID());
        this.stack = stack;
        method_5814(x, y, z);
    }

    public class_1799 method_6983() { return stack; }

    public void method_6975() { pickupDelay = 0; }
}
