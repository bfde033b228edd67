/*
 * Hooks two class_1309 methods, acting only for class_3222 players that GlidingManager reports as
 * gliding or immune. At the head of method_6053, a gliding player for whom method_24828 and
 * method_5799 are both false gets flag 7 set and the rest of that method skipped. At the head of
 * method_5643, fall and flyIntoWall damage to an immune player is refused by returning false.
 */
package com.pelnovia.mixin;

import com.pelnovia.GlidingManager;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /**
     * Static, so the message below prints once per game run, for whichever gliding player comes
     * first.
     */
    @Unique private static boolean debugLogged = false;

    @Inject(method = "method_6053()V", at = @At("HEAD"), cancellable = true)
    private void pelnovia_tickGlidingLogic(CallbackInfo ci) {
        if ((Object)this instanceof class_3222 player) {
            if (GlidingManager.INSTANCE.isGliding(player)) {
                
                if (!debugLogged) {
                    System.out.println("[PelnoVia Mixin] Gliding Logic Active for " + player.method_5477().getString());
                    debugLogged = true;
                }

                // If either check is true, the vanilla method runs unchanged and the flag is not
                // forced.
                if (player.method_24828() || player.method_5799()) {
                    return;
                }

                // Keep the fall-flying flag set and skip the vanilla update that would clear it
                ((EntityAccessor)player).invokeSetFlag(7, true);
                ci.cancel(); 
            }
        }
    }

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true)
    private void pelnovia_preventDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if ((Object)this instanceof class_3222 player) {
            if (GlidingManager.INSTANCE.isImmune(player)) {
                boolean isFall = source.method_48792().comp_1242().equals("fall");
                boolean isWall = source.method_48792().comp_1242().equals("flyIntoWall");
                if (isFall || isWall) {
                    // Cancels method_5643 before any vanilla logic and reports no damage taken;
                    // other sources pass through.
                    cir.setReturnValue(false);
                }
            }
        }
    }
}
