// Stand-in of Minecraft's RegistryKey, here only the keys of the worlds.
package net.minecraft;

public record class_5321(String id) {
}
