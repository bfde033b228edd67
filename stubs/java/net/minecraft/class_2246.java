// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Blocks: the ones the project names and the ones the example terrain is made of. */
public class class_2246 {
    /**
     * ALL is not part of Minecraft's Blocks; here a block's position in this list is its index,
     * which chunks store as one byte.
     */
    public static final List<class_2248> ALL = new ArrayList<>();
    public static final class_2248 field_10124 = add("air", false, false, class_3610.EMPTY);
    public static final class_2248 field_10340 = add("stone", true, true, class_3610.EMPTY);
    public static final class_2248 field_10219 = add("grass_block", true, true, class_3610.EMPTY);
    public static final class_2248 field_10566 = add("dirt", true, true, class_3610.EMPTY);
    public static final class_2248 field_10102 = add("sand", true, true, class_3610.EMPTY);
    public static final class_2248 field_10382 = add("water", false, false, class_3610.FLUID);
    public static final class_2248 field_10431 = add("oak_log", true, true, class_3610.EMPTY);
    public static final class_2248 field_10503 = add("oak_leaves", true, false, class_3610.EMPTY, class_3481.field_15503);
    public static final class_2248 field_10515 = add("netherrack", true, true, class_3610.EMPTY);
    public static final class_2248 field_10471 = add("end_stone", true, true, class_3610.EMPTY);
    public static final class_2248 field_10092 = add("magma_block", true, true, class_3610.EMPTY);
    public static final class_2248 field_10029 = add("cactus", true, false, class_3610.EMPTY);
    public static final class_2248 field_17350 = add("campfire", true, false, class_3610.EMPTY);
    public static final class_2248 field_23860 = add("soul_campfire", true, false, class_3610.EMPTY);
    public static final class_2248 field_10164 = add("lava", false, false, class_3610.FLUID);
    public static final class_2248 field_10036 = add("fire", false, false, class_3610.EMPTY);
    public static final class_2248 field_22089 = add("soul_fire", false, false, class_3610.EMPTY);
    public static final class_2248 field_9987 = add("bedrock", true, true, class_3610.EMPTY);
    public static final class_2248 field_27879 = add("powder_snow", false, false, class_3610.EMPTY);
    public static final class_2248 field_16999 = add("sweet_berry_bush", false, false, class_3610.EMPTY);
    public static final class_2248 field_10606 = add("wither_rose", false, false, class_3610.EMPTY);

    @SafeVarargs
    private static class_2248 add(String id, boolean solid, boolean opaque, class_3610 fluid, class_6862<class_2248>... tags) {
        class_2248 block = new class_2248(id, ALL.size(), solid, opaque, fluid, Set.of(tags));
        ALL.add(block);
        return block;
    }
}
