// Stand-in for Minecraft 1.20.1's Component: chat text (literal or translatable) readable back as a string.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text of this component. */
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** empty */
    static MutableComponent m_237119_() { return new MutableComponent("", null, new Object[0]); }
}
