// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** BlockView. */
public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
}
