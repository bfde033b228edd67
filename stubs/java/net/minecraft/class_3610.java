// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** FluidState. */
public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610(true);
    public static final class_3610 FLUID = new class_3610(false);
    private final boolean empty;

    private class_3610(boolean empty) {
        this.empty = empty;
    }

    public boolean method_15769() { return empty; }
}
