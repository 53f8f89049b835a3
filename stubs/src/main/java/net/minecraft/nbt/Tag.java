// Stand-in for Minecraft 1.20.1's Tag: a value in an NBT tree.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** write: the payload in NBT's binary form */
    void m_6434_(DataOutput out) throws IOException;

    /** getId */
    byte m_7060_();

    /** copy */
    Tag m_6426_();
}
