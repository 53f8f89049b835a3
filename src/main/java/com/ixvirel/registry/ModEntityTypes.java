/*
 * Declares every entity type in the "ixvirel" namespace, plus two event handlers that finish
 * setting them up. Each static field queues a lazily built type in ENTITY_TYPES. Once Forge's
 * registry event has run those suppliers, registerAttributes gives each type its attribute map and
 * registerSpawnPlacements gives BEAR_ENEMY its natural spawn rule. Both handlers call get() on the
 * registry objects, so they only work after entity registration has filled them.
 */
package com.ixvirel.registry;

import com.ixvirel.entity.Bear2Entity;
import com.ixvirel.entity.BearBossEntity;
import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearEnemyEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.entity.BearRescueEntity;
import com.ixvirel.entity.BearTraderEntity;
import com.ixvirel.entity.BearTrafficCarEntity;
import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.entity.BearWorkerEntity;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.entity.RealBearBossEntity;
import com.ixvirel.entity.TurretEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntityTypes {

    /**
     * Names registered here become "ixvirel:<id>", and no entry reaches the game registry until
     * this register is attached to a mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "ixvirel");

    /**
     * The supplier runs only when the registry event fires, so at class load the constructor
     * reference is stored, not called. In every entry the id passed to register matches the string
     * in the last builder call, so rename both together.
     */
    public static final RegistryObject<EntityType<BearEntity>> BEAR = ENTITY_TYPES.register("bear",
        () -> EntityType.Builder.<BearEntity>m_20704_(BearEntity::new, MobCategory.CREATURE)
            .m_20699_(0.75F, 0.9375F)
            .m_20712_("bear"));

    /**
     * Has the same CREATURE category and chain shape as BEAR, with different numbers passed to
     * m_20699_.
     */
    public static final RegistryObject<EntityType<Bear2Entity>> BEAR2 = ENTITY_TYPES.register("bear2",
        () -> EntityType.Builder.<Bear2Entity>m_20704_(Bear2Entity::new, MobCategory.CREATURE)
            .m_20699_(1.2F, 1.4F)
            .m_20712_("bear2"));

    /**
     * A MISC type whose chain adds m_20702_ with 10; elsewhere in the file that call takes either
     * 10 or 12.
     */
    public static final RegistryObject<EntityType<BearTrafficCarEntity>> BEAR_TRAFFIC_CAR = ENTITY_TYPES.register("bear_traffic_car",
        () -> EntityType.Builder.<BearTrafficCarEntity>m_20704_(BearTrafficCarEntity::new, MobCategory.MISC)
            .m_20699_(2.4F, 1.9F)
            .m_20702_(10)
            .m_20712_("bear_traffic_car"));

    public static final RegistryObject<EntityType<BearPlaneEntity>> BEAR_PLANE = ENTITY_TYPES.register("bear_plane",
        () -> EntityType.Builder.<BearPlaneEntity>m_20704_(BearPlaneEntity::new, MobCategory.MISC)
            .m_20699_(2.6F, 1.2F)
            .m_20702_(12)
            .m_20712_("bear_plane"));

    /**
     * BEAR_BOSS, REAL_BEAR_BOSS and TURRET are the only chains with the argument-free m_20719_
     * call; BEAR_ENEMY is also MONSTER but lacks it.
     */
    public static final RegistryObject<EntityType<BearBossEntity>> BEAR_BOSS = ENTITY_TYPES.register("bear_boss",
        () -> EntityType.Builder.<BearBossEntity>m_20704_(BearBossEntity::new, MobCategory.MONSTER)
            .m_20699_(5.0F, 10.5F)
            .m_20719_()
            .m_20702_(10)
            .m_20712_("bear_boss"));

    public static final RegistryObject<EntityType<RealBearBossEntity>> REAL_BEAR_BOSS = ENTITY_TYPES.register("real_bear_boss",
        () -> EntityType.Builder.<RealBearBossEntity>m_20704_(RealBearBossEntity::new, MobCategory.MONSTER)
            .m_20699_(2.5F, 2.62F)
            .m_20719_()
            .m_20702_(12)
            .m_20712_("real_bear_boss"));

    /**
     * The only type given a spawn placement below; unlike the other MONSTER types, its chain has
     * no m_20702_ call.
     */
    public static final RegistryObject<EntityType<BearEnemyEntity>> BEAR_ENEMY = ENTITY_TYPES.register("bear_enemy",
        () -> EntityType.Builder.<BearEnemyEntity>m_20704_(BearEnemyEntity::new, MobCategory.MONSTER)
            .m_20699_(1.1F, 2.1F)
            .m_20712_("bear_enemy"));

    /**
     * Takes the same m_20699_ arguments as BEAR_TRAFFIC_CAR but omits m_20702_.
     */
    public static final RegistryObject<EntityType<BearCarEntity>> BEAR_CAR = ENTITY_TYPES.register("bear_car",
        () -> EntityType.Builder.<BearCarEntity>m_20704_(BearCarEntity::new, MobCategory.MISC)
            .m_20699_(2.4F, 1.9F)
            .m_20712_("bear_car"));

    public static final RegistryObject<EntityType<BearRescueEntity>> BEAR_RESCUE = ENTITY_TYPES.register("bear_rescue",
        () -> EntityType.Builder.<BearRescueEntity>m_20704_(BearRescueEntity::new, MobCategory.MISC)
            .m_20699_(3.9F, 4.2F)
            .m_20702_(12)
            .m_20712_("bear_rescue"));

    public static final RegistryObject<EntityType<BearWorkerEntity>> BEAR_WORKER = ENTITY_TYPES.register("bear_worker",
        () -> EntityType.Builder.<BearWorkerEntity>m_20704_(BearWorkerEntity::new, MobCategory.MISC)
            .m_20699_(1.3F, 1.4F)
            .m_20702_(10)
            .m_20712_("bear_worker"));

    public static final RegistryObject<EntityType<BearTraderEntity>> BEAR_TRADER = ENTITY_TYPES.register("bear_trader",
        () -> EntityType.Builder.<BearTraderEntity>m_20704_(BearTraderEntity::new, MobCategory.MISC)
            .m_20699_(1.3F, 1.4F)
            .m_20702_(10)
            .m_20712_("bear_trader"));

    public static final RegistryObject<EntityType<BearTrainEntity>> BEAR_TRAIN = ENTITY_TYPES.register("bear_train",
        () -> EntityType.Builder.<BearTrainEntity>m_20704_(BearTrainEntity::new, MobCategory.MISC)
            .m_20699_(3.0F, 2.8F)
            .m_20702_(12)
            .m_20712_("bear_train"));

    public static final RegistryObject<EntityType<TurretEntity>> TURRET = ENTITY_TYPES.register("turret",
        () -> EntityType.Builder.<TurretEntity>m_20704_(TurretEntity::new, MobCategory.MONSTER)
            .m_20699_(1.9F, 3.1F)
            .m_20719_()
            .m_20702_(10)
            .m_20712_("turret"));

    /**
     * The third CREATURE type; like BEAR and BEAR2, it gets attributes below but no spawn
     * placement.
     */
    public static final RegistryObject<EntityType<RaccoonEntity>> RACCOON = ENTITY_TYPES.register("raccoon",
        () -> EntityType.Builder.<RaccoonEntity>m_20704_(RaccoonEntity::new, MobCategory.CREATURE)
            .m_20699_(1.4F, 0.95F)
            .m_20712_("raccoon"));

    /**
     * Pairs each of the 14 fields above, each exactly once, with the m_22265_ result of its own
     * class's createAttributes(). A type added above needs a matching put here.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(BEAR.get(), BearEntity.createAttributes().m_22265_());
        event.put(BEAR2.get(), Bear2Entity.createAttributes().m_22265_());
        event.put(BEAR_ENEMY.get(), BearEnemyEntity.createAttributes().m_22265_());
        event.put(BEAR_CAR.get(), BearCarEntity.createAttributes().m_22265_());
        event.put(RACCOON.get(), RaccoonEntity.createAttributes().m_22265_());
        event.put(BEAR_BOSS.get(), BearBossEntity.createAttributes().m_22265_());
        event.put(REAL_BEAR_BOSS.get(), RealBearBossEntity.createAttributes().m_22265_());
        event.put(BEAR_PLANE.get(), BearPlaneEntity.createAttributes().m_22265_());
        event.put(BEAR_TRAFFIC_CAR.get(), BearTrafficCarEntity.createAttributes().m_22265_());
        event.put(BEAR_RESCUE.get(), BearRescueEntity.createAttributes().m_22265_());
        event.put(BEAR_WORKER.get(), BearWorkerEntity.createAttributes().m_22265_());
        event.put(BEAR_TRADER.get(), BearTraderEntity.createAttributes().m_22265_());
        event.put(BEAR_TRAIN.get(), BearTrainEntity.createAttributes().m_22265_());
        event.put(TURRET.get(), TurretEntity.createAttributes().m_22265_());
    }

    /**
     * Only BEAR_ENEMY gets a rule: it spawns on the ground, its height is read from the heightmap
     * that ignores leaves, and Monster::m_219013_ checks the spot. REPLACE drops any placement
     * already registered for this type instead of combining with it.
     */
    public static void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        event.register(BEAR_ENEMY.get(),
            SpawnPlacements.Type.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            Monster::m_219013_,
            SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
