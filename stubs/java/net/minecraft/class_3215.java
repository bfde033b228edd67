// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/** ServerChunkManager: chunks generate on request and stay loaded once generated; tickets are counted. */
public class class_3215 {
    private record Ticket(class_3230<?> type, class_1923 pos, int radius, Object argument) {
    }

    private final class_3218 world;
    private final class_2794 generator;
    private final class_7138 noiseConfig = new class_7138();
    private final Map<class_1923, class_2791> chunks = new ConcurrentHashMap<>();
    private final List<Ticket> tickets = new ArrayList<>();

    public class_3215(class_3218 world, class_2794 generator) {
        this.world = world;
        this.generator = generator;
    }

    public class_2794 method_12129() { return generator; }
    public class_7138 method_41248() { return noiseConfig; }

    public boolean method_12123(int x, int z) { return chunks.containsKey(new class_1923(x, z)); }

    public class_2791 method_12121(int x, int z, class_2806 status, boolean create) {
        class_1923 pos = new class_1923(x, z);
        // Generation runs at once on the calling thread, and a chunk, once stored, is never
        // unloaded.
        return create ? chunks.computeIfAbsent(pos, this::generate) : chunks.get(pos);
    }

    private class_2791 generate(class_1923 pos) {
        class_2791 chunk = new class_2791(pos, world.method_31607(), world.method_31600() - world.method_31607());
        generator.generate(chunk);
        return chunk;
    }

    private CompletableFuture<class_9259<class_2791>> method_14134(int x, int z, class_2806 status, boolean create) {
        return CompletableFuture.completedFuture(class_9259.of(method_12121(x, z, status, create)));
    }

    /**
     * Tickets are only recorded and counted here and load nothing, while Minecraft's tickets keep
     * the chunks around the position loaded.
     */
    public synchronized <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) {
        tickets.add(new Ticket(type, pos, radius, argument));
    }

    public synchronized <T> void method_17300(class_3230<T> type, class_1923 pos, int radius, T argument) {
        tickets.remove(new Ticket(type, pos, radius, argument));
    }

    public synchronized int ticketCount() { return tickets.size(); }
}
