/*
 * Holds each permission node string with its two numeric values in one data class, and every field
 * has a preset default.
 */
package com.pelnovia.config

/**
 * The three plain rtp nodes default both numbers to 0, while the target, dimension and admin nodes
 * use 2.
 */
data class PermissionsConfig(
    val rtp: PermissionNode = PermissionNode("pelnovia.rtp", 0, 0),
    val rtpNoGlide: PermissionNode = PermissionNode("pelnovia.rtp.noglide", 0, 0),
    val rtpBiome: PermissionNode = PermissionNode("pelnovia.rtp.biome", 0, 0),
    val rtpTarget: PermissionNode = PermissionNode("pelnovia.rtp.target", 2, 2),
    val rtpDimension: PermissionNode = PermissionNode("pelnovia.rtp.dimension", 2, 2),
    val reload: PermissionNode = PermissionNode("pelnovia.admin.reload", 2, 2),
    val stopGliding: PermissionNode = PermissionNode("pelnovia.admin.stopgliding", 2, 2)
)
