/*
 * Holds an immutable permission node with integer permission and op levels defaulting to zero.
 */
package com.pelnovia.config

data class PermissionNode(
    val node: String = "",
    val permissionLevel: Int = 0,
    val opLevel: Int = 0
)
