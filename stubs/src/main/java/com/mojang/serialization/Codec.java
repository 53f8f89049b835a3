// Stand-in for DataFixerUpper's Codec: a two-way conversion between a value and Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Codecs in this stub read and write Gson JSON only, with no DynamicOps argument; DataFixerUpper's
 * Codec works over any DynamicOps, and its parse and encodeStart take the ops first.
 */
public interface Codec<A> {
    /** host: decode a value from JSON (the game's parse(JsonOps.INSTANCE, json)) */
    DataResult<A> parse(JsonElement input);

    /** host: encode a value to JSON (the game's encodeStart(JsonOps.INSTANCE, value)) */
    DataResult<JsonElement> encodeStart(A value);

    Codec<Integer> INT = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber()
            ? DataResult.success(j.getAsInt()) : DataResult.error(() -> "Not a number: " + j), JsonPrimitive::new);
    Codec<Float> FLOAT = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber()
            ? DataResult.success(j.getAsFloat()) : DataResult.error(() -> "Not a number: " + j), JsonPrimitive::new);
    Codec<Boolean> BOOL = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isBoolean()
            ? DataResult.success(j.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + j), JsonPrimitive::new);
    Codec<String> STRING = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isString()
            ? DataResult.success(j.getAsString()) : DataResult.error(() -> "Not a string: " + j), JsonPrimitive::new);

    /** A codec that always decodes to the supplied value and encodes to an empty object. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return of(j -> DataResult.success(value.get()), a -> new JsonObject());
    }

    private static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override public DataResult<A> parse(JsonElement input) { return decoder.apply(input); }

            @Override public DataResult<JsonElement> encodeStart(A value) { return DataResult.success(encoder.apply(value)); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public DataResult<S> parse(JsonElement input) {
                return self.parse(input).flatMap(a -> to.apply(a).map(s -> (S) s));
            }

            @Override public DataResult<JsonElement> encodeStart(S value) { return self.encodeStart(from.apply(value)); }
        };
    }

    /** A JSON object whose typeKey field (read by this codec) picks the codec that reads the whole object. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public DataResult<E> parse(JsonElement input) {
                if (!input.isJsonObject() || !input.getAsJsonObject().has(typeKey)) return DataResult.error(() -> "No key " + typeKey + " in " + input);
                return self.parse(input.getAsJsonObject().get(typeKey)).flatMap(t -> codec.apply(t).parse(input).map(e -> (E) e));
            }

            @Override public DataResult<JsonElement> encodeStart(E value) {
                A t = type.apply(value);
                return ((Codec<E>) codec.apply(t)).encodeStart(value).flatMap(json -> self.encodeStart(t).map(k -> {
                    json.getAsJsonObject().add(typeKey, k);
                    return json;
                }));
            }
        };
    }

    /** A codec for a JSON list of this codec's values. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public DataResult<List<A>> parse(JsonElement input) {
                if (!input.isJsonArray()) return DataResult.error(() -> "Not a list: " + input);
                List<A> out = new ArrayList<>();
                for (JsonElement e : input.getAsJsonArray()) {
                    DataResult<A> r = self.parse(e);
                    // Stops at the first element that fails and keeps no partial list, whereas
                    // DataFixerUpper's list codec reports the failure alongside the elements it
                    // did decode.
                    if (r.result().isEmpty()) return DataResult.error(() -> r.errorMessage().orElse("bad element"));
                    out.add(r.result().get());
                }
                return DataResult.success(out);
            }

            @Override public DataResult<JsonElement> encodeStart(List<A> value) {
                JsonArray array = new JsonArray();
                for (A a : value) {
                    DataResult<JsonElement> r = self.encodeStart(a);
                    if (r.result().isEmpty()) return r;
                    array.add(r.result().get());
                }
                return DataResult.success(array);
            }
        };
    }

    /** A required field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(this, name, null, false);
    }

    /** An optional field of a JSON object, decoding to defaultValue when absent. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(this, name, defaultValue, true);
    }
}
