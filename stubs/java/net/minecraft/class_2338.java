// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** BlockPos. */
public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338 method_10084() { return new class_2338(method_10263(), method_10264() + 1, method_10260()); }
}
