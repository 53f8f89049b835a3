// Stand-in for Minecraft 1.20.1's Entity: position, motion, box, riding, synched data and NBT of a world object.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private CompoundTag persistentData;

    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    /** xOld, yOld, zOld */
    public double f_19790_, f_19791_, f_19792_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private float maxUpStep;

    private boolean onGround;
    public boolean f_19862_;
    public boolean f_19863_;
    /** verticalCollisionBelow */
    public boolean f_201939_;
    /** hurtMarked */
    public boolean f_19864_;
    /** hasImpulse */
    public boolean f_19812_;
    public int f_19797_;
    public int f_19802_;
    public float f_19789_;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean silent, noGravity, invulnerable, sprinting, shiftKeyDown, customNameVisible;
    @Nullable private Component customName;
    @Nullable private RemovalReason removalReason;

    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.eyeHeight = m_6431_(Pose.STANDING, dimensions);
        this.bb = dimensions.m_20384_(0, 0, 0);
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** level */
    public Level m_9236_() { return level; }
    /** setLevel */
    protected void m_284535_(Level level) { this.level = level; }
    /** getServer */
    @Nullable public MinecraftServer m_20194_() { return level.m_7654_(); }
    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }
    /** damageSources */
    public DamageSources m_269291_() { return level.m_269111_(); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** defineSynchedData */
    protected abstract void m_8097_();
    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);
    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    // ---- position, rotation, box ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.bb = dimensions.m_20384_(x, y, z);
    }
    /** setPos(Vec3) */
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** setOldPosAndRot */
    public void m_146867_() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z; f_19859_ = yRot; f_19860_ = xRot;
        f_19790_ = x; f_19791_ = y; f_19792_ = z;
    }
    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_146867_();
    }
    /** moveTo(Vec3) */
    public void m_20219_(Vec3 pos) { m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot); }
    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = Float.isFinite(yRot) ? yRot : this.yRot; }
    public float m_146909_() { return xRot; }
    /**
     * This clamps pitch to [-90, 90], while Minecraft's setXRot stores any finite value as given
     * and leaves clamping to its callers.
     */
    public void m_146926_(float xRot) { this.xRot = Float.isFinite(xRot) ? Math.max(-90f, Math.min(90f, xRot)) : this.xRot; }
    /** setYBodyRot */
    public void m_5618_(float rot) { }
    /** setYHeadRot */
    public void m_5616_(float rot) { }
    /** getYHeadRot */
    public float m_6080_() { return 0f; }

    public AABB m_20191_() { return bb; }
    /** getBbWidth */
    public float m_20205_() { return dimensions.f_20377_; }
    /** getBbHeight */
    public float m_20206_() { return dimensions.f_20378_; }
    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /** refreshDimensions */
    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6431_(pose, dimensions);
        bb = dimensions.m_20384_(x, y, z);
    }
    /** setPose */
    public void m_20124_(Pose pose) { this.pose = pose; m_6210_(); }
    /** getStandingEyeHeight */
    protected float m_6431_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    /** getEyeY */
    public double m_20188_() { return y + eyeHeight; }
    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    /** getLookAngle */
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /** getViewVector */
    public Vec3 m_20252_(float partialTick) { return m_20171_(xRot, yRot); }
    /** getForward */
    public Vec3 m_20156_() { return m_20171_(xRot, yRot); }
    /** calculateViewVector */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        // View vectors here always use the current angles, whatever partial tick is passed.
        // Minecraft's getViewVector interpolates from the previous tick's rotation when the
        // partial tick is not 1.
        double p = xRot * (Math.PI / 180.0), w = -yRot * (Math.PI / 180.0);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    /** maxUpStep */
    public float m_274421_() { return maxUpStep; }
    /** setMaxUpStep */
    public void m_274367_(float step) { this.maxUpStep = step; }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }
    /** distanceTo */
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double dx, double dy, double dz) { m_20256_(new Vec3(dx, dy, dz)); }
    /** push */
    public void m_5997_(double dx, double dy, double dz) {
        m_20256_(deltaMovement.m_82520_(dx, dy, dz));
        f_19812_ = true;
    }
    /** moveRelative: input turned by yRot, scaled to speed */
    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(yRot * (Math.PI / 180.0)), cos = Math.cos(yRot * (Math.PI / 180.0));
        m_20256_(deltaMovement.m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
    }
    public boolean m_20096_() { return onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /** move: axis by axis against full solid blocks, with step-up. */
    public void m_6478_(MoverType type, Vec3 motion) {
        // The mover type is ignored and only block collision shapes stop the box. Minecraft's move
        // also limits piston movement, applies stuck speed, and collides with entities such as
        // boats and with the world border.
        double dx = motion.f_82479_, dy = motion.f_82480_, dz = motion.f_82481_;
        AABB box = bb;
        double ry = collide(box, 1, dy);
        box = box.m_82386_(0, ry, 0);
        // X is always resolved before Z. Minecraft moves first along whichever horizontal
        // component is larger, so a diagonal move into a corner can end elsewhere.
        double rx = collide(box, 0, dx);
        box = box.m_82386_(rx, 0, 0);
        double rz = collide(box, 2, dz);
        box = box.m_82386_(0, 0, rz);
        boolean grounded = dy < 0 && ry != dy;
        boolean blockedH = rx != dx || rz != dz;
        if (blockedH && (grounded || onGround) && m_274421_() > 0) {
            AABB up = bb.m_82386_(0, collide(bb, 1, m_274421_()), 0);
            double sx = collide(up, 0, dx);
            up = up.m_82386_(sx, 0, 0);
            double sz = collide(up, 2, dz);
            up = up.m_82386_(0, 0, sz);
            up = up.m_82386_(0, collide(up, 1, -m_274421_() - 0.01), 0);
            if (sx * sx + sz * sz > rx * rx + rz * rz) {
                box = up; rx = sx; rz = sz;
                blockedH = rx != dx || rz != dz;
            }
        }
        double oldY = y;
        x = (box.f_82288_ + box.f_82291_) / 2.0;
        y = box.f_82289_;
        z = (box.f_82290_ + box.f_82293_) / 2.0;
        bb = box;
        f_19862_ = blockedH;
        f_19863_ = ry != dy;
        f_201939_ = ry != dy && dy < 0;
        // With no vertical motion this keeps an earlier onGround while something is underfoot.
        // Minecraft sets onGround only from a downward collision in the same move call.
        onGround = grounded || (onGround && dy == 0 && ry == dy && y == oldY && standingOnSomething());
        if (rx != dx) deltaMovement = new Vec3(0, deltaMovement.f_82480_, deltaMovement.f_82481_);
        if (rz != dz) deltaMovement = new Vec3(deltaMovement.f_82479_, deltaMovement.f_82480_, 0);
        BlockPos on = BlockPos.m_274561_(x, y - 0.2, z);
        BlockState under = level.m_8055_(on);
        if (onGround) {
            if (f_19789_ > 0) under.m_60734_().m_142072_(level, under, on, this, f_19789_);
            f_19789_ = 0;
        } else if (y < oldY) {
            f_19789_ += (float) (oldY - y);
        }
        if (ry != dy) under.m_60734_().m_5548_(level, this);
        if (onGround) under.m_60734_().m_141947_(level, on, under, this);
        checkInsideBlocks();
    }

    /** checkInsideBlocks: each block whose space the box is in acts on this entity */
    private void checkInsideBlocks() {
        AABB box = bb.m_82406_(1.0E-7);
        for (int bx = Mth.m_14107_(box.f_82288_); bx <= Mth.m_14107_(box.f_82291_); bx++)
            for (int by = Mth.m_14107_(box.f_82289_); by <= Mth.m_14107_(box.f_82292_); by++)
                for (int bz = Mth.m_14107_(box.f_82290_); bz <= Mth.m_14107_(box.f_82293_); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_() && !m_213877_()) state.m_60734_().m_7892_(state, level, pos, this);
                }
    }

    private boolean standingOnSomething() { return collide(bb, 1, -0.01) > -0.01; }

    private boolean solidAt(int bx, int by, int bz) {
        BlockState state = level.m_8055_(new BlockPos(bx, by, bz));
        return !state.m_60795_() && state.m_280296_();
    }

    /** How far the box may move along one axis before hitting a block's collision shape. */
    private double collide(AABB box, int axis, double d) {
        if (d == 0) return 0;
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double e = 1.0E-7;
        double allowed = d;
        AABB swept = box.m_82363_(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        for (int bx = Mth.m_14107_(swept.f_82288_); bx <= Mth.m_14107_(swept.f_82291_); bx++)
            for (int by = Mth.m_14107_(swept.f_82289_) - 1; by <= Mth.m_14107_(swept.f_82292_); by++)
                for (int bz = Mth.m_14107_(swept.f_82290_); bz <= Mth.m_14107_(swept.f_82293_); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    for (AABB part : level.m_8055_(pos).m_60812_(level, pos).m_83299_()) {
                        AABB b = part.m_82386_(bx, by, bz);
                        double[] bmin = {b.f_82288_, b.f_82289_, b.f_82290_}, bmax = {b.f_82291_, b.f_82292_, b.f_82293_};
                        boolean across = true;
                        for (int a = 0; a < 3; a++) {
                            if (a != axis && (bmax[a] <= min[a] + e || bmin[a] >= max[a] - e)) across = false;
                        }
                        if (!across) continue;
                        if (d > 0 && bmin[axis] >= max[axis] - e) allowed = Math.min(allowed, bmin[axis] - max[axis]);
                        if (d < 0 && bmax[axis] <= min[axis] + e) allowed = Math.max(allowed, bmax[axis] - min[axis]);
                    }
                }
        return allowed == d ? d : Math.abs(allowed) < e ? 0 : allowed;
    }

    // ---- ticking ----
    /** tick */
    public void m_8119_() { m_6075_(); }
    /** baseTick */
    public void m_6075_() {
        m_146867_();
        f_19797_++;
        // Fire counts down one tick at a time even for fire-immune entities, where Minecraft takes
        // off four. Water does not put it out here, and burn damage also comes in lava, which
        // Minecraft skips.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !m_5825_()) m_6469_(m_269291_().m_269387_(), 1.0F);
            remainingFireTicks--;
        }
        if (y < level.m_141937_() - 64) m_146870_();
    }
    /** rideTick */
    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    // ---- state flags ----
    public boolean m_6084_() { return !m_213877_(); }
    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }
    /** unsetRemoved */
    public void m_146912_() { removalReason = null; }
    /** changeDimension (Forge): a copy of this entity goes to dest, placed by the teleporter; this one is removed */
    @Nullable
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        if (!(level instanceof ServerLevel from) || m_213877_()) return null;
        m_8127_();
        m_20153_();
        Entity placed = teleporter.placeEntity(this, from, dest, yRot, portal -> {
            Entity copy = type.m_20615_(dest);
            if (copy == null) return null;
            copy.m_20258_(m_20240_(new CompoundTag()));
            dest.m_7967_(copy);
            return copy;
        });
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        return placed;
    }
    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        // Vehicle and riders are let go only for destroying reasons. Minecraft's setRemoved ejects
        // passengers for every reason and also tells the level to drop the entity, which does not
        // happen here.
        if (reason.m_146965_()) {
            m_20153_();
            m_8127_();
        }
    }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // Invulnerability here stops every source. In Minecraft it gives way to sources tagged
        // bypasses_invulnerability and to creative players, and fire-immune entities also ignore
        // fire-tagged damage.
        return m_213877_() || invulnerable;
    }
    public boolean m_20142_() { return sprinting; }
    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }
    /** host: holds or lets go of the sneak key */
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    /** isCrouching */
    public boolean m_6047_() { return shiftKeyDown; }
    /** setShiftKeyDown (host: a test holds the sneak key) */
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    /** isSpectator */
    public boolean m_5833_() { return false; }
    /** isInLava */
    public boolean m_20077_() { return level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13132_); }
    /** getDirection: the horizontal facing from yRot */
    public Direction m_6350_() { return Direction.m_122364_(yRot); }
    /** Host: scoreboard team name, null when in no team. */
    @Nullable public String team;
    /** isAlliedTo: both in the same team */
    public boolean m_7307_(Entity other) { return team != null && team.equals(other.team); }
    /** isSteppingCarefully */
    public boolean m_20162_() { return shiftKeyDown; }
    /** getMaxAirSupply */
    public int m_6062_() { return 300; }
    /** getAirSupply */
    public int m_20146_() { return airSupply; }
    /** setAirSupply */
    public void m_20301_(int air) { this.airSupply = air; }
    /** resetFallDistance */
    public void m_183634_() { f_19789_ = 0.0F; }
    /** isPickable */
    public boolean m_6087_() { return false; }
    /** isInWater */
    public boolean m_20069_() { return level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_); }
    /** fireImmune */
    public boolean m_5825_() { return type.m_20672_(); }
    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Fire-immune entities are never set alight here, and fire protection does not shorten the
        // time. Minecraft sets the ticks for any entity, lets baseTick burn them off faster when
        // fire-immune, and applies Fire Protection for living entities.
        if (!m_5825_()) remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }
    /** isOnFire */
    public boolean m_6060_() { return remainingFireTicks > 0; }

    public boolean m_6094_() { return false; }
    /** canBeCollidedWith */
    public boolean m_5829_() { return false; }
    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }
    /** causeFallDamage */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        for (Entity p : passengers) p.m_142535_(distance, multiplier, source);
        return false;
    }
    /** interact: a player's right click on this entity */
    public InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
    /** handleEntityEvent */
    public void m_7822_(byte id) { }
    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) { }
    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) { }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }
    /** getSoundSource */
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    /** spawnAtLocation */
    @Nullable public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }
    /** spawnAtLocation with y offset */
    @Nullable public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        // Forge's captureDrops list is not consulted, so the item always joins the level. In Forge
        // it is collected instead while drops are being captured.
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }

    // ---- names ----
    /** setCustomName */
    public void m_6593_(@Nullable Component name) { this.customName = name; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    /** getName */
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }
    /** sendSystemMessage */
    public void m_213846_(Component message) { }

    // ---- riding ----
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public boolean m_20159_() { return vehicle != null; }
    @Nullable public Entity m_20202_() { return vehicle; }
    /** hasPassenger(predicate) */
    public boolean m_146862_(java.util.function.Predicate<Entity> test) {
        for (Entity p : passengers) if (test.test(p)) return true;
        return false;
    }
    /** hasPassenger */
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    /** getRootVehicle */
    public Entity m_20201_() { return vehicle == null ? this : vehicle.m_20201_(); }
    /** isPassengerOfSameVehicle */
    public boolean m_20365_(Entity other) { return m_20201_() == other.m_20201_(); }
    /** startRiding */
    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }
    /** startRiding(force) */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        // Only the vehicle's consent is asked. Minecraft also refuses, unless forced, a rider that
        // holds sneak or is still in its boarding cooldown.
        if (!force && !vehicle.m_7310_(this)) return false;
        if (m_20159_()) m_8127_();
        m_20124_(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }
    /** stopRiding */
    public void m_8127_() {
        if (vehicle != null) {
            Entity v = vehicle;
            vehicle = null;
            v.m_20351_(this);
        }
    }
    /** ejectPassengers */
    public void m_20153_() {
        for (Entity p : List.copyOf(passengers)) p.m_8127_();
    }
    /** addPassenger */
    protected void m_20348_(Entity passenger) {
        if (passenger.m_20202_() != this) throw new IllegalStateException("Use startRiding");
        // New passengers always go last. Minecraft, on the server, puts a player in front when the
        // first passenger is not a player.
        passengers.add(passenger);
    }
    /** removePassenger */
    protected void m_20351_(Entity passenger) { passengers.remove(passenger); }
    /** canAddPassenger */
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    /** getControllingPassenger */
    @Nullable public LivingEntity m_6688_() { return null; }
    /** positionRider */
    public final void m_7332_(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }
    /** positionRider with a move function */
    protected void m_19956_(Entity passenger, MoveFunction move) {
        if (!m_20363_(passenger)) return;
        move.m_20372_(passenger, x, y + m_6048_() + passenger.m_6049_(), z);
    }
    /** onPassengerTurned */
    public void m_7340_(Entity passenger) { }
    /** getPassengersRidingOffset */
    public double m_6048_() { return m_20206_() * 0.75; }
    /** getMyRidingOffset */
    public double m_6049_() { return 0.0; }

    // ---- save/load ----
    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(x)); pos.add(DoubleTag.m_128500_(y)); pos.add(DoubleTag.m_128500_(z));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82479_)); motion.add(DoubleTag.m_128500_(deltaMovement.f_82480_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82481_));
        tag.m_128365_("Motion", motion);
        ListTag rot = new ListTag();
        rot.add(FloatTag.m_128566_(yRot)); rot.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rot);
        tag.m_128350_("FallDistance", f_19789_);
        // Minecraft writes Fire as a short and also saves air, passengers, scoreboard tags and
        // portal cooldown, none of which this writes.
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        // The name is stored as plain text, while Minecraft stores component JSON, so a name saved
        // by one reads back differently in the other.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rot = tag.m_128437_("Rotation", 5);
        // Motion and angles are taken as saved. Minecraft zeroes any motion component above 10 in
        // size and throws on a non-finite position or rotation.
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        if (rot.size() == 2) { m_146922_(rot.m_128775_(0)); m_146926_(rot.m_128775_(1)); }
        m_146867_();
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }

        /** shouldDestroy */
        public boolean m_146965_() { return destroy; }
    }
}
