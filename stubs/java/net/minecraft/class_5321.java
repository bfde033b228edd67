// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** RegistryKey: interned, so keys compare with ==. */
public final class class_5321<T> {
    /**
     * Holds every key strongly, where Minecraft interns keys through a weak interner; with no
     * toString override, a key prints as a plain object rather than as registry / value.
     */
    private static final Map<String, class_5321<?>> INTERNED = new ConcurrentHashMap<>();
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return (class_5321<T>) INTERNED.computeIfAbsent(registry.value + " / " + value, k -> new class_5321<>(registry.value, value));
    }

    @SuppressWarnings("unchecked")
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        class_2960 root = class_2960.method_60655("minecraft", "root");
        return (class_5321<class_2378<T>>) INTERNED.computeIfAbsent(root + " / " + registry, k -> new class_5321<>(root, registry));
    }

    public class_2960 method_29177() { return value; }
}
