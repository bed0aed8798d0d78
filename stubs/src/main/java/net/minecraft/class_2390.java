// Stand-in of Minecraft's DustParticleEffect: coloured dust of a size.
package net.minecraft;

import org.joml.Vector3f;

public record class_2390(Vector3f color, float scale) implements class_2394 {
    @Override
    public String asString() {
        return String.format(java.util.Locale.ROOT, "minecraft:dust %.2f %.2f %.2f %.2f", color.x(), color.y(), color.z(), scale);
    }
}
