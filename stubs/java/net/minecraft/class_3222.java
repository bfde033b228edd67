// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/** ServerPlayerEntity: chat goes to the console as "[NAME] text", the action bar as "[NAME actionbar] text". */
public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public int permissionLevel;
    private final String name;
    /**
     * Starts true and changes only through setDisconnected, so a new player counts as disconnected
     * until the host clears it, unlike a newly joined player in Minecraft.
     */
    private boolean disconnected = true;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.field_13995 = server;
        this.name = name;
    }

    public boolean method_14239() { return disconnected; }
    public void setDisconnected(boolean disconnected) { this.disconnected = disconnected; }
    public class_3218 method_51469() { return world; }

    @Override
    public class_2168 method_5671() { return new class_2168(field_13995, this, permissionLevel, name); }

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        if (target != world) {
            world.method_18456().remove(this);
            target.method_18456().add(this);
            world = target;
        }
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        fallDistance = 0;
        System.out.println(name + " teleported to " + target.method_27983().method_29177() + " " + x + " " + y + " " + z);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + name + (overlay ? " actionbar" : "") + "] " + message.getString());
    }
}
