// Stand-in of Mixin's CallbackInfo: handed to an injected handler; a cancellable one may cancel the method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() { return cancelled; }

    public void cancel() {
        // Mixin throws its CancellationException here, not IllegalStateException.
        if (!cancellable) throw new IllegalStateException("Injection in " + name + " is not cancellable");
        cancelled = true;
    }
}
