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

    /** Drops the block's loot as broken with the given tool: nothing here, as there are no loot tables. */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
    }

    public boolean isSolid() { return defaultState.getFluidState().isEmpty() && this != class_2246.AIR; }

    @Override
    public String toString() { return String.valueOf(class_7923.field_41175.method_10221(this)); }
}
