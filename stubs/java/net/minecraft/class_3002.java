// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** CommandBossBar. */
public class class_3002 extends class_3213 {
    private final class_2960 id;
    private final class_2561 name;

    public class_3002(class_2960 id, class_2561 name) {
        this.id = id;
        this.name = name;
    }
}
