/*
 * Holds editable settings, all with defaults, for a glider item: slot, item id, model data, name,
 * lore, enchantments and display flags.
 */
package com.pelnovia.utils

/**
 * Each enchantment entry pairs an "id" string with an integer "lvl".
 */
data class GliderItemOptionsConfig(
    var enableGliderItem: Boolean = true,
    var gliderSlot: String = "chest",
    var gliderItemId: String = "minecraft:elytra",
    var customModelData: Int = 123456,
    var customName: String = "Custom Glider Name",
    var lore: List<String> = listOf("Line 1 of Lore", "Line 2 of Lore"),
    var enchantments: List<Map<String, Any>> = listOf(
        mapOf("id" to "minecraft:unbreaking", "lvl" to 3),
        mapOf("id" to "minecraft:mending", "lvl" to 1)
    ),
    var customData: String = "{}",
    var hideFlags: Int = 63
)
