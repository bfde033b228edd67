// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

/** BlockState. */
public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_3610 method_26227() { return block.fluid; }
    public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag); }
    public class_2248 method_26204() { return block; }
    public boolean method_26216(class_1922 world, class_2338 pos) { return block.opaque; }
}
