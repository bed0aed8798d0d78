// Stand-in of Minecraft's FishingBobberEntity: falls until it floats on a fluid; in water the vanilla wait and
// hook countdowns run; use(rod) reels in, throwing the catch toward the player while a fish is on the hook.
package net.minecraft;

import java.util.UUID;

public class class_1536 extends class_1297 {
    private final class_1657 owner;
    private int field_7173;
    private int field_7174;

    public class_1536(class_1657 owner, class_1937 world, double x, double y, double z) {
        super(world, UUID.randomUUID());
        this.owner = owner;
        method_5814(x, y, z);
    }

    public class_1657 method_6947() { return owner; }

    /** True while a fish is on the hook. */
    public boolean hasBite() { return field_7173 > 0; }

    @Override
    protected double gravity() { return 0.03; }

    @Override
    public void method_5773() {
        baseTick();
        class_2338 pos = method_24515();
        class_3610 fluid = world.method_8316(pos);
        if (fluid.isEmpty() || method_23318() > pos.method_10264() + fluid.method_15763(world, pos)) {
            move();
        } else {
            while (world.method_8316(pos.method_10084()).method_15772() == fluid.method_15772()) pos = pos.method_10084();
            method_5814(method_23317(), pos.method_10264() + fluid.method_15763(world, pos), method_23321());
            method_18799(class_243.ZERO);
            if (fluid.method_15767(class_3486.WATER)) tickFishing();
        }
    }

    private void tickFishing() {
        if (field_7173 > 0) {
            if (--field_7173 == 0) field_7174 = 0;
        } else if (field_7174 > 0) {
            // The fish bites at once; Minecraft first runs a fish-travel countdown and shortens
            // the wait by Lure, which this stub ignores.
            if (--field_7174 == 0) field_7173 = 20 + world.field_9229.method_43048(21);
        } else {
            field_7174 = 100 + world.field_9229.method_43048(501);
        }
    }

    public int method_6957(class_1799 usedItem) {
        int result = 0;
        if (field_7173 > 0 && world instanceof class_3218 serverWorld) {
            class_1542 item = new class_1542(world, method_23317(), method_23318(), method_23321(),
                    serverWorld.method_8503().drawFishingLoot(world.field_9229));
            double dx = owner.method_23317() - method_23317();
            double dy = owner.method_23318() - method_23318();
            double dz = owner.method_23321() - method_23321();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            item.method_18800(dx * 0.1, dy * 0.1 + Math.sqrt(distance) * 0.08, dz * 0.1);
            world.method_8649(item);
            // No experience orb is spawned and no statistic is counted, unlike Minecraft.
            result = 1;
        }
        discard();
        return result;
    }
}
