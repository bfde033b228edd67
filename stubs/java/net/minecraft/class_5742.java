// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** BiomeCoords: biomes are stored per 4x4x4 quart. */
public final class class_5742 {
    public static int method_33100(int blockCoord) { return blockCoord >> 2; }
}
