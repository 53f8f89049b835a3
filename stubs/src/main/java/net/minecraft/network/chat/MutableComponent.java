// Stand-in for Minecraft 1.20.1's MutableComponent: a component whose formatting can be added to.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    /** host: the formats applied, in order */
    public List<ChatFormatting> formats() { return List.copyOf(formats); }

    /** host: the translation's arguments */
    public List<Object> args() { return Arrays.asList(args); }

    /** Literal text, or the translation key (no language is loaded). */
    @Override public String getString() { return text != null ? text : key; }

    @Override public String toString() {
        return text != null ? "literal{" + text + "}" : "translation{key=" + key + ", args=" + Arrays.toString(args) + "}";
    }
}
