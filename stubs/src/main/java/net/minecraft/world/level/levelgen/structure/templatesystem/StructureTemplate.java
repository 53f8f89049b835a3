// Stand-in for Minecraft 1.20.1's StructureTemplate: a saved block layout that can be placed turned and mirrored.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import java.util.ArrayList;
import java.util.List;

public class StructureTemplate {
    /** One block of the template: its position inside the template, its palette entry and its block entity data. */
    private record BlockInfo(BlockPos pos, int state, CompoundTag nbt) {}

    private Vec3i size = new Vec3i(0, 0, 0);
    private final List<List<Pair<String, BlockState>>> palettes = new ArrayList<>();
    private final List<BlockInfo> blocks = new ArrayList<>();

    /** getSize */
    public Vec3i m_163801_() { return size; }

    /** getBoundingBox: the box the template covers when placed at pos with the settings */
    public BoundingBox m_74633_(StructurePlaceSettings settings, BlockPos pos) {
        // This stub turns the corners about the template's origin, while Minecraft turns them, as
        // it does the blocks, about the settings' rotation pivot.
        BlockPos a = transform(settings, new BlockPos(0, 0, 0)).m_7918_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockPos b = transform(settings, new BlockPos(Math.max(0, size.m_123341_() - 1), Math.max(0, size.m_123342_() - 1),
                Math.max(0, size.m_123343_() - 1))).m_7918_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        return BoundingBox.m_162375_(a, b);
    }

    /** Mirror, then rotate about the template's origin. */
    private static BlockPos transform(StructurePlaceSettings settings, BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (settings.m_74401_() == Mirror.LEFT_RIGHT) z = -z;
        else if (settings.m_74401_() == Mirror.FRONT_BACK) x = -x;
        Rotation r = settings.m_74404_();
        if (r == Rotation.CLOCKWISE_90) return new BlockPos(-z, y, x);
        if (r == Rotation.COUNTERCLOCKWISE_90) return new BlockPos(z, y, -x);
        if (r == Rotation.CLOCKWISE_180) return new BlockPos(-x, y, -z);
        return new BlockPos(x, y, z);
    }

    /**
     * placeInWorld: sets the template's blocks, mirrored and rotated, at offset + their position; only those inside
     * the settings' bounding box when it has one. False when the template has no blocks.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (blocks.isEmpty() || palettes.isEmpty()) return false;
        // This stub picks the palette with the random argument, while Minecraft picks it with the
        // settings' random or with one seeded from the placement position.
        List<Pair<String, BlockState>> palette = palettes.get(palettes.size() == 1 ? 0 : random.m_188503_(palettes.size()));
        BoundingBox clip = settings.m_74409_();
        boolean placed = false;
        for (BlockInfo info : blocks) {
            Pair<String, BlockState> entry = palette.get(info.state());
            if (entry.getFirst().equals("minecraft:structure_void")) continue;
            BlockPos at = transform(settings, info.pos()).m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
            if (clip != null && !clip.m_71051_(at)) continue;
            // This stub sets only the block state, so the block's nbt, the settings' processors
            // and entities are not applied, unlike in Minecraft.
            BlockState state = entry.getSecond().m_60715_(settings.m_74401_()).m_60717_(settings.m_74404_());
            placed |= level.m_7731_(at, state, flags);
        }
        // This stub returns true only if some block was set, while Minecraft returns true once
        // there is something to place, even when no block lands inside the box.
        return placed;
    }

    /** host: the data markers (structure blocks in DATA mode) as world position and marker text */
    public List<Pair<BlockPos, String>> dataMarkers(BlockPos offset, StructurePlaceSettings settings) {
        List<Pair<BlockPos, String>> out = new ArrayList<>();
        if (palettes.isEmpty()) return out;
        for (BlockInfo info : blocks) {
            // This stub reads markers from the first palette, while Minecraft reads them from the
            // palette the settings choose for placement.
            if (!palettes.get(0).get(info.state()).getFirst().equals("minecraft:structure_block") || info.nbt() == null) continue;
            if (!info.nbt().m_128461_("mode").equals("DATA")) continue;
            BlockPos at = transform(settings, info.pos()).m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
            out.add(Pair.of(at, info.nbt().m_128461_("metadata")));
        }
        return out;
    }

    static StructureTemplate fromNbt(CompoundTag root) {
        StructureTemplate t = new StructureTemplate();
        ListTag size = root.m_128437_("size", 3);
        t.size = new Vec3i(size.m_128763_(0), size.m_128763_(1), size.m_128763_(2));
        if (root.m_128441_("palettes")) {
            for (Tag p : root.m_128437_("palettes", 9)) t.palettes.add(readPalette((ListTag) p));
        } else if (root.m_128441_("palette")) {
            t.palettes.add(readPalette(root.m_128437_("palette", 10)));
        }
        ListTag blocks = root.m_128437_("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.m_128728_(i);
            ListTag pos = b.m_128437_("pos", 3);
            t.blocks.add(new BlockInfo(new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)),
                    b.m_128451_("state"), b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
        return t;
    }

    private static List<Pair<String, BlockState>> readPalette(ListTag entries) {
        List<Pair<String, BlockState>> palette = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag e = entries.m_128728_(i);
            String name = e.m_128461_("Name");
            Block block = BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation(name)).orElse(Blocks.f_50016_);
            BlockState state = block.m_49966_();
            CompoundTag props = e.m_128469_("Properties");
            for (String key : props.m_128431_()) {
                Property<?> property = block.m_49965_().m_61081_(key);
                if (property != null) state = withValue(state, property, props.m_128461_(key));
            }
            palette.add(Pair.of(name, state));
        }
        return palette;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
