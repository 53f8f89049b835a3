// Stand-in for TerraBlender's Regions: the registered regions, in registration order.
package terrablender.api;

import java.util.ArrayList;
import java.util.List;

public final class Regions {
    private static final List<Region> REGIONS = new ArrayList<>();

    private Regions() {}

    public static synchronized void register(Region region) {
        if (REGIONS.stream().anyMatch(r -> r.getName().equals(region.getName()))) {
            throw new IllegalStateException("Region " + region.getName() + " is already registered");
        }
        REGIONS.add(region);
    }

    public static synchronized List<Region> get(RegionType type) {
        return REGIONS.stream().filter(r -> r.getType() == type).toList();
    }
}
