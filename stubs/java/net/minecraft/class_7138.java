// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** NoiseConfig. */
public final class class_7138 {
    private final class_6544.class_6552 sampler = new class_6544.class_6552();

    public class_6544.class_6552 method_42371() { return sampler; }
}
