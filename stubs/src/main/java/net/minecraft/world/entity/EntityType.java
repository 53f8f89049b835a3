// Stand-in for Minecraft 1.20.1's EntityType: a kind of entity with its factory, size and category.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = register("item",
        Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6));
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt",
        Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20698_().m_20699_(0.0F, 0.0F).m_20702_(16));
    /** SNOWBALL */
    public static final EntityType<Snowball> f_20477_ = register("snowball",
        Builder.<Snowball>m_20704_(Snowball::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(4));
    /** CHICKEN: host: a vanilla chicken for raccoons to catch */
    public static final EntityType<Chicken> f_20555_ = register("chicken",
        Builder.<Chicken>m_20704_(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F).m_20702_(10));
    /** PLAYER: players are made by the host, not by this factory */
    public static final EntityType<Player> f_20532_ = register("player",
        Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F).m_20702_(32));

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        BuiltInRegistries.f_256780_.register(new ResourceLocation(name), type);
        return type;
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final String name;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
                      int clientTrackingRange, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.clientTrackingRange = clientTrackingRange;
        this.name = name;
    }

    /** create */
    @Nullable
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    /** getDimensions */
    public EntityDimensions m_20680_() { return dimensions; }
    /** getCategory */
    public MobCategory m_20674_() { return category; }
    /** fireImmune */
    public boolean m_20672_() { return fireImmune; }
    /** host: clientTrackingRange, in chunks: how far players see this kind of entity */
    public int trackingRange() { return clientTrackingRange; }
    /** getDescriptionId: from the registered id when there is one */
    public String m_20675_() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return id == null ? "entity." + name : "entity." + id.m_135827_() + "." + id.m_135815_();
    }
    /** getDescription */
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    @Override
    public String toString() { return "EntityType[" + name + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;
        private boolean serialize = true;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }
        /** createNothing */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }
        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }
        /** fireImmune */
        public Builder<T> m_20719_() { this.fireImmune = true; return this; }
        /** noSave */
        public Builder<T> m_20698_() { this.serialize = false; return this; }
        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) { this.clientTrackingRange = range; return this; }
        /** build */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, dimensions, fireImmune, clientTrackingRange, name);
        }
    }
}
