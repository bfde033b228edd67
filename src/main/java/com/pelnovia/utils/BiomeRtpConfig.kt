/*
 * Holds the biome RTP settings; the enabled flag defaults to true.
 */
package com.pelnovia.utils

data class BiomeRtpConfig(
    var enabled: Boolean = true
)
