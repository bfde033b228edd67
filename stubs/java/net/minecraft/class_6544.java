// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** MultiNoiseUtil. */
public class class_6544 {
    /** MultiNoiseSampler: the example terrain needs no noise, so it carries nothing. */
    public static final class class_6552 {
    }
}
