// Stand-in for Forge 47's MinecraftForge: holds the game's (FORGE) event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = new EventBus();
}
