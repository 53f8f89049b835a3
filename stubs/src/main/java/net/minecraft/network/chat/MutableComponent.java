// Stand-in for Minecraft 1.20.1's MutableComponent: a component whose formatting can be added to.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutableComponent implements Component {
    /** Host: the language, each translation key's text, as ModLoader reads them from the mods' lang/en_us.json. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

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

    /**
     * Literal text, or the translation's text in the language with its %s and %1$s filled from the arguments'
     * strings; a key with no text stays the key.
     */
    @Override public String getString() {
        if (text != null) return text;
        String translation = LANGUAGE.get(key);
        if (translation == null) return key;
        return String.format(translation, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray());
    }

    @Override public String toString() {
        return text != null ? "literal{" + text + "}" : "translation{key=" + key + ", args=" + Arrays.toString(args) + "}";
    }
}
