/*
 * Groups general, glider item and particle settings with a teleport height, so a no-argument call
 * builds every part from defaults.
 */
package com.pelnovia.utils

data class GlidingOptionsConfig(
    var general: GeneralGlidingOptionsConfig = GeneralGlidingOptionsConfig(),
    var gliderItem: GliderItemOptionsConfig = GliderItemOptionsConfig(),
    var particles: ParticleOptionsConfig = ParticleOptionsConfig(),
    var teleportHeight: Int = 50
)
