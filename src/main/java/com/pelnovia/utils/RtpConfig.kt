/*
 * Holds mutable teleport settings with defaults: a range, a fallback dimension id, blocked
 * dimension ids and an optional cooldown.
 */
package com.pelnovia.utils

data class RtpConfig(
    var enabled: Boolean = true,
    var teleportationRange: Int = 4000,
    var rtpFallbackDimension: String = "minecraft:overworld",
    var blockedDimensions: List<String> = listOf("minecraft:the_nether", "minecraft:the_end"),
    var cooldownEnabled: Boolean = true,
    var cooldownDuration: Long = 600
)
