// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** OptionalChunk: a chunk, or none when it could not be had. */
public interface class_9259<T> {
    T method_57130(T other);

    static <T> class_9259<T> of(T value) {
        return other -> value != null ? value : other;
    }
}
