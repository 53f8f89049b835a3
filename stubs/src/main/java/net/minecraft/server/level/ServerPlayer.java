// Stand-in for Minecraft 1.20.1's ServerPlayer: a logged-in player on the server, with permission level and travel.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.ITeleporter;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Host: the permission level commands check (0 = player, 2+ = operator). */
    public int permissionLevel;

    /** Host constructor: no GameProfile, just the player's name. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    @Override
    @Nullable
    public MinecraftServer m_20194_() { return f_8924_; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** teleportTo another (or the same) level */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (level == m_9236_()) {
            m_7678_(x, y, z, yRot, xRot);
            return;
        }
        m_284548_().m_143261_(this, RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_284535_(level);
        m_7678_(x, y, z, yRot, xRot);
        level.m_8622_(this);
    }

    /** changeDimension (Forge): the teleporter places this same player in the destination level */
    @Override
    @Nullable
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        ServerLevel from = m_284548_();
        if (m_213877_() || dest == from) return null;
        m_8127_();
        from.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_284535_(dest);
        Entity placed = teleporter.placeEntity(this, from, dest, m_146908_(), portal -> this);
        dest.m_8817_(this);
        return placed;
    }
}
