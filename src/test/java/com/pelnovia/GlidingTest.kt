/*
 * Checks how a glide ends: by stopgliding in mid-air, by leaving and rejoining, and by landing
 * when neither the glider item nor particles are configured. Each test starts the glide with a
 * plain rtp and polls Alice's status until it matches.
 */
package com.pelnovia

import org.junit.jupiter.api.Test

class GlidingTest {
    private val chestplate = "item replace entity Alice armor.chest with minecraft:iron_chestplate"

    @Test
    fun `stopgliding mid-air ends the glide without a fatal fall`() {
        ExampleServerProcess("""{"glidingOptions": {"teleportHeight": 100}}""").use { server ->
            server.send("join Alice", chestplate, "Alice: rtp")
            server.expect("^\\[Alice] Wind catches your wings...$")
            server.send("rtp stopgliding Alice")
            server.expect("^\\[Server] Stopped gliding for Alice.$")
            // While Alice is still in the air, the glide is over and the chestplate is already
            // back.
            server.status("Alice", "onGround false fallFlying false chest true minecraft:iron_chestplate ")
            // After touching down she is expected at full health, which shows the fall did her no
            // harm.
            server.status("Alice", "onGround true fallFlying false chest true minecraft:iron_chestplate health 20.0 ")
            server.send("rtp stopgliding Alice")
            server.expect("^\\[Server] Alice is not gliding.$")
        }
    }

    @Test
    fun `a player who leaves mid-glide gets his own chest item back on joining`() {
        ExampleServerProcess("""{"glidingOptions": {"teleportHeight": 100}}""").use { server ->
            server.send("join Alice", chestplate, "Alice: rtp")
            server.expect("^\\[Alice] Wind catches your wings...$")
            // The leave and rejoin arrive together, and the rejoin must put the chestplate back.
            server.send("leave Alice", "join Alice")
            server.status("Alice", "onGround true fallFlying false chest true minecraft:iron_chestplate health 20.0 ")
        }
    }

    @Test
    fun `without the glider item and particles the empty chest slot still counts as equipped`() {
        ExampleServerProcess("""{"glidingOptions": {"teleportHeight": 40, "gliderItemEnabled": false, "particlesEnabled": false}}""").use { server ->
            server.send("join Alice", "Alice: rtp")
            server.expect("^\\[Alice] Wind catches your wings...$")
            // With no glider item no slot is swapped, so the chest still reads minecraft:air while
            // fallFlying is true.
            server.status("Alice", "onGround false fallFlying true chest true minecraft:air health 20.0 .* particles 0$")
            server.status("Alice", "onGround true .* health 20.0 .* particles 0$")
        }
    }
}
