// Stand-in for Minecraft 1.20.1's AttributeSupplier: the attributes an entity type has and their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    /** builder */
    public static Builder m_22244_() {
        return new Builder();
    }

    /** getBaseValue */
    public double m_22253_(Attribute attribute) {
        Double value = baseValues.get(attribute);
        if (value == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return value;
    }

    /** hasAttribute */
    public boolean m_22258_(Attribute attribute) {
        return baseValues.containsKey(attribute);
    }

    /** host: every attribute this supplier gives */
    public Set<Attribute> attributes() {
        return baseValues.keySet();
    }

    /** host: a fresh instance of one attribute at its base value */
    public AttributeInstance createInstance(Attribute attribute) {
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.m_22100_(m_22253_(attribute));
        return instance;
    }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        /** add with the attribute's default value */
        public Builder m_22266_(Attribute attribute) {
            baseValues.put(attribute, attribute.m_22082_());
            return this;
        }

        /** add */
        public Builder m_22268_(Attribute attribute, double value) {
            baseValues.put(attribute, value);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(baseValues);
        }
    }
}
