/*
 * Drives the example server through ExampleServerProcess to check config handling. A first run
 * writes the defaults, and a partial file keeps defaults for what it leaves out. A reload by an op
 * applies a changed file and keeps the old settings when the file is broken, and reload stays
 * reachable while rtp is off. Each test seeds its config in a fresh folder and reads the replies
 * in the order they appear.
 */
package com.pelnovia

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pelnovia.config.PelnoViaConfigData
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class ConfigTest {
    @Test
    fun `starts in an empty folder and writes the defaults`() {
        ExampleServerProcess().use { server ->
            server.expect("PelnoVia initialized for 1.21.1")
            server.send("join Alice")
            // Polls until Alice shows up with the expected world and position, so the server has
            // finished starting before it is stopped.
            server.status("Alice", "world minecraft:overworld biome \\S+ pos 0.50 ")
            assertEquals(0, server.stop())
            val written = JsonParser.parseString(Files.readString(server.dir.resolve("config/pelnovia/config.json")))
            // Compared as JSON trees, so spacing and key order do not matter, but every default
            // value must be present in the written file.
            assertEquals(Gson().toJsonTree(PelnoViaConfigData()), written)
        }
    }

    @Test
    fun `a file that leaves fields out keeps their defaults`() {
        // The second cooldown tier has no permission and therefore matches everyone. Alice lacks
        // the vip node, so she gets 45 seconds, which the 4\d pattern below expects.
        val config = """{"teleportSuccessMessage": "<green>Landed at {x} {y} {z}", "glidingOptions": {"enabled": false},
            "slowLoadOptions": {"enabled": false}, "cooldowns": [{"permission": "pelnovia.cooldown.vip", "duration": 30}, {"duration": 45}]}"""
        ExampleServerProcess(config).use { server ->
            server.send("join Alice", "Alice: rtp")
            server.expect("^\\[Alice] Searching for a safe location...$")
            server.expect("^\\[Alice] Landed at -?\\d+ \\d+ -?\\d+$")
            server.send("Alice: rtp")
            server.expect("^\\[Alice] RTP is on cooldown. Please wait 4\\d seconds.$")
            // With slowLoadOptions off, no actionbar line may appear at all.
            assertFalse(server.output.contains("actionbar"))
        }
    }

    @Test
    fun `reload by an op reads the changed file, and keeps the settings when the file is broken`() {
        ExampleServerProcess("""{"glidingOptions": {"enabled": false}}""").use { server ->
            server.send("join Alice", "op Alice", "join Bob")
            val file = server.dir.resolve("config/pelnovia/config.json")
            Files.writeString(file, """{"teleportSuccessMessage": "Arrived {x} {z}", "glidingOptions": {"enabled": false}}""")
            // Bob is not an op, so his reload is refused as an unknown command. Alice's reload
            // picks up the rewritten success message.
            server.send("Bob: rtp reload", "Alice: rtp reload", "Alice: rtp")
            server.expect("^\\[Bob] Unknown or incomplete command")
            server.expect("^\\[Alice] PelnoVia config reloaded.$")
            server.expect("^\\[Alice] Arrived -?\\d+ -?\\d+$")
            // Truncated JSON fails to parse, so its rtpEnabled false must not take effect, and
            // Bob's rtp below still succeeds.
            Files.writeString(file, """{"rtpEnabled": false, """)
            server.send("Alice: rtp reload", "Bob: rtp")
            server.expect("^\\[Alice] Could not load the PelnoVia config; the current settings stay.$")
            server.expect("^\\[Bob] Arrived -?\\d+ -?\\d+$")
            // Exactly one success reply shows that the broken reload did not also report success.
            assertEquals(1, Regex("config reloaded").findAll(server.output).count())
        }
    }

    @Test
    fun `reload stays reachable while rtp is disabled`() {
        // Alice is an op, so the root stays visible to her through reload, yet bare rtp and
        // noglide are still refused like Bob's.
        ExampleServerProcess("""{"rtpEnabled": false}""").use { server ->
            server.send("join Alice", "op Alice", "join Bob", "Bob: rtp", "Alice: rtp", "Alice: rtp noglide")
            server.expect("^\\[Bob] Unknown or incomplete command")
            server.expect("^\\[Alice] Unknown or incomplete command")
            server.expect("^\\[Alice] Unknown or incomplete command")
            Files.writeString(server.dir.resolve("config/pelnovia/config.json"), """{"rtpEnabled": true}""")
            server.send("Alice: rtp reload")
            server.expect("^\\[Alice] PelnoVia config reloaded.$")
            server.send("Bob: rtp noglide")
            server.expect("^\\[Bob] Teleported to")
            server.send("Bob: rtp")
            server.expect("^\\[Bob] RTP is on cooldown.")
            // Alice's refused calls never started a search. Bob's bare rtp after noglide shows
            // that both routes share one cooldown.
            assertFalse(server.output.contains("[Alice] Searching"))
        }
    }
}
