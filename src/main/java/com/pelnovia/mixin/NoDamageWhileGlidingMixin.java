/*
 * Cancels damage to server players while GlidingManager reports them gliding, returning false at
 * the head of the damage method before any damage applies; non-gliding players take damage
 * normally.
 */
package com.pelnovia.mixin;

import com.pelnovia.GlidingManager;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class NoDamageWhileGlidingMixin {

    private static final Logger LOGGER = LogManager.getLogger("NoDamageWhileGlidingMixin");

    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    public void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1657 player = (class_1657) (Object) this;

        // Skip the logic on the client side
        if (player.method_37908().field_9236) return;

        // Ensure the player is server-side
        if (player instanceof class_3222 serverPlayer) {
            // Check if the player is gliding using GlidingManager
            boolean isGliding = GlidingManager.INSTANCE.isPlayerGliding(serverPlayer);
            LOGGER.debug("Player {} isGliding: {}", serverPlayer.method_5477().getString(), isGliding);

            // Every damage source is blocked alike while gliding; the source is read only for the
            // log message.
            if (isGliding) {
                LOGGER.debug("Blocking damage of type: {}", source.method_5525());
                cir.setReturnValue(false);
            }
        } else {
            LOGGER.warn("PlayerEntity is not an instance of ServerPlayerEntity. Cannot check gliding state.");
        }
    }
}
