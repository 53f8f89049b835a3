// Stand-in for Minecraft 1.20.1's BoundingBox: an inclusive integer box of blocks.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

import java.util.Iterator;
import java.util.Optional;

public class BoundingBox {
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    /**
     * Inverted corners are swapped silently here; Minecraft's constructor swaps them too, but logs
     * an error first.
     */
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    /** fromCorners */
    public static BoundingBox m_162375_(Vec3i a, Vec3i b) {
        return new BoundingBox(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    /** encapsulatingBoxes: the smallest box holding all the boxes, empty for none */
    public static Optional<BoundingBox> m_162388_(Iterable<BoundingBox> boxes) {
        Iterator<BoundingBox> it = boxes.iterator();
        if (!it.hasNext()) return Optional.empty();
        BoundingBox b = it.next();
        int x0 = b.minX, y0 = b.minY, z0 = b.minZ, x1 = b.maxX, y1 = b.maxY, z1 = b.maxZ;
        while (it.hasNext()) {
            b = it.next();
            x0 = Math.min(x0, b.minX); y0 = Math.min(y0, b.minY); z0 = Math.min(z0, b.minZ);
            x1 = Math.max(x1, b.maxX); y1 = Math.max(y1, b.maxY); z1 = Math.max(z1, b.maxZ);
        }
        return Optional.of(new BoundingBox(x0, y0, z0, x1, y1, z1));
    }

    /** intersects */
    public boolean m_71049_(BoundingBox o) {
        return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
    }

    /** isInside */
    public boolean m_71051_(Vec3i p) {
        return p.m_123341_() >= minX && p.m_123341_() <= maxX && p.m_123343_() >= minZ && p.m_123343_() <= maxZ
                && p.m_123342_() >= minY && p.m_123342_() <= maxY;
    }

    /** getXSpan */
    public int m_71056_() { return maxX - minX + 1; }

    /** getZSpan */
    public int m_71058_() { return maxZ - minZ + 1; }

    /** getCenter */
    public BlockPos m_162394_() {
        return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2);
    }

    /** minX */
    public int m_162395_() { return minX; }

    /** minY */
    public int m_162396_() { return minY; }

    /** minZ */
    public int m_162398_() { return minZ; }

    /** maxX */
    public int m_162399_() { return maxX; }

    /** maxY */
    public int m_162400_() { return maxY; }

    /** maxZ */
    public int m_162401_() { return maxZ; }

    @Override public boolean equals(Object o) {
        return o instanceof BoundingBox b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override public int hashCode() { return ((minX * 31 + minY) * 31 + minZ) * 31 + maxX * 7 + maxY * 3 + maxZ; }

    /**
     * Prints a shorter form than Minecraft's, which names each field.
     */
    @Override public String toString() {
        return "BoundingBox[" + minX + "," + minY + "," + minZ + " -> " + maxX + "," + maxY + "," + maxZ + "]";
    }
}
