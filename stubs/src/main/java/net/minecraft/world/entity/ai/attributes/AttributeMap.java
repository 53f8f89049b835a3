// Stand-in for Minecraft 1.20.1's AttributeMap: an entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;


public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getInstance: null when the entity type has no such attribute */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        // Instances here get no change callback, so nothing marks attributes dirty for syncing,
        // unlike Minecraft's map.
        return supplier.m_22258_(attribute) ? instances.computeIfAbsent(attribute, supplier::createInstance) : null;
    }

    /** hasAttribute */
    public boolean m_22171_(Attribute attribute) {
        return supplier.m_22258_(attribute);
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = m_22146_(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.m_22135_();
    }

    /** host: the instances created so far */
    public Collection<AttributeInstance> instances() {
        return instances.values();
    }
}
