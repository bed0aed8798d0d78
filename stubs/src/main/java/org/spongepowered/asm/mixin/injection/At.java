// Stand-in of Mixin's @At: where an injection goes ("HEAD", "TAIL" or "RETURN").
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();
}
