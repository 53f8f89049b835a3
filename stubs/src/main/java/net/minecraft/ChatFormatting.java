// Stand-in for Minecraft 1.20.1's ChatFormatting: chat colours and styles.
package net.minecraft;

public enum ChatFormatting {
    AQUA('b'), DARK_GRAY('8'), GOLD('6'), GRAY('7'), LIGHT_PURPLE('d'), RED('c'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override public String toString() { return "\u00a7" + code; }
}
