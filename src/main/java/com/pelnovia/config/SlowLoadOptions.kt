/*
 * Mutable slow-load settings, with defaults for each field left unset.
 */
package com.pelnovia.config

data class SlowLoadOptions(
    var enabled: Boolean = true,
    var radius: Int = 1,
    var keepLoadedSeconds: Long = 5,
    var loadDelayMillis: Long = 250
)
