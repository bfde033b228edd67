// Stand-in for the library com.everlastingutils, not served by any reachable registry: only the members this project calls.
package com.everlastingutils.command

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168

/** Collects a mod's commands and hands them to the server's command registration. */
class CommandManager(modId: String) {
    private val commands = mutableListOf<LiteralArgumentBuilder<class_2168>>()

    fun addCommand(command: LiteralArgumentBuilder<class_2168>) {
        commands += command
    }

    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ -> commands.forEach { dispatcher.register(it) } }
    }

    companion object {
        /** No permissions mod is installed, so a permission node is granted by op level alone. */
        @JvmStatic
        fun hasPermissionOrOp(source: class_2168, permission: String, permissionLevel: Int, opLevel: Int): Boolean =
            source.method_9259(opLevel)
    }
}
