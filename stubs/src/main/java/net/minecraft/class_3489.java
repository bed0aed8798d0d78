// Stand-in of Minecraft's ItemTags: logs and pickaxes, as sets of item ids.
package net.minecraft;

import java.util.List;

public final class class_3489 {
    public static final class_6862<class_1792> field_15539 = class_3481.tag("logs", "_log", class_2246.WOODS);
    public static final class_6862<class_1792> field_42614 = class_3481.tag("pickaxes", "_pickaxe",
            List.of("wooden", "stone", "iron", "golden", "diamond", "netherite"));

    private class_3489() {
    }
}
