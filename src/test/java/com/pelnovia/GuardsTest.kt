/*
 * Checks the guards around searches. A console sender is refused, and a player cannot run two
 * searches at once. A sixth concurrent search is refused, and chunk tickets are released when
 * searchers leave and when the server stops.
 */
package com.pelnovia

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GuardsTest {
    @Test
    fun `searches are limited, need a player and release their tickets on leave and stop`() {
        ExampleServerProcess().use { server ->
            server.send("rtp")
            server.expect("^\\[Server] This command can only be executed by a player.$")
            // P0 asks twice, then P1 to P5 ask. P0's second request is refused as a duplicate, and
            // with at most 5 active searches, P5's request is the sixth and is refused.
            server.send(*Array(6) { "join P$it" }, "P0: rtp", "P0: rtp", *Array(5) { "P${it + 1}: rtp" })
            server.expect("^\\[P0] §cYou are already searching for a location! Please wait.$")
            server.expect("^\\[P5] §cRTP is currently busy \\(5/5 searches active\\).")
            server.send("leave P1", "leave P2", "leave P3", "leave P4")
            server.status("P0", "tickets [1-9]")
            server.send("leave P0")
            // No tickets remain once the last searcher has left, and P5 can then search again.
            server.status("P0", "tickets 0 ")
            server.send("P5: rtp")
            server.expect("^\\[P5] Searching for a safe location...$")
            assertEquals(0, server.stop())
            server.expect("^Chunk tickets held after stop: minecraft:overworld=0 minecraft:the_nether=0 minecraft:the_end=0$")
        }
    }
}
