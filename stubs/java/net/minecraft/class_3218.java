// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;

/** ServerWorld: blocks come from its chunks, biomes from its generator's biome source. */
public class class_3218 extends class_1937 implements class_1922 {
    private final MinecraftServer server;
    private final class_6880<class_2874> dimension;
    private final int bottomY, topY, seaLevel;
    private final class_3215 chunkManager;
    private final class_2784 border = new class_2784();
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private int particles;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_6880<class_2874> dimension,
                      int bottomY, int topY, int seaLevel, class_2794 generator) {
        super(key);
        this.server = server;
        this.dimension = dimension;
        this.bottomY = bottomY;
        this.topY = topY;
        this.seaLevel = seaLevel;
        this.chunkManager = new class_3215(this, generator);
    }

    public class_3215 method_14178() { return chunkManager; }
    public MinecraftServer method_8503() { return server; }
    public class_2874 method_8597() { return dimension.comp_349(); }
    public class_6880<class_2874> method_40134() { return dimension; }
    public int method_8615() { return seaLevel; }
    public class_2784 method_8621() { return border; }
    public int method_31600() { return topY; }
    public int method_31607() { return bottomY; }
    public List<class_3222> method_18456() { return players; }
    public int particleCount() { return particles; }

    /** Loads (generating if needed) the chunk, as the game does for a block read. */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        return chunkManager.method_12121(pos.method_10263() >> 4, pos.method_10260() >> 4, class_2806.field_12803, true).method_8320(pos);
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        if (!chunkManager.method_12123(x >> 4, z >> 4)) return bottomY;
        return chunkManager.method_12121(x >> 4, z >> 4, class_2806.field_12803, false).method_12005(type, x, z);
    }

    public boolean method_8311(class_2338 pos) {
        for (int y = pos.method_10264(); y < topY; y++) {
            if (method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26216(this, pos)) return false;
        }
        return true;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return chunkManager.method_12129().method_12098().method_38109(class_5742.method_33100(pos.method_10263()),
            class_5742.method_33100(pos.method_10264()), class_5742.method_33100(pos.method_10260()), chunkManager.method_41248().method_42371());
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                 double deltaX, double deltaY, double deltaZ, double speed) {
        // Nothing is sent; the count is only added up, and every player in this world counts as
        // reached, whereas Minecraft counts only the players near enough to receive the particles.
        particles += count;
        return players.size();
    }
}
