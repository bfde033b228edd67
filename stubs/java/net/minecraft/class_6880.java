// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.Optional;

/** RegistryEntry: a value with its registry key. */
public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    public class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    public T comp_349() { return value; }
    public boolean method_40226(class_2960 id) { return key.method_29177().equals(id); }
    /**
     * The key is always present here, while a direct Minecraft entry, one not bound to a registry,
     * gives an empty Optional.
     */
    public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
}
