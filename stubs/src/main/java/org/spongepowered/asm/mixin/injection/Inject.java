// Stand-in for Mixin 0.8's @Inject: a handler method called at points in a target method.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Inject {
    /** The target methods, by name with or without their descriptor. */
    String[] method();

    At[] at();
}
