// Part of the example server (the stand-in host): what Fabric Loader and a dedicated server do for
// this mod, and no more. Runs inside standin.launch's transforming class loader.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2806;
import net.minecraft.class_2874;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Console lines: "join NAME", "leave NAME", "op NAME", "NAME: COMMAND" (the player types /COMMAND),
 * "status NAME", "item replace entity NAME armor.chest with ITEM", "wait SECONDS" (the next line is
 * read that much later), "stop"; any other line runs as the console.
 */
public final class ExampleServer extends MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final Map<String, class_3222> playerData = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_5455.class_6890 registries = new class_5455.class_6890() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            // Only the biome registry is served, and any other key throws
            // IllegalArgumentException, where Minecraft's registry manager throws
            // IllegalStateException for a missing registry.
            if ((Object) key != class_7924.field_41236) throw new IllegalArgumentException("Missing registry: " + key);
            return (class_2378<E>) ExampleTerrain.BIOMES;
        }
    };
    private final PacketSender packetSender = new PacketSender() { };
    private final Thread thread = new Thread(this::run, "Server thread");
    private volatile boolean stopping;

    public static void main(String[] args) throws Exception {
        loadMods();
        ExampleServer server = new ExampleServer();
        server.addWorld(class_1937.field_25179, "overworld", false, -64, 320, 63, ExampleTerrain.Kind.OVERWORLD);
        server.addWorld(class_1937.field_25180, "the_nether", true, 0, 256, 32, ExampleTerrain.Kind.NETHER);
        server.addWorld(class_1937.field_25181, "the_end", false, 0, 256, 0, ExampleTerrain.Kind.END);
        // The dispatcher starts empty, so only mod commands exist; a real server registers the
        // vanilla commands first.
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, new class_7157() { }, class_2170.class_5364.field_25420);
        server.thread.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            if (command.startsWith("wait ")) Thread.sleep((long) (Double.parseDouble(command.substring(5)) * 1000));
            else if (!command.isEmpty()) server.execute(() -> server.handle(command));
        }
        // Players still online at stop get no DISCONNECT event, unlike a real server, which
        // disconnects them during shutdown.
        server.execute(() -> server.stopping = true);
        server.thread.join();
        System.exit(0);
    }

    /** Fabric Loader's part: every "main" entrypoint of fabric.mod.json; a Kotlin object through its INSTANCE. */
    private static void loadMods() throws Exception {
        ClassLoader loader = ExampleServer.class.getClassLoader();
        JsonObject mod;
        try (var reader = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Only "main" entrypoints run; Fabric Loader on a dedicated server also runs the "server"
        // entrypoints after them.
        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            boolean kotlin = entry.isJsonObject() && "kotlin".equals(entry.getAsJsonObject().get("adapter").getAsString());
            // A value that names a field or method with "::" fails here, though Fabric's default
            // language adapter accepts it.
            Class<?> type = Class.forName(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString(), true, loader);
            Object instance = kotlin ? type.getField("INSTANCE").get(null) : type.getConstructor().newInstance();
            ((ModInitializer) instance).onInitialize();
        }
    }

    private void addWorld(class_5321<class_1937> key, String type, boolean ceiling, int bottomY, int topY, int seaLevel, ExampleTerrain.Kind kind) {
        class_6880<class_2874> dimension = new class_6880<>(
            class_5321.method_29179(class_7924.DIMENSION_TYPE, class_2960.method_60654(type)), new class_2874(ceiling));
        worlds.put(key, new class_3218(this, key, dimension, bottomY, topY, seaLevel, new ExampleTerrain(kind)));
    }

    /** 20 ticks a second: queued tasks, then the players, then END_SERVER_TICK. */
    private void run() {
        while (!stopping) {
            long next = System.nanoTime() + 50_000_000L;
            for (Runnable task; (task = tasks.poll()) != null; ) {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
            // Only players are ticked: this loop ticks no world and fires no START_SERVER_TICK or
            // world tick events, all of which a real server does each tick.
            playerManager.method_14571().forEach(class_3222::method_5773);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
            long wait = next - System.nanoTime();
            if (wait > 0) java.util.concurrent.locks.LockSupport.parkNanos(wait);
        }
        // This is the only lifecycle event raised; SERVER_STARTING, SERVER_STARTED and
        // SERVER_STOPPING are not fired here.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        StringBuilder held = new StringBuilder("Chunk tickets held after stop:");
        worlds.forEach((key, world) -> held.append(' ').append(key.method_29177()).append('=').append(world.method_14178().ticketCount()));
        System.out.println(held);
    }

    private void handle(String line) {
        String[] words = line.split(" +");
        int colon = line.indexOf(": ");
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "leave" -> leave(words[1]);
            case "op" -> {
                ops.add(words[1]);
                if (playerData.containsKey(words[1])) playerData.get(words[1]).permissionLevel = 4;
                System.out.println("Made " + words[1] + " a server operator");
            }
            case "status" -> status(playerData.get(words[1]));
            case "item" -> playerData.get(words[3]).method_5673(class_1304.method_5924(words[4].substring(words[4].indexOf('.') + 1)),
                new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(words[6]))));
            default -> {
                class_3222 player = colon > 0 ? playerManager.method_14566(line.substring(0, colon)) : null;
                if (colon > 0 && player == null) System.out.println("No player online: " + line.substring(0, colon));
                else runCommand(player != null ? player.method_5671() : new class_2168(this, null, 4, "Server"),
                    (player != null ? line.substring(colon + 2) : line).replaceFirst("^/", ""));
            }
        }
    }

    private void runCommand(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace(System.out);
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }

    /** A player's data (position, equipment) outlives leave and join; a new player starts on the surface at 0,0. */
    private void join(String name) {
        class_3222 player = playerData.computeIfAbsent(name, n -> {
            class_3218 overworld = worlds.get(class_1937.field_25179);
            overworld.method_14178().method_12121(0, 0, class_2806.field_12803, true);
            class_3222 created = new class_3222(this, overworld, n);
            created.method_5814(0.5, overworld.method_8624(class_2902.class_2903.field_13197, 0, 0), 0.5);
            return created;
        });
        player.permissionLevel = ops.contains(name) ? 4 : 0;
        player.setDisconnected(false);
        player.method_51469().method_18456().add(player);
        playerManager.method_14571().add(player);
        System.out.println(name + " joined the game");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), packetSender, this);
    }

    private void leave(String name) {
        class_3222 player = playerManager.method_14566(name);
        if (player == null) return;
        player.setDisconnected(true);
        playerManager.method_14571().remove(player);
        player.method_51469().method_18456().remove(player);
        System.out.println(name + " left the game");
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), this);
    }

    private void status(class_3222 player) {
        class_3218 world = player.method_51469();
        System.out.printf("%s: world %s biome %s pos %.2f %.2f %.2f onGround %s fallFlying %s chest %s %s health %.1f effects %s tickets %d particles %d%n",
            player.method_5477().getString(), world.method_27983().method_29177(),
            world.method_23753(player.method_24515()).method_40230().get().method_29177(), player.method_23317(), player.method_23318(),
            player.method_23321(), player.method_24828(), player.method_6128(), player.method_6084(class_1304.field_6174),
            player.method_6118(class_1304.field_6174), player.method_6032(), player.method_6088().values(),
            world.method_14178().ticketCount(), world.particleCount());
    }

    @Override public boolean method_16043() { return stopping; }
    @Override public boolean method_3806() { return !stopping; }
    @Override public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    @Override public class_5455.class_6890 method_30611() { return registries; }
    @Override public class_3324 method_3760() { return playerManager; }
    @Override public boolean isOnThread() { return Thread.currentThread() == thread; }
    @Override public void execute(Runnable task) { tasks.add(task); }
}
