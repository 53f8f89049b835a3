// Stand-in for Minecraft 1.20.1's SpawnEggItem: spawns its mob where it is used on a block.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    private final int backgroundColor;
    private final int highlightColor;
    @Nullable
    private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** getType: the egg's entity type */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
        // Ignores the tag; Minecraft first reads an entity id from the tag's EntityTag compound.
        return defaultType;
    }

    /** useOn: on the server, spawns the mob in the clicked block if passable, else beside the clicked face */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        BlockPos clicked = context.m_8083_();
        Direction face = context.m_43719_();
        // Unlike Minecraft, clicking a mob spawner does not set the spawner's mob; the egg spawns
        // beside it as on any block.
        BlockPos at = level.m_8055_(clicked).m_60812_(level, clicked).m_83281_() ? clicked : clicked.m_121945_(face);
        Entity entity = m_43228_(stack.m_41783_()).m_20615_(server);
        if (entity == null) return InteractionResult.FAIL;
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) mob.m_6518_(server, server.m_6436_(at), MobSpawnType.SPAWN_EGG, null, null);
        server.m_7967_(entity);
        Player player = context.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
