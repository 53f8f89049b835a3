/*
 * Fights the mod's bosses on a live server. start gives each test a fresh server whose chunks are
 * only a stone floor topped at y 64, logs in a player and clears HITS. A static event-bus listener
 * records every living-damage event into HITS, which hurtBy and hitOn search to learn what hurt
 * whom. Each test spawns a boss east of the player and calls tickUntil, which ticks, heals the
 * player to full and runs a per-tick action, usually keep, which holds the player at an offset
 * from the boss, before testing a stop condition. Boss bars, entity events, particles and sounds
 * are then read back from the server and level.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.entity.BearBossEntity;
import com.ixvirel.entity.BearEnemyEntity;
import com.ixvirel.entity.RealBearBossEntity;
import com.ixvirel.entity.TurretEntity;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent.BossBarColor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J52-J54: the boss fights, run on a ticking server beside a logged-in player, and the rules they rest on. */
class BossTest {
    /**
     * One recorded damage event: the entity hurt, its source and the amount the event carried.
     */
    private record Hit(LivingEntity hurt, DamageSource source, float amount) {}

    /**
     * Static so the single listener registered at class load can fill it. start clears it, so each
     * test sees only its own hits.
     */
    private static final List<Hit> HITS = new ArrayList<>();

    static {
        // Registered once for the class, not per test, so each new server does not add another
        // listener.
        MinecraftForge.EVENT_BUS.addListener((LivingDamageEvent e) -> HITS.add(new Hit(e.getEntity(), e.getSource(), e.getAmount())));
    }

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        server = MinecraftServer.start(Dist.CLIENT);
        level = server.m_129880_(Level.f_46428_);
        level.chunkDecorator = null; // no roads, structures or trees on the test floor
        level.chunkFiller = chunk -> { // a stone floor, its top at y 64
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++)
                chunk.m_6978_(new BlockPos(chunk.m_7697_().m_45604_() + x, 63, chunk.m_7697_().m_45605_() + z), Blocks.f_50069_.m_49966_(), false);
        };
        player = server.login("Tester", 0);
        HITS.clear();
    }

    @Test
    void realBearBossFightsOnFourBarsAndTopples() {
        RealBearBossEntity boss = spawn(ModEntityTypes.REAL_BEAR_BOSS.get(), 8);
        Set<String> names = new HashSet<>();
        Set<Integer> moves = new HashSet<>();
        // Runs every tick. It gathers every bar name shown and every move seen, with -1 for a jump
        // and -2 for a firing laser, so later conditions can ask whether a move ever happened.
        Runnable watch = () -> {
            bars().forEach(bar -> names.add(bar.name().getString()));
            moves.add(boss.getBrawlMove());
            if (boss.getJumpTicks() > 0) moves.add(-1);
            if (boss.isLaserFiring()) moves.add(-2);
        };
        assertTrue(tickUntil(2, watch, () -> !bars().isEmpty()));
        assertBar("Bear Boss", BossBarColor.RED, 1.0F);

        // first bar: it closes in with its melee moves
        assertTrue(tickUntil(600, watch, () -> hurtBy(boss, "mob") && moves.contains(RealBearBossEntity.BRAWL_BARGE) && moves.contains(-1)));

        // a player who hugs it behind a raised shield has the shield knocked down, is grabbed and thrown
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        // Raises the shield that the grab must knock down.
        player.m_6672_(InteractionHand.OFF_HAND);
        // While the player is not riding the boss, each tick puts the player 2.4 blocks along the
        // boss's aim direction, hugging its front.
        Runnable hug = () -> {
            watch.run();
            if (!player.m_20159_()) keep(boss, boss.aimDirection().m_82490_(2.4));
        };
        // Riding the boss means being grabbed. An entity event with id 30 must have been sent for
        // the player, and the shield is no longer up.
        assertTrue(tickUntil(3600, hug, () -> player.m_20202_() == boss));
        assertTrue(level.entityEvents.stream().anyMatch(e -> e.entity() == player && e.id() == 30));
        assertFalse(player.m_21254_());
        // Within 30 ticks the player is let go while moving upward faster than 0.5.
        assertTrue(tickUntil(30, watch, () -> !player.m_20159_()));
        assertTrue(player.m_20184_().f_82480_ > 0.5, "thrown: " + player.m_20184_());
        // A bar name that starts with the name, two spaces and a bracket shows the rage.
        assertTrue(names.stream().anyMatch(n -> n.startsWith("Bear Boss  [")), "rage shows on the bar: " + names);

        // the next bar, and a hit from the player wakes the laser arm: eye laser and the gas beam;
        // a player grabbed again as the bar empties is let go
        assertTrue(tickUntil(3600, hug, () -> player.m_20202_() == boss));
        // Emptying the first bar while the player is held frees the player. The second bar is
        // yellow and full, and the boss is not enraged yet.
        blowThatEmptiesTheBar(boss);
        assertFalse(player.m_20159_(), "let go at the next bar");
        assertBar(bars().get(0).name().getString(), BossBarColor.YELLOW, 1.0F);
        assertFalse(boss.isEnraged());
        // A player hit wakes the right arm. Then, with the player nine blocks west, the laser must
        // fire and a bear_beam hit must land within 1800 ticks, with the boss's declared damage
        // type.
        player.attack(boss);
        assertTrue(boss.isRightArmAwake());
        assertTrue(tickUntil(1800, () -> {
            watch.run();
            keep(boss, new Vec3(-9, 0, 0));
        }, () -> moves.contains(-2) && hurtBy(boss, "bear_beam")));
        assertEquals(beamType(RealBearBossEntity.BEAM_DAMAGE_TYPE), hitOn(player, "bear_beam").source().m_269415_());

        // The third bar is purple and enrages the boss; the fourth is white.
        blowThatEmptiesTheBar(boss);
        assertBar(bars().get(0).name().getString(), BossBarColor.PURPLE, 1.0F);
        assertTrue(boss.isEnraged());
        blowThatEmptiesTheBar(boss);
        assertBar(bars().get(0).name().getString(), BossBarColor.WHITE, 1.0F);

        // the last bar emptied: it topples for DEATH_TICKS, then goes, leaving its drops
        tickUntil(20, () -> { }, () -> false);
        boss.m_21153_(1.0F);
        player.attack(boss);
        assertTrue(boss.m_21224_());
        // Counts ticks from the killing blow until removal, which must equal DEATH_TICKS; the cap
        // of 100 stops a boss that never goes.
        int ticks = 0;
        while (!boss.m_213877_() && ticks < 100) {
            server.tick();
            ticks++;
        }
        assertEquals(RealBearBossEntity.DEATH_TICKS, ticks);
        assertTrue(bars().isEmpty());
        assertDrops(boss);
    }

    @Test
    void turretDeploysFiresAndRepositions() {
        TurretEntity turret = spawn(ModEntityTypes.TURRET.get(), 12);
        Runnable stay = () -> keep(turret, new Vec3(-12, 0, 0));
        // Held 12 blocks east of the player, it must start deploying within 100 ticks and spin up
        // within DEPLOY_TOTAL plus 60 more.
        assertTrue(tickUntil(100, stay, () -> turret.getDeployTicks() > 0));
        assertTrue(tickUntil(TurretEntity.DEPLOY_TOTAL + 60, stay, () -> turret.getSpinupTicks() > 0));
        // bolts, then a mortar shell on a player who stays put, then the beam
        assertTrue(tickUntil(800, stay, () -> hurtBy(turret, "mob") && turret.getMortarTicks() > 0));
        assertTrue(tickUntil(400, stay, () -> hurtBy(turret, "turret_beam")));
        assertEquals(beamType(TurretEntity.BEAM_DAMAGE_TYPE), hitOn(player, "turret_beam").source().m_269415_());

        // right under it: stomped
        assertTrue(tickUntil(400, () -> keep(turret, new Vec3(-3, 0, 0)), () -> turret.getStompTicks() > TurretEntity.STOMP_LAND));
        assertTrue(level.entityEvents.stream().anyMatch(e -> e.entity() == turret && e.id() == 72));

        // out of reach: it stows its gun and walks to a new spot
        player.m_6021_(turret.m_20185_() - 40, 64, turret.m_20189_());
        assertTrue(tickUntil(300, () -> { }, () -> turret.getStowTicks() > 0));
        assertTrue(tickUntil(300, () -> { }, () -> turret.m_20270_(player) < 30));
    }

    @Test
    void bearBossThrowsItsRidersChargesSlamsAndEnrages() {
        // Spawned seven blocks east; within two ticks a red, full bar shows, and it carries four
        // BearEnemyEntity riders.
        BearBossEntity boss = spawn(ModEntityTypes.BEAR_BOSS.get(), 7);
        assertTrue(tickUntil(2, () -> { }, () -> !bars().isEmpty()));
        assertBar("THE BEAR BOSS", BossBarColor.RED, 1.0F);
        List<Entity> riders = boss.m_20197_();
        assertEquals(4, riders.size());
        assertTrue(riders.stream().allMatch(BearEnemyEntity.class::isInstance));

        // close by: it leap-slams, the shockwave landing as it comes down, and fires its eye lasers
        List<Integer> airTimes = new ArrayList<>(); // ticks in the air before each shockwave
        // A one-element array lets the lambda keep an airborne tick count. Each time the number of
        // 12-particle bursts grows, the count so far is logged and reset.
        int[] air = {0};
        Runnable close = () -> {
            keep(boss, new Vec3(-7, 0, 0));
            air[0] = boss.m_20096_() ? air[0] : air[0] + 1;
            if (level.particles.stream().filter(p -> p.particle() == ParticleTypes.f_123813_ && p.count() == 12).count() > airTimes.size()) {
                airTimes.add(air[0]);
                air[0] = 0;
            }
        };
        assertTrue(tickUntil(300, close, () -> !airTimes.isEmpty() && played(SoundEvents.f_12001_, 2.0F)));
        // More than 10 airborne ticks before the first shockwave shows it lands after a leap.
        assertTrue(airTimes.get(0) > 10, "lands after its leap: " + airTimes);
        // its first rider is thrown at the player on its 300th tick
        assertTrue(tickUntil(300, close, () -> boss.f_19797_ == 300));
        // The first rider is off and moving up faster than 0.5, and the other three remain in the
        // same order.
        assertFalse(riders.get(0).m_20159_());
        assertTrue(riders.get(0).m_20184_().f_82480_ > 0.5);
        assertEquals(riders.subList(1, 4), boss.m_20197_());
        // further off: it charges
        assertTrue(tickUntil(300, () -> keep(boss, new Vec3(-16, 0, 0)),
                () -> played(SoundEvents.f_12361_, 3.0F)));

        // at half health it enrages and a second wave of minions climbs on, one to a perch
        boss.m_6469_(player.m_269291_().m_269075_(player), boss.m_21223_() - 150.0F);
        assertTrue(tickUntil(2, () -> { }, () -> boss.m_20197_().size() == 5));
        assertTrue(boss.m_20240_(new CompoundTag()).m_128471_("Raging"));
        assertEquals(BossBarColor.YELLOW, bars().get(0).color());

        // At 1 health, after twenty idle ticks, one player hit must remove it within 20 ticks,
        // leave no bar and drop its loot.
        boss.m_21153_(1.0F);
        tickUntil(20, () -> { }, () -> false);
        player.attack(boss);
        assertTrue(tickUntil(20, () -> { }, boss::m_213877_));
        assertTrue(bars().isEmpty());
        assertDrops(boss);
    }

    @Test
    void realBearBossMovesOnOnlyWhenABlowWouldEmptyItsBar() {
        RealBearBossEntity boss = spawn(ModEntityTypes.REAL_BEAR_BOSS.get(), 30);
        // One tick lets the boss show its bar before the blows land.
        server.tick();
        DamageSource hit = player.m_269291_().m_269075_(player);
        // From 6 health a 5-damage blow leaves 1, so the bar stays red with progress 1/200.
        boss.m_21153_(6.0F);
        assertTrue(boss.m_6469_(hit, 5.0F));
        assertEquals(1.0F, boss.m_21223_());
        server.tick();
        assertBar("Bear Boss", BossBarColor.RED, 1.0F / 200.0F);
        // A 500-damage blow that would empty the bar moves the boss to its next bar instead:
        // yellow and full, with Phase 2 in the save tag.
        assertTrue(boss.m_6469_(hit, 500.0F));
        server.tick();
        assertBar("Bear Boss", BossBarColor.YELLOW, 1.0F);
        assertEquals(2, boss.m_20240_(new CompoundTag()).m_128451_("Phase"));
    }

    @Test
    void enragePoints() {
        // Each boss is spawned far from the other. After one tick each, the turret stays calm at
        // 57 and rages at 56, and the bear boss stays calm at 151 and rages at 150.
        TurretEntity turret = spawn(ModEntityTypes.TURRET.get(), 30);
        BearBossEntity bear = spawn(ModEntityTypes.BEAR_BOSS.get(), -60);
        turret.m_21153_(57.0F); // just over 40 %
        bear.m_21153_(151.0F); // just over half
        server.tick();
        assertFalse(turret.isEnraged());
        assertFalse(bear.m_20240_(new CompoundTag()).m_128471_("Raging"));
        turret.m_21153_(56.0F);
        bear.m_21153_(150.0F);
        server.tick();
        assertTrue(turret.isEnraged());
        assertTrue(bear.m_20240_(new CompoundTag()).m_128471_("Raging"));
    }

    @Test
    void enragedTurretOverheatsVentsOpenAndCoolsDown() {
        TurretEntity turret = spawn(ModEntityTypes.TURRET.get(), 12);
        turret.m_21153_(56.0F);
        Runnable stay = () -> keep(turret, new Vec3(-12, 0, 0));
        // At 56 health the turret is enraged and must overheat within 600 ticks, firing neither
        // bolts nor beam. One more tick puts its heat at 1.
        assertTrue(tickUntil(600, stay, () -> turret.getOverheatTicks() > 0));
        assertFalse(turret.isBoltFiring() || turret.isBeamFiring());
        tickUntil(1, stay, () -> true);
        assertEquals(1.0F, turret.getHeat());

        // venting, a hit from an attacker does 1.6 times the damage
        float venting = lossFrom(turret);
        // vent starts at 1 for the tick already spent on the venting hit; the loop runs until
        // venting ends, so vent must equal OVERHEAT_TOTAL, with 100 as a cap.
        int vent = 1;
        while (turret.getOverheatTicks() > 0 && vent < 100) {
            server.tick();
            stay.run();
            vent++;
        }
        assertEquals(TurretEntity.OVERHEAT_TOTAL, vent);
        // The loss while venting divided by the loss after it must be 1.6, within 0.001.
        assertEquals(1.6F, venting / lossFrom(turret), 1.0E-3);
        // cooled down, it takes up the fight again
        assertTrue(tickUntil(100, stay, () -> turret.isBusy()));
        assertEquals(0.0F, turret.getHeat());
    }

    private float lossFrom(LivingEntity target) {
        // Clears f_19802_ before the attack, then returns the health before the hit minus the
        // health after it.
        target.f_19802_ = 0;
        float before = target.m_21223_();
        player.attack(target);
        return before - target.m_21223_();
    }

    private void blowThatEmptiesTheBar(Mob boss) {
        // At 1 health, the player's hit must leave the boss at full health, which shows it moved
        // to a fresh bar. The tick afterwards lets the bar update.
        boss.m_21153_(1.0F);
        player.attack(boss);
        assertEquals(boss.m_21233_(), boss.m_21223_());
        server.tick();
    }

    private void assertDrops(Mob boss) {
        // Gathers the item stacks within two blocks of the boss's box and checks its loot: one
        // heart, four to six diamonds, six candy, three gas and five iron.
        List<ItemStack> drops = level.m_45976_(ItemEntity.class, boss.m_20191_().m_82400_(2)).stream().map(ItemEntity::m_32055_).toList();
        assertEquals(1, count(drops, ModItems.BEAR_BOSS_HEART.get()));
        assertTrue(count(drops, ModItems.BEAR_DIAMOND.get()) >= 4 && count(drops, ModItems.BEAR_DIAMOND.get()) <= 6);
        assertEquals(6, count(drops, ModItems.BEAR_CANDY.get()));
        assertEquals(3, count(drops, ModItems.BEAR_GAS.get()));
        assertEquals(5, count(drops, ModItems.BEAR_IRON.get()));
    }

    private static int count(List<ItemStack> stacks, Item item) {
        // Sums the counts across every stack of the item, so loot split into several stacks still
        // adds up.
        return stacks.stream().filter(s -> s.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }

    // ---- helpers

    private <T extends Mob> T spawn(EntityType<T> type, double east) {
        // Places the mob at y 64 with yaw 90, east blocks along x from the player; both fights use
        // positive values, so it spawns to the east.
        T boss = type.m_20615_(level);
        boss.m_7678_(player.m_20185_() + east, 64, player.m_20189_(), 90, 0);
        level.m_7967_(boss);
        return boss;
    }

    /** Ticks the server until done holds, at most max ticks; the player is kept alive between ticks. */
    private boolean tickUntil(int max, Runnable each, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            server.tick();
            // Heals the player after every tick, before the action and the check, so long fights
            // cannot kill the player. Returns false if max ticks pass without done holding.
            player.m_21153_(player.m_21233_());
            each.run();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** Keeps the player standing at this offset from the boss. */
    private void keep(Mob boss, Vec3 offset) {
        // Height is pinned at 64, the floor top, while x and z follow the boss plus the offset.
        player.m_6021_(boss.m_20185_() + offset.f_82479_, 64, boss.m_20189_() + offset.f_82481_);
        player.m_20256_(Vec3.f_82478_);
    }

    private List<ServerBossEvent> bars() {
        return ServerBossEvent.shownTo(player);
    }

    private void assertBar(String name, BossBarColor color, float progress) {
        // Expects exactly one bar shown, then matches its name, colour and progress within 0.0001.
        assertEquals(1, bars().size());
        assertEquals(name, bars().get(0).name().getString());
        assertEquals(color, bars().get(0).color());
        assertEquals(progress, bars().get(0).progress(), 1.0E-4);
    }

    private boolean hurtBy(Mob boss, String msgId) {
        // True once any recorded hit on the player came from this boss with this message id, such
        // as mob or a beam's id.
        return HITS.stream().anyMatch(h -> h.hurt() == player && h.source().m_7639_() == boss && h.source().m_19385_().equals(msgId));
    }

    private boolean played(SoundEvent sound, float volume) {
        return level.soundsPlayed.stream().anyMatch(s -> s.sound() == sound && s.volume() == volume);
    }

    private Hit hitOn(LivingEntity hurt, String msgId) {
        // Returns the first recorded hit on that entity with the message id, and throws if there
        // is none.
        return HITS.stream().filter(h -> h.hurt() == hurt && h.source().m_19385_().equals(msgId)).findFirst().orElseThrow();
    }

    private DamageType beamType(ResourceKey<DamageType> key) {
        // Looks the key up in the server's damage type registry, so it can be compared with the
        // type of a recorded hit.
        return level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key).m_203334_();
    }
}
