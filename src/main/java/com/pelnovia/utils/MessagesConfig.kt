package com.pelnovia.utils

/**
 * Configuration for customizable plugin messages
 */
data class MessagesConfig(
    // General messages
    // An asterisk after the comment lines,
    // means the text can contain Placeholders.
    // Available placeholders includes:
    //  - {time}
    //  - {biome}
    var cooldownMessage: String = "Please wait {time} before using RTP again.",      // *

    // RTP status messages
    var searchingBiomeMessage: String = "Searching for biome: {biome}",              // *
    var findingLocationMessage: String = "Finding optimal location...",
    var teleportSuccessMessage: String = "Teleportation successful!",
    var failedSearchMessage: String = "Failed to find a safe location. Please try again.",
    var rtpErrorMessage: String = "Error occurred during RTP. Please try again.",

    // Gliding messages
    var glidingMessage: String = "You are gliding! Press SPACE to fly, and switch to 3rd-person (F5) for a better experience.",
    var equipPreventedMessage: String = "You cannot equip that item while gliding.",
    var itemUsePreventedMessage: String = "You cannot use this item while gliding.",
    var missingGliderMessage: String = "Glider item was missing and has been restored.",
    var teleportWhileGlidingMessage: String = "You have been teleported while gliding."
)
