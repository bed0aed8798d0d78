// Stand-in of Minecraft's CommandRegistryAccess (type only).
package net.minecraft;

public class class_7157 {
}
