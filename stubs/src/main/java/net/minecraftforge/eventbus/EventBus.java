// Stand-in for Forge 47's EventBus: dispatches events by type and supertype to subscribers and listeners.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Subscriber(Class<?> type, Object owner, Method method) {}

    private final List<Subscriber> subscribers = new ArrayList<>();
    /** Listeners added as lambdas: their event type is learnt from the cast they make. */
    private final List<Consumer<Event>> listeners = new ArrayList<>();
    private final Map<Consumer<Event>, Set<Class<?>>> mismatches = new IdentityHashMap<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(method.getModifiers()) != statics) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                throw new IllegalArgumentException("Listener " + method + " must take one event");
            method.setAccessible(true);
            subscribers.add(new Subscriber(method.getParameterTypes()[0], statics ? null : target, method));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Event>) listener);
    }

    @Override
    public boolean post(Event event) {
        // Calls subscribers, then listeners, in the order added, even once canceled, while Forge
        // orders by EventPriority and skips listeners not marked receiveCanceled.
        for (Subscriber s : List.copyOf(subscribers)) {
            if (!s.type().isInstance(event)) continue;
            try {
                s.method().invoke(s.owner(), event);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Consumer<Event> listener : List.copyOf(listeners)) {
            // A listener is tried on each new event class until its cast fails, while Forge
            // resolves the lambda's event type in addListener.
            Set<Class<?>> notFor = mismatches.computeIfAbsent(listener, l -> new HashSet<>());
            if (notFor.contains(event.getClass())) continue;
            try {
                listener.accept(event);
            } catch (ClassCastException e) {
                // the lambda's own cast failed (its frame is hidden, so ours is on top): not its event type
                StackTraceElement top = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
                if (top == null || !top.getClassName().equals(EventBus.class.getName())) throw e;
                notFor.add(event.getClass());
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) return r;
        if (t instanceof Error e) throw e;
        return new RuntimeException(t);
    }
}
