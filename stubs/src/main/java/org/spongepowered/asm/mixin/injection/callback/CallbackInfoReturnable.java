// Stand-in of Mixin's CallbackInfoReturnable: a CallbackInfo that carries the method's return value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        super(name, cancellable);
        this.returnValue = returnValue;
    }

    public R getReturnValue() { return returnValue; }

    public void setReturnValue(R value) {
        // Throws IllegalStateException when not cancellable; Mixin throws CancellationException.
        cancel();
        returnValue = value;
    }
}
