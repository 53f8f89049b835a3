// Stand-in for Minecraft 1.20.1's ClientLevel: the client's copy of a dimension (isClientSide), filled by the host or a test.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    /** Host: an empty client-side level of this dimension. */
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }
}
