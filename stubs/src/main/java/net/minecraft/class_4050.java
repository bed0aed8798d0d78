// Stand-in of Minecraft's EntityPose.
package net.minecraft;

public enum class_4050 {
    STANDING,
    CROUCHING
}
