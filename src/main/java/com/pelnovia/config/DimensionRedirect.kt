package com.pelnovia.config

/**
 * A player who runs RTP in a dimension matching `from` (a pattern with one optional "*") searches
 * in the dimension `to` instead.
 */
data class DimensionRedirect(
    val from: String = "",
    val to: String = ""
)
