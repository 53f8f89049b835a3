// Stand-in for Minecraft 1.20.1's StructureTemplateManager: loads structure templates from data/<ns>/structures/*.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

public class StructureTemplateManager {
    private final ClassLoader resources;
    private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new HashMap<>();

    /** host: a manager reading templates from the given class loader's resources */
    public StructureTemplateManager(ClassLoader resources) {
        this.resources = resources;
    }

    /** get: the template, or empty when no such file exists */
    public synchronized Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return cache.computeIfAbsent(id, this::load);
    }

    /** getOrCreate: the template, or a new empty one kept under the id */
    public synchronized StructureTemplate m_230359_(ResourceLocation id) {
        Optional<StructureTemplate> found = m_230407_(id);
        if (found.isPresent()) return found.get();
        StructureTemplate empty = new StructureTemplate();
        cache.put(id, Optional.of(empty));
        return empty;
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        try (InputStream in = resources.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
            int type = data.readByte();
            if (type != 10) throw new IOException("Root tag must be a compound, was type " + type);
            data.readUTF(); // the root's name
            return Optional.of(StructureTemplate.fromNbt(CompoundTag.read(data)));
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't read structure template " + path, e);
        }
    }
}
