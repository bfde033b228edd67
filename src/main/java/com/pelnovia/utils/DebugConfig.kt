/*
 * Holds the debug settings: one enabled flag, off by default.
 */
package com.pelnovia.utils

data class DebugConfig(
    var enabled: Boolean = false
)
