// Stand-in of Minecraft's Identifier: a namespaced id such as minecraft:oak_log.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 of(String id) {
        int colon = id.indexOf(':');
        // Invalid ids pass here; Minecraft throws.
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
