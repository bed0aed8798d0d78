// Stand-in of Minecraft's StatusEffectInstance: an effect with its remaining duration in ticks.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;
    private int duration;

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.effect = effect;
        this.duration = duration;
    }

    public class_1291 getEffectType() { return effect; }
    public int getDuration() { return duration; }

    /** Counts one tick down; false once the effect has run out. */
    boolean tick() { return --duration > 0; }
}
