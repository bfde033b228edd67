// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** BossBar. */
public abstract class class_1259 {
    private float percent;
    private class_1260 color = class_1260.field_5786;

    public void method_5408(float percent) { this.percent = percent; }
    public void method_5416(class_1260 color) { this.color = color; }

    public enum class_1260 {
        field_5788, field_5780, field_5784, field_5785, field_5782, field_5783, field_5786
    }
}
