// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** StatusEffects. */
public class class_1294 {
    public static final class_6880<class_1291> field_5907 = register("resistance");
    public static final class_6880<class_1291> field_5924 = register("regeneration");

    private static class_6880<class_1291> register(String id) {
        return new class_6880<>(class_5321.method_29179(class_7924.MOB_EFFECT, class_2960.method_60654(id)), new class_1291());
    }
}
