// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** ComponentType. */
public record class_9331<T>(String id) {
    @Override public String toString() { return id; }
}
