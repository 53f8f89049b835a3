// Stand-in for Minecraft 1.20.1's Options: the player's key bindings and display options.
package net.minecraft.client;

public class Options {
    /** keyUp, keyDown, keyJump, keyShift */
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 'W', "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 'S', "key.categories.movement");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
    /** hideGui (F1) */
    public boolean f_92062_;
}
