// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** DimensionType: only whether it has a ceiling. */
public record class_2874(boolean comp_643) {
}
