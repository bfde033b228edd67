// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** StatusEffectInstance. */
public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    /**
     * Ambient and showParticles are ignored, and ticking only counts down, so regeneration never
     * heals, unlike Minecraft.
     */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_6880<class_1291> method_5579() { return type; }

    /** Counts one tick down; false once it has run out. */
    boolean tickDown() { return --duration > 0; }

    @Override public String toString() {
        return type.method_40230().get().method_29177() + " " + amplifier + " (" + duration + " ticks)";
    }
}
