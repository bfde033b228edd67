// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** TagKey. */
public record class_6862<T>(class_2960 id) {
}
