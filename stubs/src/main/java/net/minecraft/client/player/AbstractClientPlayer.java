// Stand-in for Minecraft 1.20.1's AbstractClientPlayer: a player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
