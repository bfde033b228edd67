// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** DamageSource. */
public class class_1282 {
    private final class_8110 type;

    public class_1282(class_8110 type) {
        this.type = type;
    }

    public class_8110 method_48792() { return type; }
    public String method_5525() { return type.comp_1242(); }
}
