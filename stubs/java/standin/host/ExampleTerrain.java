// Part of the example server (the stand-in host): plain, deterministic terrain for the three worlds.
package standin.host;

import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * Overworld: biome regions 256 blocks wide (plains, forest with trees, desert with some cactus,
 * ocean with water up to sea level), and outside the oceans an open cave layer at y 16..27 whose
 * biome is lush_caves in some regions. Nether: bedrock floor and roof, netherrack with an open band
 * at y 40..50. End: end stone islands at y 48..60 over void.
 */
final class ExampleTerrain extends class_2794 {
    static final class_2378<class_1959> BIOMES = new class_2378<>(null);
    static final class_6880<class_1959> PLAINS = biome("plains"), FOREST = biome("forest"), DESERT = biome("desert"),
        OCEAN = biome("ocean"), LUSH_CAVES = biome("lush_caves"), NETHER_WASTES = biome("nether_wastes"), THE_END = biome("the_end");

    enum Kind { OVERWORLD, NETHER, END }

    private final Kind kind;
    private final class_1966 biomeSource = new class_1966() {
        @Override
        public class_6880<class_1959> method_38109(int quartX, int quartY, int quartZ, class_6544.class_6552 sampler) {
            // The noise sampler is ignored and the biome comes from the block position alone,
            // unlike Minecraft's multi-noise biome source.
            return biomeAt(quartX << 2, quartY << 2, quartZ << 2);
        }
    };

    ExampleTerrain(Kind kind) {
        this.kind = kind;
    }

    private static class_6880<class_1959> biome(String id) {
        class_2960 key = class_2960.method_60654(id);
        return new class_6880<>(class_5321.method_29179(class_7924.field_41236, key), BIOMES.register(id, new class_1959()));
    }

    private static int hash(int x, int z, int cellSize) {
        long h = Math.floorDiv(x, cellSize) * 341873128712L + Math.floorDiv(z, cellSize) * 132897987541L;
        h = (h ^ h >>> 13) * 0x5DEECE66DL;
        return (int) (h >>> 33 ^ h >>> 17) & 0x7fffffff;
    }

    private static class_6880<class_1959> surfaceBiome(int x, int z) {
        return new class_6880[] {PLAINS, FOREST, DESERT, OCEAN}[hash(x, z, 256) & 3];
    }

    private static boolean lush(int x, int z) {
        return (hash(x, z, 256) >> 2 & 1) == 1;
    }

    private class_6880<class_1959> biomeAt(int x, int y, int z) {
        if (kind == Kind.NETHER) return NETHER_WASTES;
        if (kind == Kind.END) return THE_END;
        class_6880<class_1959> surface = surfaceBiome(x, z);
        return surface != OCEAN && y >= 8 && y < 32 && lush(x, z) ? LUSH_CAVES : surface;
    }

    @Override
    public class_1966 method_12098() { return biomeSource; }

    @Override
    public void generate(class_2791 chunk) {
        int startX = chunk.method_12004().method_8326(), startZ = chunk.method_12004().method_8328();
        for (int x = startX; x < startX + 16; x++) {
            for (int z = startZ; z < startZ + 16; z++) {
                switch (kind) {
                    case OVERWORLD -> overworldColumn(chunk, x, z);
                    case NETHER -> {
                        fill(chunk, x, z, 0, 255, class_2246.field_10515);
                        fill(chunk, x, z, 40, 50, class_2246.field_10124);
                        // Single bedrock layers at 0 and 255, while vanilla Nether bedrock is a
                        // rough band at the bottom and a roof near y 127.
                        fill(chunk, x, z, 0, 0, class_2246.field_9987);
                        fill(chunk, x, z, 255, 255, class_2246.field_9987);
                    }
                    case END -> {
                        if (hash(x, z, 32) % 3 != 0) fill(chunk, x, z, 48, 55 + hash(x, z, 32) % 6, class_2246.field_10471);
                    }
                }
            }
        }
    }

    private static void fill(class_2791 chunk, int x, int z, int fromY, int toY, class_2248 block) {
        for (int y = fromY; y <= toY; y++) chunk.setBlock(x, y, z, block);
    }

    private static void overworldColumn(class_2791 chunk, int x, int z) {
        class_6880<class_1959> biome = surfaceBiome(x, z);
        // One bedrock layer at -64, where vanilla scatters bedrock from -64 up to -60.
        fill(chunk, x, z, -64, -64, class_2246.field_9987);
        if (biome == OCEAN) {
            fill(chunk, x, z, -63, 45, class_2246.field_10340);
            fill(chunk, x, z, 46, 49, class_2246.field_10102);
            fill(chunk, x, z, 50, 62, class_2246.field_10382);
            return;
        }
        int top = (biome == DESERT ? 66 : biome == FOREST ? 70 : 68)
            + (int) Math.round(2 * Math.sin(x / 16.0) + 2 * Math.cos(z / 19.0));
        fill(chunk, x, z, -63, top - 4, class_2246.field_10340);
        fill(chunk, x, z, 16, 27, class_2246.field_10124);
        fill(chunk, x, z, top - 3, top - 1, biome == DESERT ? class_2246.field_10102 : class_2246.field_10566);
        int treeX = Math.floorMod(x, 7), treeZ = Math.floorMod(z, 7);
        if (biome == DESERT) {
            if (hash(x, z, 1) % 40 == 0) fill(chunk, x, z, top, top + 1, class_2246.field_10029);
        } else {
            chunk.setBlock(x, top - 1, z, class_2246.field_10219);
            if (biome == FOREST && treeX == 0 && treeZ == 0) {
                fill(chunk, x, z, top, top + 3, class_2246.field_10431);
                chunk.setBlock(x, top + 4, z, class_2246.field_10503);
            } else if (biome == FOREST && (treeX <= 1 || treeX == 6) && (treeZ <= 1 || treeZ == 6)) {
                fill(chunk, x, z, top + 3, top + 4, class_2246.field_10503);
            }
        }
    }
}
