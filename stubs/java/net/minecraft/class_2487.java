// Stand-in for Minecraft 1.21.1 (intermediary names), not served by any reachable registry: only the members this project calls.
package net.minecraft;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

/** NbtCompound, held as a compound of the served adventure-nbt package. */
public final class class_2487 {
    private final CompoundBinaryTag tag;

    class_2487(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    @Override public String toString() {
        try {
            return TagStringIO.get().asString(tag);
        } catch (java.io.IOException e) {
            return tag.toString();
        }
    }
}
