// Stand-in for Minecraft 1.20.1's Font: the default font's text widths.
package net.minecraft.client.gui;

public class Font {

    /** width: the sum of each character's advance, in GUI pixels. */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
        }
        return width;
    }

    private static int advance(char c) {
        if ("i!.,:;|'".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("It[] ".indexOf(c) >= 0) return 4;
        if ("fk\"()*{}<>".indexOf(c) >= 0) return 5;
        if ("@~".indexOf(c) >= 0) return 7;
        return 6;
    }
}
