// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** WorldBorder: the vanilla default, centred on 0,0 and 59,999,968 blocks wide. */
public class class_2784 {
    /**
     * These values are fixed, so this border never moves or resizes, unlike Minecraft's.
     */
    private final double centerX = 0, centerZ = 0, size = 5.9999968E7;

    public double method_11964() { return centerX; }
    public double method_11980() { return centerZ; }
    public double method_11976() { return centerX - size / 2; }
    public double method_11963() { return centerX + size / 2; }
    public double method_11958() { return centerZ - size / 2; }
    public double method_11977() { return centerZ + size / 2; }
}
