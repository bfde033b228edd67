package com.pelnovia.utils

/**
 * Configuration for particle effects during teleportation
 */
data class ParticleOptionsConfig(
    var enableParticles: Boolean = true,
    var particleType: String = "minecraft:firework",
    var particleAmount: Int = 1,
    var particleUpdateRate: Int = 2,
    var particleOffsetX: Double = 0.0,
    var particleOffsetY: Double = 0.0,
    var particleOffsetZ: Double = 0.0
)
