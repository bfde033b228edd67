// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** ItemStack: an item with its data components. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("air")));
    private final class_1792 item;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() { return item; }
    /**
     * There is no count here, so only air is empty, whereas Minecraft also treats a count of zero
     * as empty.
     */
    public boolean method_7960() { return item == field_8037.item; }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) { return (T) components.put(type, value); }

    @Override public String toString() { return item + (components.isEmpty() ? "" : components.toString()); }
}
