// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft.server;

import java.util.concurrent.Executor;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

/** MinecraftServer: the example server in stubs/java/standin/host extends it. */
public abstract class MinecraftServer implements Executor {
    public abstract boolean method_16043();
    public abstract boolean method_3806();
    public abstract class_3218 method_3847(class_5321<class_1937> key);
    public abstract class_5455.class_6890 method_30611();
    public abstract class_3324 method_3760();
    public abstract boolean isOnThread();

    /** Runs the task now on the server thread, or queues it for the server thread. */
    public void method_40000(Runnable task) {
        if (isOnThread()) task.run();
        else execute(task);
    }
}
