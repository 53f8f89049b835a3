// Stand-in for Mixin 0.8's CallbackInfo: handed to an @Inject handler about the call it was injected into.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
    }

    /** getId: the target method's name. */
    public String getId() {
        return name;
    }
}
