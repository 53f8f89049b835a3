// Stand-in for Minecraft 1.20.1's CollisionContext: who is asking for a block's shape.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** empty: the context of no entity */
    static CollisionContext m_82749_() {
        return EntityCollisionContext.EMPTY;
    }

    /** of: the context of an entity */
    static CollisionContext m_82750_(Entity entity) {
        return new EntityCollisionContext(entity);
    }
}
