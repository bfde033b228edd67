// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** ChunkTicketType. */
public class class_3230<T> {
    public static final class_3230<class_2338> field_19280 = new class_3230<>("portal");
    private final String name;

    private class_3230(String name) {
        this.name = name;
    }
}
