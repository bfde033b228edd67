package com.pelnovia.config

/**
 * A cooldown of `duration` seconds for players holding `permission`; an empty permission matches
 * everyone.
 */
data class CooldownTier(
    val permission: String = "",
    val duration: Long = 0
)
