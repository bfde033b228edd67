/*
 * Covers the rtp command end to end on the example server. The cases are a gliding run with chunk
 * preparation and a cooldown, and biome searches on the surface and in caves. Op-only target and
 * dimension subcommands are checked with redirects, then a wildcard redirect to a missing
 * dimension, and finally a renamed command with its own switches and levels. Coordinates are
 * captured with regex groups and reused in later status patterns.
 */
package com.pelnovia

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RtpTest {
    @Test
    fun `rtp finds a safe spot, preloads, glides down and sets the cooldown`() {
        ExampleServerProcess("""{"glidingOptions": {"teleportHeight": 40}}""").use { server ->
            server.send("join Alice", "join Bob", "op Bob",
                "item replace entity Alice armor.chest with minecraft:iron_chestplate", "Alice: rtp")
            server.expect("^\\[Alice] Searching for a safe location...$")
            // Only the first and last progress lines are expected, and expect skips the ones in
            // between.
            server.expect("^\\[Alice actionbar] Preparing chunks... 12%$")
            server.expect("^\\[Alice actionbar] Preparing chunks... 100%$")
            val launch = server.expect("^Alice teleported to minecraft:overworld (\\S+) (\\S+) (\\S+)$").groupValues
            val spot = server.expect("^\\[Alice] Teleported to (-?\\d+), (\\d+), (-?\\d+)!$").groupValues
            // The launch height is the spot's Y plus teleportHeight: a spot at Y 64 gives a launch
            // Y of 104.0.
            assertEquals(spot[2].toDouble() + 40, launch[2].toDouble())
            // Both horizontal coordinates must lie within -5000 to 5000.
            assertTrue(spot[1].toInt() in -5000..5000 && spot[3].toInt() in -5000..5000)
            server.expect("^\\[Alice] Wind catches your wings...$")
            // The custom_data component on the elytra is what createGliderItem sets from
            // gliderNbtData.
            server.status("Alice", "onGround false fallFlying true chest true minecraft:elytra\\{minecraft:custom_data=\\{Damage:0}} .* particles [1-9]")
            // After landing, Alice stands at exactly the spot's Y, with her chestplate back and
            // full health.
            server.status("Alice", "pos \\S+ ${spot[2]}.00 \\S+ onGround true fallFlying false chest true minecraft:iron_chestplate health 20.0 ")
            server.send("Alice: rtp")
            // The expected wait is between 100 and 199 seconds.
            server.expect("^\\[Alice] RTP is on cooldown. Please wait 1\\d\\d seconds.$")
            server.send("Bob: rtp noglide")
            val bobSpot = server.expect("^\\[Bob] Teleported to (-?\\d+), (\\d+), (-?\\d+)!$").groupValues
            // With noglide, Bob lands directly on the spot, not flying, and carries the listed
            // effects.
            server.status("Bob", "pos \\S+ ${bobSpot[2]}.00 .*fallFlying false .*minecraft:resistance 255 .*minecraft:regeneration 2 ")
            server.send("Bob: rtp noglide")
            // Bob's second rtp is not held back by a cooldown, unlike Alice's.
            server.expect("^\\[Bob] Teleported to")
        }
    }

    @Test
    fun `biome rtp lands in the biome, on the surface or in caves`() {
        ExampleServerProcess("""{"enableBiomeStandalone": true, "glidingOptions": {"enabled": false}}""").use { server ->
            server.send("join Bob", "op Bob", "Bob: rtp biome minecraft:desert")
            server.expect("^\\[Bob] Scanning world for biome minecraft:desert...$")
            server.expect("^\\[Bob] Teleported to")
            server.status("Bob", "biome minecraft:desert ")
            server.send("Bob: rtp biome minecraft:lush_caves")
            server.expect("^\\[Bob] Teleported to")
            // This cave biome is expected below ground, at a Y of 16.00.
            server.status("Bob", "biome minecraft:lush_caves pos \\S+ 16.00 ")
            // The standalone command exists because enableBiomeStandalone was true when the server
            // started.
            server.send("Bob: rtpbiome minecraft:forest")
            server.expect("^\\[Bob] Teleported to")
            server.status("Bob", "biome minecraft:forest ")
            server.send("Bob: rtp biome minecraft:nosuch")
            // An id missing from the biome registry is refused before any scan begins.
            server.expect("^\\[Bob] Invalid biome ID.$")
            server.send("Bob: rtp biome minecraft:ocean")
            // This search is expected to fail, so the wait for the failure reply is longer.
            server.expect("^\\[Bob] Could not find biome minecraft:ocean after extensive scanning.$", 60)
        }
    }

    @Test
    fun `ops move other players and pick dimensions, redirects lead home`() {
        ExampleServerProcess().use { server ->
            server.send("join Alice", "join Bob", "op Bob")
            // Alice is not an op, so all three op subcommands are answered as unknown.
            for (command in listOf("rtp target Bob", "rtp dimension minecraft:the_nether", "rtp stopgliding Bob")) {
                server.send("Alice: $command")
                server.expect("^\\[Alice] Unknown or incomplete command")
            }
            server.send("Bob: rtp target Alice")
            server.expect("^Alice teleported to minecraft:overworld")
            // A second target run straight after the first also goes through.
            server.send("Bob: rtp target Alice")
            server.expect("^Alice teleported to minecraft:overworld")
            server.send("Bob: rtp dimension minecraft:nosuch")
            server.expect("^\\[Bob] Dimension 'minecraft:nosuch' was not found.$")
            server.send("Bob: rtp dimension minecraft:the_nether")
            // Bob launches at Y 40.0 in the nether and is expected to reach the ground without
            // flying.
            server.expect("^Bob teleported to minecraft:the_nether \\S+ 40.0 ")
            server.status("Bob", "world minecraft:the_nether .*onGround true fallFlying false ")
            server.send("Bob: rtp")
            // With the default redirects, a plain rtp started in the nether searches the
            // overworld.
            server.expect("^Bob teleported to minecraft:overworld")
            server.send("Bob: rtp dimension minecraft:the_end")
            server.expect("^Bob teleported to minecraft:the_end")
            // In the end the glide starts, unlike in the nether.
            server.expect("^\\[Bob] Wind catches your wings...$")
        }
    }

    @Test
    fun `a redirect pattern with a wildcard leads to its target, which must exist`() {
        // The pattern "minecraft:the_*" matches the end, and choosing that dimension directly
        // still works. A bare rtp from there is redirected to a dimension that does not exist and
        // ends with a config error.
        ExampleServerProcess("""{"dimensionRedirects": [{"from": "minecraft:the_*", "to": "minecraft:nosuch"}]}""").use { server ->
            server.send("join Bob", "op Bob", "Bob: rtp dimension minecraft:the_end")
            server.expect("^Bob teleported to minecraft:the_end")
            server.send("Bob: rtp")
            server.expect("^\\[Bob] Config error: Target dimension 'minecraft:nosuch' not found.$")
        }
    }

    @Test
    fun `command name, switches and permission levels come from the config`() {
        // The command is renamed to wild, biome rtp is off, and noglide needs level 2. Alice is
        // not an op, so rtp, wild biome and wild noglide each get an unknown reply, but bare wild
        // still works.
        val config = """{"commandName": "wild", "biomeRtpEnabled": false,
            "permissions": {"rtpNoGlide": {"node": "pelnovia.rtp.noglide", "permissionLevel": 2, "opLevel": 2}}}"""
        ExampleServerProcess(config).use { server ->
            server.send("join Alice", "Alice: rtp", "Alice: wild biome minecraft:desert", "Alice: wild noglide", "Alice: wild")
            repeat(3) { server.expect("^\\[Alice] Unknown or incomplete command") }
            server.expect("^\\[Alice] Searching for a safe location...$")
        }
    }
}
