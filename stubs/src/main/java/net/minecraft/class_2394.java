// Stand-in of Minecraft's ParticleEffect: a particle named by its id.
package net.minecraft;

@FunctionalInterface
public interface class_2394 {
    String asString();
}
