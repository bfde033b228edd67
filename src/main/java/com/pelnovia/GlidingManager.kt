/*
 * Runs a glide that the mod starts itself: it can put a configured glider item into one equipment
 * slot and gives the player's own item back when the glide ends. startGliding saves a GlideState
 * under the player's UUID. stopGliding removes that state, puts the item back and adds the player
 * to the landing set. tick runs once per server tick over all players: it clears landing marks,
 * ends glides when method_24828 or method_5799 holds, and spawns particles on a fixed spacing.
 * isImmune reads both collections, so a player stays covered from the start of the glide until the
 * landing mark is cleared.
 */
package com.pelnovia

import com.everlastingutils.colors.KyoriHelper
import com.pelnovia.config.GliderItemConfig
import com.pelnovia.config.GlidingOptions
import com.pelnovia.config.PelnoViaConfig
import com.pelnovia.mixin.EntityAccessor
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_1304
import net.minecraft.class_1799
import net.minecraft.class_2394
import net.minecraft.class_2522
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923
import net.minecraft.class_9279
import net.minecraft.class_9334
import net.minecraft.server.MinecraftServer

object GlidingManager {
    /**
     * The slot that holds the glider item and the player's own item that was in it, or nulls when
     * no item was swapped.
     */
    private data class GlideState(val slot: class_1304?, val ownItem: class_1799?)

    /**
     * Keyed by UUID, so an entry is found again from any player object with the same UUID, which
     * onPlayerJoin relies on.
     */
    private val gliding = ConcurrentHashMap<UUID, GlideState>()

    /**
     * Players whose glide has ended and who have not touched the ground since, so the rest of the
     * fall is not fatal.
     */
    private val landing = ConcurrentHashMap.newKeySet<UUID>()
    /**
     * Counts tick calls and is used only to space out particle bursts. It is never reset, not even
     * by a config reload.
     */
    private var ticks = 0L

    fun isGliding(player: class_3222): Boolean = gliding.containsKey(player.method_5667())

    fun isPlayerGliding(player: class_3222): Boolean = isGliding(player)

    /**
     * A landing player stays immune after the glide itself has ended, until tick clears the mark.
     */
    fun isImmune(player: class_3222): Boolean =
        isGliding(player) || landing.contains(player.method_5667())

    fun startGliding(player: class_3222) {
        val config = PelnoViaConfig.config
        val options = config.glidingOptions
        // A glide that is still running gives the player's own item back first.
        stopGliding(player)
        // When gliderItemEnabled is off, the state keeps two nulls, so stopGliding changes no
        // slot.
        var state = GlideState(null, null)
        if (options.gliderItemEnabled) {
            // The slot name is lowercased first, so "CHEST" and "chest" give the same slot. The
            // result of method_7972 on the current item is saved before the glider goes in.
            val slot = class_1304.method_5924(options.gliderSlot.lowercase())
            state = GlideState(slot, player.method_6118(slot).method_7972())
            player.method_5673(slot, createGliderItem(options.glider))
        }
        gliding[player.method_5667()] = state
        player.method_23669()
        player.method_7353(KyoriHelper.parseToMinecraft(config.glidingStartMessage, player.field_13995.method_30611()), false)
    }

    /** Returns false when the player was not gliding. */
    fun stopGliding(player: class_3222): Boolean {
        // remove reads and clears the entry in one atomic step, so if two calls race for the same
        // player, only one restores the item and returns true.
        val state = gliding.remove(player.method_5667()) ?: return false
        // Added whatever ended the glide. When tick ends a glide on the ground, this mark is set
        // after that tick has already cleared marks, so it lasts until the next tick where
        // method_24828 holds.
        landing.add(player.method_5667())
        (player as EntityAccessor).invokeSetFlag(7, false)
        // A null ownItem falls back to class_1799.field_8037, so the glider is always replaced in
        // its slot.
        if (state.slot != null) player.method_5673(state.slot, state.ownItem ?: class_1799.field_8037)
        return true
    }

    /** A player who left mid-glide gets his own item back. */
    fun onPlayerJoin(player: class_3222) {
        // Does nothing for a player with no stored glide, because stopGliding returns false at
        // once.
        stopGliding(player)
    }

    fun tick(server: MinecraftServer) {
        ticks++
        val options = PelnoViaConfig.config.glidingOptions
        for (player in server.method_3760().method_14571()) {
            // Marks are cleared for every player, gliding or not, and before the glide checks
            // below. That order is why a glide ended in this pass keeps its new mark.
            if (player.method_24828()) landing.remove(player.method_5667())
            if (!isGliding(player)) continue
            if (player.method_24828() || player.method_5799()) {
                stopGliding(player)
            } else if (options.particlesEnabled && ticks % options.particleUpdateRate.coerceAtLeast(1) == 0L) {
                spawnParticles(player, options)
            }
        }
    }

    private fun spawnParticles(player: class_3222, options: GlidingOptions) {
        // A null from method_12829, or a registry entry that is not a class_2394, ends the call
        // without spawning anything.
        val particle = class_2960.method_12829(options.particleType)
            ?.let { class_7923.field_41180.method_10223(it) } as? class_2394 ?: return
        player.method_51469().method_14199(
            particle,
            player.method_23317() + options.particleOffsetX,
            player.method_23318() + options.particleOffsetY,
            player.method_23321() + options.particleOffsetZ,
            options.particleAmount, 0.0, 0.0, 0.0, 0.0
        )
    }

    /** The glider item carries gliderNbtData as its custom data, parsed as the game parses NBT text. */
    private fun createGliderItem(glider: GliderItemConfig): class_1799 {
        val stack = class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(glider.gliderItemId)))
        // Blank NBT text skips the custom data, and the plain item is returned.
        if (glider.gliderNbtData.isNotBlank()) {
            try {
                stack.method_57379(class_9334.field_49628, class_9279.method_57456(class_2522.method_10718(glider.gliderNbtData)))
            } catch (e: Exception) {
                PelnoVia.LOGGER.warn("Invalid gliderNbtData '{}': {}", glider.gliderNbtData, e.message)
            }
        }
        return stack
    }
}
