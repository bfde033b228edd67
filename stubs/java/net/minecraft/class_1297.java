// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.UUID;

/** Entity: identity, position, the on-ground and in-water states, fall distance and the flag byte (flag 7: fall flying). */
public abstract class class_1297 {
    private final UUID uuid;
    private final String name;
    protected class_3218 world;
    protected double x, y, z;
    protected float yaw, pitch;
    protected boolean onGround, touchingWater;
    protected float fallDistance;
    private byte flags;

    protected class_1297(class_3218 world, UUID uuid, String name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() { return uuid; }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public abstract class_2168 method_5671();
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public boolean method_24828() { return onGround; }
    public boolean method_5799() { return touchingWater; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public class_1937 method_37908() { return world; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }

    /**
     * This only stores the coordinates, while Minecraft also moves the bounding box.
     */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected boolean method_5795(int index) { return (flags & 1 << index) != 0; }

    protected void method_5729(int index, boolean value) {
        flags = (byte) (value ? flags | 1 << index : flags & ~(1 << index));
    }

    /**
     * This does nothing here, unlike Minecraft, where the entity tick runs baseTick for fire,
     * portals and fluid state.
     */
    public void method_5773() {
    }
}
