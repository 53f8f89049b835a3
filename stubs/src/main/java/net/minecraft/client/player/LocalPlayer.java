// Stand-in for Minecraft 1.20.1's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {

    /** Host: a local player in the given client level. */
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
