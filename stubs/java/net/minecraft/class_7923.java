// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** Registries: the static item and particle type registries. */
public class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60654("air"));
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>(null);

    static {
        // Only these five items are registered, and below them five particle types, far fewer than
        // Minecraft's registries hold.
        for (String item : new String[] {"air", "elytra", "iron_chestplate", "diamond_chestplate", "leather_chestplate"}) {
            field_41178.register(item, new class_1792());
        }
        for (String particle : new String[] {"cloud", "firework", "flame", "end_rod", "portal"}) {
            field_41180.register(particle, new class_2400());
        }
    }
}
