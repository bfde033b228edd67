// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.Set;

/** Block: its index in class_2246.ALL, whether it stops a fall, whether it is an opaque full cube, its fluid and tags. It has one state. */
public class class_2248 {
    final String id;
    final byte index;
    final boolean solid;
    final boolean opaque;
    final class_3610 fluid;
    final Set<class_6862<class_2248>> tags;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String id, int index, boolean solid, boolean opaque, class_3610 fluid, Set<class_6862<class_2248>> tags) {
        this.id = id;
        this.index = (byte) index;
        this.solid = solid;
        this.opaque = opaque;
        this.fluid = fluid;
        this.tags = tags;
    }

    /**
     * Every call returns the block's only state, while a Minecraft block can have many states, of
     * which this is the default.
     */
    public class_2680 method_9564() { return defaultState; }
    public boolean isSolid() { return solid; }
}
