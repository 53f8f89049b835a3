// Stand-in for Forge 47's ModList: the mods that were loaded, as read from their mods.toml.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }

    void clear() {
        mods.clear();
    }
}
