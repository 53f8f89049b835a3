// Stand-in for Minecraft 1.20.1's SynchedEntityData: an entity's defined data entries and their values.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next free id along the class chain */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(owner)) {
            id = LAST_ID.get(owner) + 1;
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) {
                    id = LAST_ID.get(c) + 1;
                    break;
                }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big: " + id);
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.m_135015_()))
            throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + " on " + entity.getClass().getName());
        values.put(key.m_135015_(), checked(key, value));
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_()))
            throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " on " + entity.getClass().getName());
        return (T) values.get(key.m_135015_());
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        // Unlike Minecraft, setting does not call the entity's onSyncedDataUpdated or mark the
        // entry dirty for syncing, and a value of the wrong type is rejected with
        // ClassCastException.
        values.put(key.m_135015_(), checked(key, value));
    }

    private static <T> T checked(EntityDataAccessor<T> key, T value) {
        if (value != null && !key.m_135016_().valueType().isInstance(value))
            throw new ClassCastException(value + " is not a " + key.m_135016_().valueType().getSimpleName());
        return value;
    }
}
