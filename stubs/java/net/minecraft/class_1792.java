// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** Item: its id comes from the item registry. */
public class class_1792 {
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }
}
