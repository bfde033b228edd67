// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** ChunkPos, with value equality. */
public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        field_9181 = x;
        field_9180 = z;
    }

    public int method_8326() { return field_9181 << 4; }
    public int method_8328() { return field_9180 << 4; }

    @Override public boolean equals(Object o) {
        return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180;
    }
    @Override public int hashCode() { return field_9181 * 31 + field_9180; }
}
