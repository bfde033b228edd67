/*
 * Gives Java callers a static check of whether the gliding animation is on, read from the live
 * config on every call.
 */
package com.pelnovia.utils

import com.pelnovia.config.PelnoViaConfig

object ConfigManager {
    /**
     * The current config has no switch for the animation of its own, so the animation follows
     * whether gliding is enabled.
     */
    @JvmStatic
    fun isGlidingAnimationEnabled(): Boolean = PelnoViaConfig.config.glidingOptions.enabled
}
