/*
 * Mixin invoker exposing method_14134 of class_3215, so callers can request a chunk future by
 * chunk coordinates, minimum class_2806 status and create flag.
 */
package com.pelnovia.mixin;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_3215;
import net.minecraft.class_9259;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_3215.class)
public interface ServerChunkManagerAccessor {
    
    @Invoker("method_14134")
    CompletableFuture<class_9259<class_2791>> invokeGetChunkFuture(int chunkX, int chunkZ, class_2806 leastStatus, boolean create);
}
