// Stand-in for Minecraft 1.20.1's ItemCooldowns: per-item use cooldowns of a player, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return m_41521_(item, 0.0F) > 0.0F;
    }

    /** getCooldownPercent: the share of the cooldown still to run */
    public float m_41521_(Item item, float partialTicks) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float left = c[1] - (tickCount + partialTicks);
        return Math.max(0.0F, Math.min(1.0F, left / (c[1] - c[0])));
    }

    /** tick: advances time and drops finished cooldowns */
    public void m_41518_() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        if (ticks <= 0) cooldowns.remove(item);
        else cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
    }
}
