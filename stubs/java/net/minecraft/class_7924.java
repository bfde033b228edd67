// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** RegistryKeys. */
public class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60654("dimension"));
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.method_29180(class_2960.method_60654("worldgen/biome"));
    public static final class_5321<class_2378<class_2874>> DIMENSION_TYPE = class_5321.method_29180(class_2960.method_60654("dimension_type"));
    public static final class_5321<class_2378<class_1291>> MOB_EFFECT = class_5321.method_29180(class_2960.method_60654("mob_effect"));
}
