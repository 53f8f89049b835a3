// Stand-in for Minecraft 1.20.1's Bootstrap: fills the built-in registries with the vanilla entries first.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluids;

public class Bootstrap {
    private static boolean done;

    /** bootStrap: loads the vanilla holders, each of which registers its entries as it is loaded */
    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        for (Class<?> holder : new Class<?>[] {Fluids.class, Blocks.class, Items.class, BlockEntityType.class,
                EntityType.class, Attributes.class, MobEffects.class, SoundEvents.class, ParticleTypes.class,
                RecipeType.class, RecipeSerializer.class, Feature.class}) {
            try {
                Class.forName(holder.getName(), true, holder.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
