// Stand-in for Forge 47's SpawnPlacementRegisterEvent: collects where each entity type may spawn.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class SpawnPlacementRegisterEvent extends Event implements IModBusEvent {
    public enum Operation { OR, AND, REPLACE }

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        // Ignores operation, which Forge uses to combine a type's predicates (OR, AND, REPLACE).
        SpawnPlacements.register(entityType, placementType, heightmap, predicate);
    }
}
