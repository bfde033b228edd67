// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** BlockTags. */
public final class class_3481 {
    public static final class_6862<class_2248> field_15503 = new class_6862<>(class_2960.method_60654("leaves"));
}
