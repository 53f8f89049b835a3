// Stand-in for Minecraft 1.20.1's ServerPlayer: a logged-in player on the server, with permission level and travel.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Host: the permission level commands check (0 = player, 2+ = operator). */
    public int permissionLevel;

    /** Host constructor: no GameProfile, just the player's name. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    @Override
    @Nullable
    public MinecraftServer m_20194_() { return f_8924_; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** teleportTo another (or the same) level */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (level == m_9236_()) {
            m_7678_(x, y, z, yRot, xRot);
            return;
        }
        m_284548_().m_143261_(this, RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_284535_(level);
        m_7678_(x, y, z, yRot, xRot);
        level.m_8622_(this);
    }

    /** changeDimension (Forge): the teleporter places this same player in the destination level */
    @Override
    @Nullable
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        ServerLevel from = m_284548_();
        if (m_213877_() || dest == from) return null;
        m_8127_();
        from.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_284535_(dest);
        Entity placed = teleporter.placeEntity(this, from, dest, m_146908_(), portal -> this);
        dest.m_8817_(this);
        return placed;
    }

    private float inputStrafe, inputForward;
    private boolean inputJump, inputSneak, inputGiven;

    /** Host: the keys the client holds (strafe left +, forward +, jump, sneak); sent again every tick until changed. */
    public void input(float strafe, float forward, boolean jump, boolean sneak) {
        inputStrafe = strafe; inputForward = forward; inputJump = jump; inputSneak = sneak; inputGiven = true;
    }

    /** Host: the client's input packet, handled before the levels tick: a rider's xxa, zza and jumping, and sneak
     *  (nothing until input was given). */
    public void applyInput() {
        if (!inputGiven) return;
        if (m_20159_()) {
            f_20900_ = inputStrafe;
            f_20902_ = inputForward;
            f_20899_ = inputJump;
        }
        setShiftKeyDown(inputSneak);
    }

    /** Host: right-click with the main hand on a block face, as the game does it: Forge's RightClickBlock, then the
     *  block's use (unless sneaking with an item in hand), then the held item's useOn. */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82549_(new Vec3(face.m_122429_() * 0.5, face.m_122430_() * 0.5,
                face.m_122431_() * 0.5)), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        if (!m_36341_() || (stack.m_41619_() && m_21206_().m_41619_())) {
            BlockState state = m_9236_().m_8055_(pos);
            InteractionResult used = state.m_60734_().m_6227_(state, m_9236_(), pos, this, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(this, hand, hit));
    }

    /** Host: right-click with the main hand in the air: Forge's RightClickItem, then the item's use. */
    public InteractionResult useItem() {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        if (result.m_19095_() != stack) m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** Host: right-click on an entity with the main hand: Forge's EntityInteract, the entity's interact, then the
     *  held item's interactLivingEntity. */
    public InteractionResult interact(Entity target) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResult result = target.m_6096_(this, hand);
        if (result.m_19077_()) return result;
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && target instanceof LivingEntity living) return stack.m_41720_().m_6880_(stack, this, living, hand);
        return InteractionResult.PASS;
    }

    /** Host: a melee hit on an entity: attack damage with the held item's modifiers, then the item's hurtEnemy. */
    public boolean attack(Entity target) {
        ItemStack stack = m_21205_();
        double damage = m_21133_(Attributes.f_22281_);
        for (AttributeModifier modifier : stack.m_41720_().getAttributeModifiers(EquipmentSlot.MAINHAND, stack).get(Attributes.f_22281_)) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) damage += modifier.m_22218_();
        }
        if (!target.m_6469_(m_269291_().m_269075_(this), (float) damage)) return false;
        m_21335_(target);
        if (target instanceof LivingEntity living && !stack.m_41619_()) stack.m_41720_().m_7579_(stack, living, this);
        return true;
    }

    /** Host: breaks a block as a survival player: Forge's BreakEvent, then the block goes, dropping unless creative. */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) return false;
        if (!m_9236_().m_46953_(pos, !m_7500_(), this)) return false;
        ItemStack stack = m_21205_();
        if (!stack.m_41619_()) stack.m_41720_().m_6813_(stack, m_9236_(), state, pos, this);
        return true;
    }
}
