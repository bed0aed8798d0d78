// Stand-in of Minecraft's BlockState: a block's state, its tags and its fluid.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;
    private final class_3610 fluid;

    public class_2680(class_2248 block, class_3610 fluid) {
        this.block = block;
        this.fluid = fluid;
    }

    public class_2248 method_26204() { return block; }

    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(class_7923.field_41175.method_10221(block)); }

    public class_3610 getFluidState() { return fluid; }
}
