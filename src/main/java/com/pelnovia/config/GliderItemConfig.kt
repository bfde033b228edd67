/*
 * Holds a mutable glider item id and NBT string, both with defaults.
 */
package com.pelnovia.config

data class GliderItemConfig(
    var gliderItemId: String = "minecraft:elytra",
    var gliderNbtData: String = "{Damage:0}"
)
