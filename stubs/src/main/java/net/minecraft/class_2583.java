// Stand-in of Minecraft's Style: a text's formatting and click event.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_2583(List<class_124> formattings, class_2558 clickEvent) {
    public static final class_2583 EMPTY = new class_2583(List.of(), null);

    public class_2583 method_10958(class_2558 event) { return new class_2583(formattings, event); }

    public class_2583 withFormatting(class_124... added) {
        // Repeats are kept; Minecraft's Style sets fields instead.
        List<class_124> all = new ArrayList<>(formattings);
        all.addAll(List.of(added));
        return new class_2583(all, clickEvent);
    }
}
