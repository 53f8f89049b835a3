// Stand-in for Forge 47's ITeleporter: places an entity in the level it changes to.
package net.minecraftforge.common.util;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ITeleporter {
    Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw,
                       Function<Boolean, Entity> repositionEntity);
}
