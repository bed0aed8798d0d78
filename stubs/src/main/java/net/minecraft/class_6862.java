// Stand-in of Minecraft's TagKey: a tag as a plain set of registry ids.
package net.minecraft;

import java.util.Set;

public final class class_6862<T> {
    private final String id;
    private final Set<String> members;

    public class_6862(String id, Set<String> members) {
        this.id = id;
        this.members = members;
    }

    public boolean contains(class_2960 memberId) { return memberId != null && members.contains(memberId.toString()); }

    @Override
    public String toString() { return "#" + id; }
}
