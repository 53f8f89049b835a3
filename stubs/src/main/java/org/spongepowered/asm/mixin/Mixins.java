// Stand-in for Mixin 0.8's Mixins: the mixin configs in force. It transforms no classes: it keeps each @Inject
// handler at "TAIL" of a target method, and the stand-in's target class runs them at the end of that method.
package org.spongepowered.asm.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private record Handler(Object mixin, Method method) {
    }

    /** The TAIL handlers per target class and method name. */
    private static final Map<String, List<Handler>> TAIL = new HashMap<>();

    private Mixins() {
    }

    /** addConfiguration: reads a mixin config (its "mixins", and "client" ones on a client) and keeps its handlers. */
    public static synchronized void addConfiguration(String config) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        JsonObject json;
        try (InputStream in = loader.getResourceAsStream(config)) {
            if (in == null) throw new IllegalStateException("No mixin config " + config);
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + config, e);
        }
        List<JsonElement> names = new ArrayList<>();
        if (json.has("mixins")) json.getAsJsonArray("mixins").forEach(names::add);
        if (json.has("client") && FMLEnvironment.dist == Dist.CLIENT) json.getAsJsonArray("client").forEach(names::add);
        for (JsonElement name : names) {
            addMixin(json.get("package").getAsString() + "." + name.getAsString(), loader);
        }
    }

    private static void addMixin(String className, ClassLoader loader) {
        try {
            Class<?> type = Class.forName(className, true, loader);
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object mixin = constructor.newInstance();
            for (Method method : type.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                if (inject == null) continue;
                for (At at : inject.at()) {
                    if (!at.value().equals("TAIL")) throw new UnsupportedOperationException("@At(\"" + at.value() + "\")");
                }
                method.setAccessible(true);
                for (Class<?> target : type.getAnnotation(Mixin.class).value()) {
                    for (String targetMethod : inject.method()) {
                        String key = target.getName() + "." + targetMethod.split("\\(")[0];
                        TAIL.computeIfAbsent(key, k -> new ArrayList<>()).add(new Handler(mixin, method));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load mixin " + className, e);
        }
    }

    /** Host: called by a stand-in target at the end of one of its methods, with that call's arguments. */
    public static void tail(Class<?> target, String method, Object... args) {
        List<Handler> handlers = TAIL.get(target.getName() + "." + method);
        if (handlers == null) return;
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        withInfo[args.length] = new CallbackInfo(method, false);
        for (Handler handler : handlers) {
            try {
                handler.method().invoke(handler.mixin(), withInfo);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException thrown) throw thrown;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
