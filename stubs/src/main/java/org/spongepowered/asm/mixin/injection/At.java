// Stand-in for Mixin 0.8's @At: where in the target method a handler is called ("TAIL": before its last return).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();
}
