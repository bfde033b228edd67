// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** ChunkStatus: chunks here are generated whole, so FULL is the only status. */
public class class_2806 {
    public static final class_2806 field_12803 = new class_2806();
}
