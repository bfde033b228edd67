/*
 * Holds four gliding flags: gliding and its animation on, slowfalling and speed off.
 */
package com.pelnovia.utils

data class GeneralGlidingOptionsConfig(var enableGliding: Boolean = true,
var enableGlidingAnimation: Boolean = true,
var applySlowfalling: Boolean = false,
var applySpeed: Boolean = false,
)
