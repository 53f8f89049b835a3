// Stand-in for Minecraft 1.20.1's TreeConfiguration: a tree's trunk and foliage blocks and the sizes of its straight trunk and blob foliage.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** host: only the simple state providers, the straight trunk placer and the blob foliage placer are read */
public class TreeConfiguration implements FeatureConfiguration {
    /** CODEC */
    public static final Codec<TreeConfiguration> f_68184_ = new Codec<>() {
        @Override public DataResult<TreeConfiguration> parse(JsonElement input) {
            try {
                JsonObject json = input.getAsJsonObject();
                JsonObject trunk = json.getAsJsonObject("trunk_placer"), foliage = json.getAsJsonObject("foliage_placer");
                if (!trunk.get("type").getAsString().endsWith("straight_trunk_placer")
                        || !foliage.get("type").getAsString().endsWith("blob_foliage_placer")) {
                    return DataResult.error(() -> "Only straight trunks and blob foliage are placed here: " + json);
                }
                return DataResult.success(new TreeConfiguration(state(json, "trunk_provider"), state(json, "foliage_provider"),
                        trunk.get("base_height").getAsInt(), trunk.get("height_rand_a").getAsInt(), trunk.get("height_rand_b").getAsInt(),
                        foliage.get("radius").getAsInt(), foliage.get("offset").getAsInt(), foliage.get("height").getAsInt()));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad tree: " + e.getMessage());
            }
        }

        // Encoding always fails here. The game's tree codec writes the configuration back out.
        @Override public DataResult<JsonElement> encodeStart(TreeConfiguration value) {
            return DataResult.error(() -> "Trees are only read here");
        }
    };

    public final BlockState trunk, foliage;
    public final int baseHeight, randA, randB, radius, offset, foliageHeight;

    private TreeConfiguration(BlockState trunk, BlockState foliage, int baseHeight, int randA, int randB, int radius, int offset, int foliageHeight) {
        this.trunk = trunk;
        this.foliage = foliage;
        this.baseHeight = baseHeight;
        this.randA = randA;
        this.randB = randB;
        this.radius = radius;
        this.offset = offset;
        this.foliageHeight = foliageHeight;
    }

    private static BlockState state(JsonObject json, String provider) {
        // Only the block's "Name" is read, so any "Properties" are ignored and the block's default
        // state is used. The game's state codec applies them.
        String name = json.getAsJsonObject(provider).getAsJsonObject("state").get("Name").getAsString();
        return BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation(name)).orElseThrow().m_49966_();
    }
}
