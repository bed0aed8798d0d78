// Stand-in of Mixin's @Mixin: names the class that the annotated mixin is merged into.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Mixin {
    /**
     * Only value is given; Mixin's also has targets, priority, remap.
     */
    Class<?>[] value();
}
