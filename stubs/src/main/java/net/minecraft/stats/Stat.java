// Stand-in for Minecraft 1.20.1's Stat: one statistic, a value within a StatType.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    protected Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Stat{type=" + type + ", value=" + value + "}";
    }
}
