/*
 * Mixin invoker letting other code, such as the gliding hook, call method_5729 on any class_1297.
 */
package com.pelnovia.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1297.class)
public interface EntityAccessor {
    @Invoker("method_5729")
    void invokeSetFlag(int flag, boolean value);
}
