// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** Heightmap. */
public class class_2902 {
    public enum class_2903 {
        field_13197
    }
}
