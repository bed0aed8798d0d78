// Stand-in of Minecraft's MutableText: a literal text with a style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    public class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27692(class_124 formatting) { return method_27695(formatting); }

    public class_5250 method_27695(class_124... formattings) {
        style = style.withFormatting(formattings);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_2583 getStyle() { return style; }

    @Override
    public String getString() {
        StringBuilder all = new StringBuilder(text);
        for (class_2561 sibling : siblings) all.append(sibling.getString());
        return all.toString();
    }

    /**
     * Gives the plain text; Minecraft's MutableText gives a structured form showing its content,
     * style and siblings.
     */
    @Override
    public String toString() { return getString(); }
}
