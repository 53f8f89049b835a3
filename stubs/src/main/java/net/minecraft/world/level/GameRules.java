// Stand-in for Minecraft 1.20.1's GameRules: named world rules with their values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    /** RULE_MOBGRIEFING */
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    /** RULE_DAYLIGHT */
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle", true);

    /** RULE_RANDOMTICKING */
    public static final Key<IntegerValue> f_46143_ = new Key<>("randomTickSpeed", 3);

    /**
     * Values are made from the key's default on first read, and set fires no change callback;
     * Minecraft builds every value up front and its set also takes the server to notify.
     */
    private final Map<Key<?>, Object> values = new HashMap<>();

    /** getRule */
    @SuppressWarnings("unchecked")
    public <T> T m_46170_(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> key.defaultValue instanceof Boolean b ? new BooleanValue(b) : new IntegerValue((Integer) key.defaultValue));
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    /** getInt */
    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }

    /** A rule's name and default. */
    public static final class Key<T> {
        private final String id;
        private final Object defaultValue;

        Key(String id, Object defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override public String toString() { return id; }
    }

    /** A true/false rule value. */
    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        /** get */
        public boolean m_46223_() { return value; }

        /** host: set */
        public void set(boolean value) { this.value = value; }
    }

    /** A whole-number rule value. */
    public static class IntegerValue {
        private int value;

        IntegerValue(int value) { this.value = value; }

        /** get */
        public int m_46288_() { return value; }

        /** host: set */
        public void set(int value) { this.value = value; }
    }
}
