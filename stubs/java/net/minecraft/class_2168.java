// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/** ServerCommandSource: a player's, or the console's ("[Server] text") with level 4. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final String name;

    public class_2168(MinecraftServer server, class_3222 player, int level, String name) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.name = name;
    }

    public class_5455 method_30497() { return server.method_30611(); }
    public MinecraftServer method_9211() { return server; }
    public class_3222 method_44023() { return player; }
    public boolean method_9259(int level) { return this.level >= level; }
    public void method_9213(class_2561 message) { send(message); }
    /**
     * broadcastToOps is ignored and the feedback goes only to this source, whereas Minecraft also
     * relays it to other operators when the flag is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { send(feedback.get()); }

    private void send(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else System.out.println("[" + name + "] " + message.getString());
    }
}
