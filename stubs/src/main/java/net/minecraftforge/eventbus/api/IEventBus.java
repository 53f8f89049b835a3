// Stand-in for Forge 47's IEventBus: what the mod registers its listeners on.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a class, or the instance methods of an object. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Posts an event to its listeners; true when it ended cancelled. */
    boolean post(Event event);
}
