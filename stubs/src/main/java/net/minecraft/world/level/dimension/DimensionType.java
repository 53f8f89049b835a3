// Stand-in for Minecraft 1.20.1's DimensionType: a dimension's build height.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record DimensionType(int minY, int height) {
    /** host: the dimension type registry's key */
    public static final ResourceKey<Registry<DimensionType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("dimension_type"));
    /** host: a dimension type's JSON; only min_y and height are read */
    public static final Codec<DimensionType> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("min_y").forGetter(DimensionType::minY),
            Codec.INT.fieldOf("height").forGetter(DimensionType::height)
    ).apply(i, DimensionType::new));
}
