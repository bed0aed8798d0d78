// Stand-in of Minecraft's FluidState: the fluid in a block; a source stands 8/9 of the block high.
package net.minecraft;

public class class_3610 {
    public static final class_3610 EMPTY = new class_3610(class_3612.EMPTY);
    private final class_3611 fluid;

    public class_3610(class_3611 fluid) {
        this.fluid = fluid;
    }

    public class_3611 method_15772() { return fluid; }

    public boolean isEmpty() { return fluid == class_3612.EMPTY; }

    public float method_15763(class_1922 world, class_2338 pos) { return isEmpty() ? 0.0f : 8.0f / 9.0f; }

    public boolean method_15767(class_6862<class_3611> tag) { return tag.contains(class_2960.of(fluid.toString())); }
}
