// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** TextColor. */
public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        // Keeps every bit it is given, while Minecraft's TextColor masks the value down to its low
        // 24 RGB bits.
        this.rgb = rgb;
    }

    public static class_5251 method_27717(int rgb) { return new class_5251(rgb); }}
