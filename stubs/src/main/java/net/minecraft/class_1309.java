// Stand-in of Minecraft's LivingEntity: jumping, status effects, the main hand, items shown breaking.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final List<class_1304> brokenSlots = new ArrayList<>();

    protected class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    @Override
    protected double gravity() { return 0.08; }

    @Override
    public void method_5773() {
        super.method_5773();
        effects.values().removeIf(effect -> !effect.tick());
    }

    public void method_6043() {
        class_243 v = method_18798();
        method_18800(v.field_1352, 0.42, v.field_1350);
    }

    public boolean method_6092(class_1293 effect) {
        // Always replaces the effect and returns true; Minecraft merges with an existing effect
        // and may return false.
        effects.put(effect.getEffectType(), effect);
        return true;
    }

    public class_1293 getStatusEffect(class_1291 effect) { return effects.get(effect); }

    public class_1799 method_6047() { return class_1799.EMPTY; }

    /** The slots whose item this entity was shown breaking, oldest first. */
    public List<class_1304> brokenSlots() { return brokenSlots; }

    public class_1268 method_6058() { return class_1268.MAIN_HAND; }

    public void method_20236(class_1268 hand) {
        method_20235(hand == class_1268.MAIN_HAND ? class_1304.MAINHAND : class_1304.OFFHAND);
    }

    /** Shows the item in a slot breaking: the sound, and the slot kept for the host to read. */
    public void method_20235(class_1304 slot) {
        brokenSlots.add(slot);
        world.method_8396(null, method_24515(), class_3417.ITEM_BREAK, class_3419.field_15248, 0.8f, 0.8f);
    }
}
