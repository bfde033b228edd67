// Stand-in for the library com.everlastingutils, not served by any reachable registry: only the members this project calls.
package com.everlastingutils.colors

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.minimessage.MiniMessage
import net.minecraft.class_2561
import net.minecraft.class_5250
import net.minecraft.class_5251
import net.minecraft.class_5455

object KyoriHelper {
    /** Parses MiniMessage markup (the served adventure package) into a game text, keeping the colours. */
    @JvmStatic
    fun parseToMinecraft(message: String, registries: class_5455?): class_2561 =
        toText(MiniMessage.miniMessage().deserialize(message))

    private fun toText(component: Component): class_5250 {
        val text = class_2561.method_43470((component as? TextComponent)?.content() ?: "")
        component.color()?.let { color -> text.method_27694 { it.method_27703(class_5251.method_27717(color.value())) } }
        component.children().forEach { text.method_10852(toText(it)) }
        return text
    }
}
