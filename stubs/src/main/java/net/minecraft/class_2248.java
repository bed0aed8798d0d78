// Stand-in of Minecraft's Block: a block type with one state; onBreak is what a player's break calls.
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState;

    public class_2248(class_3610 fluid) {
        this.defaultState = new class_2680(this, fluid);
    }

    public class_2680 getDefaultState() { return defaultState; }

    /** Called when a player breaks the block, before it becomes air. */
    public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        world.logParticles("minecraft:block " + this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 1);
    }

    public boolean isSolid() { return defaultState.getFluidState().isEmpty() && this != class_2246.AIR; }

    @Override
    public String toString() { return String.valueOf(class_7923.field_41175.method_10221(this)); }
}
