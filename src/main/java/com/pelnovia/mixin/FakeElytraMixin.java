/*
 * Makes gliding server players appear to wear a chest item and to be fall-flying. It does this by
 * cancelling two entity checks at their start and returning true when the config enables the
 * gliding animation and GlidingManager reports the player as gliding. In every other case the
 * original checks run unchanged.
 */
package com.pelnovia.mixin;

import com.pelnovia.GlidingManager;
import com.pelnovia.utils.ConfigManager;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class FakeElytraMixin {
    /**
     * Only the slot equal to field_6174 is faked; all other slots, and any entity that is not a
     * class_3222, fall through to the game's own check.
     */
    @Inject(method = "hasStackEquipped(Lnet/minecraft/entity/EquipmentSlot;)Z", at = @At("HEAD"), cancellable = true)
    public void onHasStackEquipped(class_1304 slot, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object) this;
        if (entity instanceof class_3222 player) {
            if (slot == class_1304.field_6174 && ConfigManager.isGlidingAnimationEnabled() && GlidingManager.INSTANCE.isPlayerGliding(player)) {
                // Gib `true` zurück, wenn das Spiel prüft, ob ein "Stack" im Brust-Slot ist
                cir.setReturnValue(true);
            }
        }
    }

    /**
     * method_23669 runs on each query answered true, so it repeats every time the game asks.
     */
    @Inject(method = "isFallFlying()Z", at = @At("HEAD"), cancellable = true)
    public void onIsFallFlying(CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object) this;
        if (entity instanceof class_3222 player) {
            if (ConfigManager.isGlidingAnimationEnabled() && GlidingManager.INSTANCE.isPlayerGliding(player)) {
                // Simuliere das Fliegen mit Elytren
                player.method_23669();

                // Gebe `true` zurück, um die Flug-Animation zu erzwingen
                cir.setReturnValue(true);
            }
        }
    }
}
