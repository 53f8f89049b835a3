// Stand-in for DataFixerUpper's MapCodec: a codec over the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.function.Function;

/**
 * Reads and writes only Gson JsonObjects, whereas DataFixerUpper's MapCodec works on any MapLike
 * through DynamicOps.
 */
public abstract class MapCodec<A> {
    /** host: read this codec's fields from the object */
    public abstract DataResult<A> decode(JsonObject input);

    /** host: write this codec's fields into the object */
    public abstract DataResult<JsonObject> encode(A value, JsonObject into);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override public DataResult<S> decode(JsonObject input) { return self.decode(input).map(to); }

            @Override public DataResult<JsonObject> encode(S value, JsonObject into) { return self.encode(from.apply(value), into); }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public DataResult<A> parse(JsonElement input) {
                return input.isJsonObject() ? self.decode(input.getAsJsonObject())
                        : DataResult.error(() -> "Not an object: " + input);
            }

            @Override public DataResult<JsonElement> encodeStart(A value) {
                return self.encode(value, new JsonObject()).map(o -> o);
            }
        };
    }

    static <A> MapCodec<A> field(Codec<A> codec, String name, A defaultValue, boolean optional) {
        return new MapCodec<>() {
            @Override public DataResult<A> decode(JsonObject input) {
                if (!input.has(name)) {
                    return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + input);
                }
                DataResult<A> r = codec.parse(input.get(name));
                return r.errorMessage().isPresent() ? DataResult.error(() -> name + ": " + r.errorMessage().get()) : r;
            }

            @Override public DataResult<JsonObject> encode(A value, JsonObject into) {
                if (optional && Objects.equals(value, defaultValue)) return DataResult.success(into);
                return codec.encodeStart(value).map(json -> {
                    into.add(name, json);
                    return into;
                });
            }
        };
    }
}
