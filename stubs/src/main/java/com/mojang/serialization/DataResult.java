// Stand-in for DataFixerUpper's DataResult: a decoded/encoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    /**
     * Builds the message at once; DataFixerUpper's error keeps the supplier and calls it only when
     * the message is read.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }

    /** host: the error message, if this is an error */
    public Optional<String> errorMessage() { return Optional.ofNullable(error); }

    public <T> DataResult<T> map(Function<? super R, ? extends T> fn) {
        return error == null ? success(fn.apply(value)) : new DataResult<>(null, error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> fn) {
        return error == null ? fn.apply(value) : new DataResult<>(null, error);
    }

    @Override public String toString() { return error == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + error + "]"; }
}
