// Stand-in of Minecraft's ClickEvent: what clicking a chat text does.
package net.minecraft;

public record class_2558(class_2559 action, String value) {
    public enum class_2559 {
        field_11750 // RUN_COMMAND
    }
}
