package com.pelnovia.utils

/**
 * Every field has a default, so GliderConfig() yields an elytra carrying the sample NBT. Fields
 * are var, so equals and hashCode change after mutation; avoid mutating instances used as hash
 * keys.
 */
data class GliderConfig(
    // The Minecraft item ID for the glider. Default is elytra. Can be changed if desired.
    var gliderItemId: String = "minecraft:elytra",
    // NBT data to apply to the glider item.
    // Example: {"CustomModelData": 123456, "display": {"Name": "\"Custom Glider Name\"", "Lore": ["\"Line 1 of Lore\"", "\"Line 2 of Lore\""]}}
    var gliderNbtData: Map<String, Any>? = mapOf(
        "CustomModelData" to 123456, // Example custom model data
        "display" to mapOf(
            "Name" to "\"Custom Glider Name\"", // Name needs to be wrapped in quotes for NBT string
            "Lore" to listOf("\"Line 1 of Lore\"", "\"Line 2 of Lore\"") // Lore lines also need quotes
        ),
        "Enchantments" to listOf(
            mapOf("id" to "minecraft:unbreaking", "lvl" to 3),
            mapOf("id" to "minecraft:mending", "lvl" to 1)
        ),
        "HideFlags" to 63 // Hides all tooltips (enchantments, attributes, etc.)
    )
)
