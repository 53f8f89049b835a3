// Stand-in for Minecraft 1.20.1's RandomizableContainerBlockEntity: a container that may still hold an unrolled loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    @Nullable
    protected ResourceLocation f_59605_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** unpackLootTable: the stand-in has no loot tables, so a pending table is dropped */
    public void m_59640_(@Nullable Player player) {
        if (f_59605_ != null) {
            f_59605_ = null;
            m_6596_();
        }
    }

    @Override
    public ItemStack m_8020_(int slot) {
        m_59640_(null);
        return super.m_8020_(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        m_59640_(null);
        return super.m_7407_(slot, count);
    }
}
