// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** Chunk: a 16x16 column of blocks from the world bottom to its top. */
public class class_2791 implements class_1922 {
    private final class_1923 pos;
    private final int bottomY;
    private final int height;
    private final byte[] blocks;

    public class_2791(class_1923 pos, int bottomY, int height) {
        this.pos = pos;
        this.bottomY = bottomY;
        this.height = height;
        this.blocks = new byte[16 * 16 * height];
    }

    public class_1923 method_12004() { return pos; }

    private int index(int x, int y, int z) {
        return ((y - bottomY) * 16 + (z & 15)) * 16 + (x & 15);
    }

    public void setBlock(int x, int y, int z, class_2248 block) {
        if (y >= bottomY && y < bottomY + height) blocks[index(x, y, z)] = block.index;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (y < bottomY || y >= bottomY + height) return class_2246.field_10124.method_9564();
        return class_2246.ALL.get(blocks[index(pos.method_10263(), y, pos.method_10260())]).method_9564();
    }

    /** MOTION_BLOCKING: one above the highest block that stops motion or holds a fluid. */
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        // The heightmap type is ignored, and the column is scanned from the top down on every call
        // instead of being read from a stored heightmap.
        for (int y = bottomY + height - 1; y >= bottomY; y--) {
            class_2248 block = class_2246.ALL.get(blocks[index(x, y, z)]);
            if (block.isSolid() || !block.method_9564().method_26227().method_15769()) return y + 1;
        }
        return bottomY;
    }
}
