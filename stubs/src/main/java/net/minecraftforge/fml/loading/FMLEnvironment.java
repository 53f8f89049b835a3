// Stand-in for Forge 47's FMLEnvironment: the side this process was started as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the loader when it starts a server or a client. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
