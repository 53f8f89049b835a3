// Stand-in for Minecraft 1.20.1's ServerBossEvent: a boss bar shown to a set of players, who can read their bars back.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private static final Map<ServerPlayer, Set<ServerBossEvent>> SHOWN = new WeakHashMap<>();
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) {
        // Only records the player, where Minecraft also sends the bar to that player's client.
        if (players.add(player)) {
            SHOWN.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(this);
        }
    }

    /** removePlayer */
    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) {
            Set<ServerBossEvent> bars = SHOWN.get(player);
            if (bars != null) {
                bars.remove(this);
            }
        }
    }

    /** host: the visible bars a player is shown, in the order they came */
    public static List<ServerBossEvent> shownTo(ServerPlayer player) {
        return SHOWN.getOrDefault(player, Set.of()).stream().filter(bar -> bar.visible).toList();
    }

    /** setVisible */
    public void m_8321_(boolean visible) {
        this.visible = visible;
    }
}
