/*
 * Holds the settings for a random-teleport feature as one data class with a default for every
 * field, covering the command name and radius, dimension redirects, per-dimension safety rules,
 * permission-based cooldown tiers, biome search limits, permissions and player messages. It
 * implements the ConfigData contract by overriding its version and configId, while every other
 * setting is a mutable var that can be changed after construction.
 */
package com.pelnovia.config

import com.everlastingutils.config.ConfigData

/**
 * Because every parameter has a default, the class can be built with no arguments, and copy can
 * change single fields. The message strings use angle-bracket colour tags and brace placeholders
 * such as {time}, {biome}, {x}, {y}, {z} and {percent}. Cooldown tiers are listed in order: vip at
 * 30, member at 60, then 120.
 */
data class PelnoViaConfigData(
    override val version: String = "2.0.9",
    override val configId: String = "pelnovia",
    // --- Core RTP settings ---
    var commandName: String = "rtp",
    var rtpEnabled: Boolean = true,
    var rtpRadius: Int = 5000,
    var dimensionRedirects: List<DimensionRedirect> = listOf(
        DimensionRedirect("minecraft:the_end", "minecraft:overworld"),
        DimensionRedirect("minecraft:the_nether", "minecraft:overworld")
    ),
    var dimensionSafetyRules: List<DimensionSafetyRule> = listOf(
        DimensionSafetyRule("minecraft:the_nether", "cave", false, 32, 120),
        DimensionSafetyRule("minecraft:the_end", "floating", true),
        DimensionSafetyRule("*", "auto")
    ),
    var cooldownBypassPermission: String = "pelnovia.admin.bypass.cooldown",
    var cooldowns: List<CooldownTier> = listOf(
        CooldownTier("pelnovia.cooldown.vip", 30),
        CooldownTier("pelnovia.cooldown.member", 60),
        CooldownTier("", 120)
    ),
    var glidingOptions: GlidingOptions = GlidingOptions(),
    var slowLoadOptions: SlowLoadOptions = SlowLoadOptions(),

    // --- Biome RTP settings ---
    var biomeRtpEnabled: Boolean = true,
    var biomeMaxAttempts: Int = 40,
    var biomeSearchBatchSize: Int = 32,
    var biomeMaxTicks: Int = 100,
    var overworldBiomeHighestYFirst: Boolean = true,
    var enableBiomeSubcommand: Boolean = true,
    var enableBiomeStandalone: Boolean = false,
    var biomeStandaloneCommand: String = "rtpbiome",

    // --- Permissions ---
    var permissions: PermissionsConfig = PermissionsConfig(),
    var debugEnabled: Boolean = false,

    // --- Messages ---
    var cooldownMessage: String = "<red>RTP is on cooldown. Please wait <gold>{time} <red>seconds.",
    var searchingBiomeMessage: String = "<gold>Scanning world for biome <yellow>{biome}<gold>...",
    var findingLocationMessage: String = "<gold>Searching for a safe location...",
    var teleportSuccessMessage: String = "<green>Teleported to <yellow>{x}, {y}, {z}<green>!",
    var failedSearchMessage: String = "<red>Could not find a safe location after several attempts.",
    var failedBiomeMessage: String = "<red>Could not find biome <yellow>{biome} <red>after extensive scanning.",
    var rtpErrorMessage: String = "<red>An error occurred during RTP.",
    var invalidBiomeMessage: String = "<red>Invalid biome ID.",
    var glidingStartMessage: String = "<aqua>Wind catches your wings...",
    var slowLoadMessage: String = "<green>Preparing chunks... <yellow>{percent}%"
) : ConfigData
