/*
 * Holds the root settings with their defaults: a version string, the command aliases, and one
 * nested config object per feature area.
 */
package com.pelnovia.utils

data class AppConfig(
    var version: String = "1.0.2",
    var commandAliases: List<String> = listOf("rtp", "wild"),
    var rtp: RtpConfig = RtpConfig(),
    var biomeRtp: BiomeRtpConfig = BiomeRtpConfig(),
    var glidingOptions: GlidingOptionsConfig = GlidingOptionsConfig(),
    var debug: DebugConfig = DebugConfig(),
    var messages: MessagesConfig = MessagesConfig()
)
