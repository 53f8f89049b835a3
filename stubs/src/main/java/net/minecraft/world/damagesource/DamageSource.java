// Stand-in for Minecraft 1.20.1's DamageSource: one hit's damage type and the entities behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    /** getDirectEntity */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    /** getEntity: who caused it */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getMsgId */
    public String m_19385_() {
        return m_269415_().msgId();
    }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.m_203656_(tag);
    }

    /** type */
    public DamageType m_269415_() {
        return type.m_203334_();
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
