// Stand-in for Mixin 0.8's CallbackInfo: handed to an @Inject handler about the call it was injected into.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {

    public CallbackInfo(String name, boolean cancellable) {
    }
}
