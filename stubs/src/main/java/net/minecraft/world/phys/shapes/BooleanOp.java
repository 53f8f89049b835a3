// Stand-in for Minecraft 1.20.1's BooleanOp: how two shapes combine, cell by cell.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    /** OR */
    BooleanOp f_82695_ = (a, b) -> a || b;

    /** apply: is a point in the result, given whether it is in the first and the second shape */
    boolean m_82701_(boolean inFirst, boolean inSecond);
}
