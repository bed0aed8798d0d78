// Stand-in of Minecraft's Formatting: the chat colours and styles the mod uses.
package net.minecraft;

public enum class_124 {
    field_1054, // YELLOW
    field_1060, // GREEN
    field_1061, // RED
    field_1065, // GOLD
    field_1067, // BOLD
    field_1075, // AQUA
    field_1080  // GRAY
}
