// Stand-in for Minecraft 1.20.1's GroundPathNavigation: walking navigation that knows whether the mob may use doors.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors = true;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors */
    public void m_26477_(boolean canOpen) {
        this.canOpenDoors = canOpen;
    }

    /** setCanPassDoors */
    public void m_148214_(boolean canPass) {
        this.canPassDoors = canPass;
    }

    /** host: whether door goals may open doors for this mob */
    public boolean canOpenDoors() {
        return canOpenDoors && canPassDoors;
    }
}
