// Stand-in for Forge 47's ModContainer: one loaded mod, its info and its event bus.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    private final IEventBus modBus = new EventBus();
    Object instance;

    public ModContainer(IModInfo info) {
        this.info = info;
    }

    public String getModId() {
        return info.getModId();
    }

    public IModInfo getModInfo() {
        return info;
    }

    public IEventBus getEventBus() {
        return modBus;
    }
}
