// Stand-in for Forge 47's FMLJavaModLoadingContext: hands the mod being constructed its event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;

public class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final ModContainer container;

    private FMLJavaModLoadingContext(ModContainer container) {
        this.container = container;
    }

    public static FMLJavaModLoadingContext get() {
        return CURRENT.get();
    }

    /** Host: makes the context current while a mod class is constructed. */
    public static void begin(ModContainer container) {
        CURRENT.set(container == null ? null : new FMLJavaModLoadingContext(container));
    }

    public IEventBus getModEventBus() {
        return container.getEventBus();
    }
}
