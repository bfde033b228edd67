// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

/** ServerBossBar: the players that see it. */
public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();

    public void method_14088(class_3222 player) { players.add(player); }
    public void method_14094() { players.clear(); }
}
