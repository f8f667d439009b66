// Stand-in for Minecraft's status effect instance, written from the mod's callers: an effect whose
// duration runs down one a tick.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;
    private final int amplifier;
    private int duration;

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1291 getEffect() {
        return effect;
    }

    public int method_5584() {
        return duration;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect + " " + (amplifier + 1) + " (" + duration + " ticks)";
    }
}
