// Stand-in for TerraBlender's SurfaceRuleManager: surface rules added by mods, per dimension and mod id.
package terrablender.api;

import net.minecraft.world.level.levelgen.SurfaceRules;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SurfaceRuleManager {
    private static final Map<RuleCategory, Map<String, SurfaceRules.RuleSource>> RULES = new EnumMap<>(RuleCategory.class);

    private SurfaceRuleManager() {}

    public enum RuleCategory { OVERWORLD, NETHER }

    public static synchronized void addSurfaceRules(RuleCategory category, String modId, SurfaceRules.RuleSource rules) {
        RULES.computeIfAbsent(category, c -> new LinkedHashMap<>()).put(modId, rules);
    }

    /** host: the rules mods added for a dimension, as one sequence in the order added; null when none */
    public static synchronized SurfaceRules.RuleSource rules(RuleCategory category) {
        Map<String, SurfaceRules.RuleSource> added = RULES.get(category);
        return added == null ? null : SurfaceRules.m_198272_(added.values().toArray(SurfaceRules.RuleSource[]::new));
    }
}
