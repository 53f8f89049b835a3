// Stand-in for Minecraft 1.20.1's KeyMapping: a named key binding whose held state the host (or a test) sets.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private int keyCode;
    private boolean isDown;

    public KeyMapping(String name, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** isDown */
    public boolean m_90857_() {
        return isDown;
    }

    /** setDown (host: a test holds or releases the key) */
    public void m_7249_(boolean down) {
        this.isDown = down;
    }

    /** host: the player binds the action to another key. */
    public void setKey(int keyCode) {
        this.keyCode = keyCode;
    }

    /** getTranslatedKeyMessage: the bound key's name as shown to the player. */
    public Component m_90863_() {
        return Component.m_237113_(keyName(keyCode));
    }

    private static String keyName(int code) {
        if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) return String.valueOf((char) code);
        return switch (code) {
            case 32 -> "Space";
            case 340 -> "Left Shift";
            case 344 -> "Right Shift";
            case 341 -> "Left Control";
            case 342 -> "Left Alt";
            case 262 -> "Right Arrow";
            case 263 -> "Left Arrow";
            case 264 -> "Down Arrow";
            case 265 -> "Up Arrow";
            case 258 -> "Tab";
            case 257 -> "Enter";
            default -> "Key " + code;
        };
    }
}
