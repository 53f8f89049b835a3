// Stand-in for DataFixerUpper's RecordCodecBuilder: builds an object codec from field codecs and getters.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {}

    private final Function<JsonObject, DataResult<F>> decoder;
    private final BiFunction<O, JsonObject, DataResult<JsonObject>> encoder;

    private RecordCodecBuilder(Function<JsonObject, DataResult<F>> decoder, BiFunction<O, JsonObject, DataResult<JsonObject>> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    /** One field: decoded by the map codec, encoded from the getter's value. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec::decode, (o, json) -> codec.encode(getter.apply(o), json));
    }

    private static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> built = unbox(builder.apply(new Instance<>()));
        return new MapCodec<>() {
            @Override public DataResult<O> decode(JsonObject input) { return built.decoder.apply(input); }

            @Override public DataResult<JsonObject> encode(O value, JsonObject into) { return built.encoder.apply(value, into); }
        };
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> {}

        /**
         * This stub has groups of two, three, four and six fields only; DataFixerUpper's
         * Instance.group takes any count from one to sixteen.
         */
        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4,
                App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> apN(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> args,
                                                         Function<Object[], R> combine) {
            List<RecordCodecBuilder<O, ?>> parts = args.stream().<RecordCodecBuilder<O, ?>>map(a -> (RecordCodecBuilder<O, ?>) a).toList();
            return new RecordCodecBuilder<O, R>(json -> {
                Object[] values = new Object[parts.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = parts.get(i).decoder.apply(json);
                    if (r.errorMessage().isPresent()) return DataResult.error(() -> r.errorMessage().get());
                    values[i] = r.result().orElse(null);
                }
                return DataResult.success(combine.apply(values));
            }, (o, json) -> {
                for (RecordCodecBuilder<O, ?> part : parts) {
                    DataResult<JsonObject> r = part.encoder.apply(o, json);
                    if (r.errorMessage().isPresent()) return r;
                }
                return DataResult.success(json);
            });
        }
    }
}
