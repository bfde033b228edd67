// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.UUID;

/** PlayerEntity. */
public abstract class class_1657 extends class_1309 {
    protected class_1657(class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public abstract void method_7353(class_2561 message, boolean overlay);

    public void method_23669() { method_5729(7, true); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // This just defers here, while Minecraft first checks abilities such as creative
        // invulnerability.
        return super.method_5643(source, amount);
    }
}
