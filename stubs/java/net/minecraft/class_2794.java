// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** ChunkGenerator: the world's terrain; the host supplies the blocks and the biome source. */
public abstract class class_2794 {
    public abstract class_1966 method_12098();

    public abstract void generate(class_2791 chunk);
}
