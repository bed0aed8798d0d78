// Stand-in of Minecraft's FlowableFluid (water and lava).
package net.minecraft;

public class class_3609 extends class_3611 {
    public class_3609(String id) {
        super(id);
    }
}
