// Stand-in of Minecraft's Fluid: a fluid type by id.
package net.minecraft;

public class class_3611 {
    private final String id;

    public class_3611(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
