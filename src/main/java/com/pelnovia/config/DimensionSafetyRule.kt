/*
 * Holds one immutable dimension rule whose glide flag and Y bounds default to null.
 */
package com.pelnovia.config

data class DimensionSafetyRule(
    val dimension: String = "*",
    val mode: String = "auto",
    val allowGlide: Boolean? = null,
    val minY: Int? = null,
    val maxY: Int? = null
)
