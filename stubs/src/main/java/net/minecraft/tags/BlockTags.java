// Stand-in for Minecraft 1.20.1's BlockTags: the vanilla block tag names the mod checks.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.fml.ModLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_144274_ = create("dirt");
    public static final TagKey<Block> f_13029_ = create("sand");
    public static final TagKey<Block> f_13041_ = create("flowers");
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
    public static final TagKey<Block> f_13062_ = create("base_stone_nether");
    public static final TagKey<Block> f_198156_ = create("terracotta");
    public static final TagKey<Block> f_13106_ = create("logs");
    public static final TagKey<Block> f_13035_ = create("leaves");
    public static final TagKey<Block> f_144279_ = create("snow");
    public static final TagKey<Block> f_13047_ = create("ice");
    public static final TagKey<Block> f_144262_ = create("coal_ores");
    public static final TagKey<Block> f_144258_ = create("iron_ores");
    public static final TagKey<Block> f_144264_ = create("emerald_ores");
    public static final TagKey<Block> f_13043_ = create("gold_ores");
    public static final TagKey<Block> f_144260_ = create("redstone_ores");
    public static final TagKey<Block> f_144261_ = create("lapis_ores");
    public static final TagKey<Block> f_144259_ = create("diamond_ores");
    public static final TagKey<Block> f_144263_ = create("copper_ores");
    public static final TagKey<Block> f_144285_ = create("needs_iron_tool");

    private BlockTags() {}

    /** host: binds the blocks that the mods' data/<ns>/tags/blocks/*.json list to those tags */
    public static void load() {
        // Minecraft has no such method and loads tags on data pack reload. Each entry here is read
        // as a plain block id, so '#' tag references and object entries are not expanded, and the
        // replace flag is ignored.
        ModLoader.readData("tags/blocks", (id, json) -> {
            TagKey<Block> tag = TagKey.m_203882_(BuiltInRegistries.f_256975_.key(), id);
            for (JsonElement value : json.getAsJsonArray("values")) {
                BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation(value.getAsString()))
                        .ifPresent(block -> ((Holder.Reference<Block>) BuiltInRegistries.f_256975_.m_263177_(block)).bind(tag));
            }
        });
    }

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(BuiltInRegistries.f_256975_.key(), new ResourceLocation(name));
    }
}
