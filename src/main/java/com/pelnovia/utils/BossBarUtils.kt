/*
 * Keeps at most one timed bar per player.method_5667() key. Each send removes that key's earlier
 * bar and timer, builds a new bar whose title is tinted to match the chosen color, and starts a
 * coroutine that removes the bar after five seconds. Both maps share one lock. The @Synchronized
 * methods and the timer's cleanup block all take it, so a send and an expiring timer cannot
 * interleave.
 */
package com.pelnovia.utils

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import net.minecraft.class_1259
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3002
import net.minecraft.class_3222
import net.minecraft.class_5251

object BossBarUtils {
    /**
     * Current bar for each player key; an entry stays until it is replaced, its timer removes it,
     * or clearAllBossBars runs.
     */
    private val bossBars = mutableMapOf<UUID, class_3002>()
    private val jobMap = mutableMapOf<UUID, Job>()

    @Synchronized
    fun sendBossBar(
        player: class_3222,
        title: String,
        progress: Float = 1.0f,
        modScope: CoroutineScope,
        color: class_1259.class_1260 = class_1259.class_1260.field_5786
    ) {
        // The old bar and timer are torn down before the new bar is built, so repeat calls within
        // five seconds replace the bar instead of stacking; cancelling the old timer stops it from
        // later removing the new entry.
        bossBars[player.method_5667()]?.method_14094()
        bossBars.remove(player.method_5667())
        jobMap[player.method_5667()]?.cancel()
        jobMap.remove(player.method_5667())

        // Example: field_5784 tints the title 0xFF5555; any constant not listed, including the
        // default field_5786, gets 0xFFFFFF.
        val colorCode = when (color) {
            class_1259.class_1260.field_5784 -> 0xFF5555
            class_1259.class_1260.field_5785 -> 0x55FF55
            class_1259.class_1260.field_5780 -> 0x5555FF
            class_1259.class_1260.field_5782 -> 0xFFFF55
            class_1259.class_1260.field_5788 -> 0xFF55FF
            class_1259.class_1260.field_5783 -> 0xAA00AA
            else -> 0xFFFFFF
        }

        val bossBar = class_3002(
            class_2960.method_60654("custom_bossbar"),
            class_2561.method_43470(title).method_27694 { it.method_27703(class_5251.method_27717(colorCode)) }
        )

        bossBar.method_5408(progress)
        bossBar.method_5416(color)
        bossBar.method_14088(player)

        bossBars[player.method_5667()] = bossBar

        // Hide the bar again after five seconds while the server is still running
        val job = modScope.launch {
            delay(5000L)
            // On this early return the bar and both map entries stay until the next send or
            // clearAllBossBars.
            if (!player.field_13995.method_3806()) return@launch
            // Under the same lock as the other methods; a timer cancelled meanwhile leaves the maps alone.
            synchronized(this@BossBarUtils) {
                if (!isActive) return@launch
                bossBar.method_14094()
                bossBars.remove(player.method_5667())
                jobMap.remove(player.method_5667())
            }
        }

        // Stored while the lock is still held; the timer's cleanup needs the same lock, so it
        // cannot run before this entry exists.
        jobMap[player.method_5667()] = job
    }

    @Synchronized
    fun clearAllBossBars() {
        // Timers are cancelled first; a timer already waiting on the lock finds isActive false and
        // leaves the cleared maps alone.
        jobMap.values.forEach { it.cancel() }
        jobMap.clear()

        bossBars.values.forEach { it.method_14094() }
        bossBars.clear()
    }
}
