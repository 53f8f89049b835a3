// Stand-in for Minecraft 1.20.1's Items: the vanilla items the mod names, registered under minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only a small set of vanilla items is registered; AIR is a plain Item rather than the game's
 * AirItem bound to the air block, and sweet berries are a plain BlockItem rather than the game's
 * ItemNameBlockItem.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** STICK */
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    /** APPLE */
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties().food(4, 0.3F)));
    /** LAVA_BUCKET */
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41487_(1)));
    /** SNOWBALL */
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties().m_41487_(16)));
    /** BONE */
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    /** COAL */
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    /** CHARCOAL */
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** EGG */
    public static final Item f_42521_ = register("egg", new Item(new Item.Properties().m_41487_(16)));
    /** COD */
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties().food(2, 0.1F)));
    /** SALMON */
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties().food(2, 0.1F)));
    /** COOKED_CHICKEN */
    public static final Item f_42582_ = register("cooked_chicken", new Item(new Item.Properties().food(6, 0.6F)));
    /** BLAZE_ROD */
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** SHIELD */
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    /** SWEET_BERRIES: places the sweet berry bush */
    public static final Item f_42780_ = register("sweet_berries", new BlockItem(Blocks.f_50685_, new Item.Properties().food(2, 0.1F)));
    /** HONEYCOMB */
    public static final Item f_42784_ = register("honeycomb", new Item(new Item.Properties()));
    /** HONEY_BOTTLE */
    public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties().m_41487_(16).food(6, 0.1F)));

    static {
        // The block items of the vanilla blocks the mod names that have an item in the game.
        Block[] withItems = {Blocks.f_50087_, Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50128_, Blocks.f_50450_,
                Blocks.f_50683_, Blocks.f_50717_, Blocks.f_50718_, Blocks.f_49994_, Blocks.f_50129_, Blocks.f_50081_,
                Blocks.f_50076_, Blocks.f_50222_, Blocks.f_50497_, Blocks.f_50542_, Blocks.f_50299_, Blocks.f_50175_};
        for (Block block : withItems) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
            // Throws when a listed block has no registry id, a check the game's Items does not
            // make.
            if (id == null) throw new IllegalStateException("Vanilla block not registered: " + block);
            BuiltInRegistries.f_257033_.register(id, new BlockItem(block, new Item.Properties()));
        }
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(name), item);
    }
}
