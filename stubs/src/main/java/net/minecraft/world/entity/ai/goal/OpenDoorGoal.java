// Stand-in for Minecraft 1.20.1's OpenDoorGoal: a walking mob opens the closed door in its way, and may close it after.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

public class OpenDoorGoal extends Goal {
    private static final int CLOSE_AFTER = 20;
    private final Mob mob;
    private final boolean closeDoor;
    @Nullable
    private BlockPos doorPos;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        this.mob = mob;
        this.closeDoor = closeDoor;
    }

    public boolean m_8036_() {
        if (!(mob.m_21573_() instanceof GroundPathNavigation nav) || !nav.canOpenDoors() || nav.m_26571_()) {
            return false;
        }
        double yaw = Math.toRadians(mob.m_146908_());
        BlockPos feet = BlockPos.m_274561_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
        BlockPos ahead = BlockPos.m_274561_(mob.m_20185_() - Math.sin(yaw), mob.m_20186_(), mob.m_20189_() + Math.cos(yaw));
        for (BlockPos pos : new BlockPos[] {feet, ahead}) {
            BlockState state = mob.m_9236_().m_8055_(pos);
            // Any closed DoorBlock counts here; in Minecraft only doors that can be opened by hand
            // qualify, and the mob must also be bumping into the door while following a path.
            if (state.m_60734_() instanceof DoorBlock && !state.m_61143_(DoorBlock.f_52727_)) {
                doorPos = pos;
                return true;
            }
        }
        return false;
    }

    public boolean m_8045_() {
        return closeDoor && forgetTime > 0;
    }

    public void m_8056_() {
        forgetTime = CLOSE_AFTER;
        setOpen(true);
    }

    public void m_8041_() {
        if (closeDoor) {
            setOpen(false);
        }
    }

    public void m_8037_() {
        forgetTime--;
    }

    private void setOpen(boolean open) {
        BlockState state = mob.m_9236_().m_8055_(doorPos);
        if (state.m_60734_() instanceof DoorBlock door) {
            door.m_153165_(mob, mob.m_9236_(), state, doorPos, open);
        }
    }
}
