// Stand-in for DataFixerUpper's Applicative: combines several boxed values into one with a function.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu> {
    /** host: combine the boxed args into one box whose value is combine(values in order) */
    <R> App<F, R> apN(List<? extends App<F, ?>> args, Function<Object[], R> combine);
}
