// Stand-in of Minecraft's Registries: the block and item registries.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>();
    public static final class_7922<class_1792> ITEM = new class_7922<>();

    private class_7923() {
    }
}
