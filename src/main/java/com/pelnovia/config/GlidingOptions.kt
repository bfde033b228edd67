/*
 * Groups mutable gliding, particle and glider-slot settings with defaults, and nests a
 * GliderItemConfig for the item.
 */
package com.pelnovia.config

/**
 * copy() on this data class is shallow, so copies share one glider object until it is reassigned.
 */
data class GlidingOptions(
    var enabled: Boolean = true,
    var gliderItemEnabled: Boolean = true,
    var teleportHeight: Int = 150,
    var particlesEnabled: Boolean = true,
    var particleType: String = "minecraft:cloud",
    var particleAmount: Int = 5,
    var particleUpdateRate: Int = 2,
    var gliderSlot: String = "CHEST",
    var particleOffsetX: Double = 0.0,
    var particleOffsetY: Double = -0.5,
    var particleOffsetZ: Double = 0.0,
    var glider: GliderItemConfig = GliderItemConfig()
)
