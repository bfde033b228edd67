// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Registry: ids to values. A registry with a default answers it for unknown ids, as the item registry does. */
public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    public <V extends T> V register(String id, V value) {
        entries.put(class_2960.method_60654(id), value);
        return value;
    }

    public T method_10223(class_2960 id) {
        T value = id == null ? null : entries.get(id);
        return value != null || defaultId == null ? value : entries.get(defaultId);
    }

    public boolean method_10250(class_2960 id) { return entries.containsKey(id); }

    /**
     * An unknown value gives null even when a default id is set, unlike Minecraft's defaulted
     * registries, which answer the default id.
     */
    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}
