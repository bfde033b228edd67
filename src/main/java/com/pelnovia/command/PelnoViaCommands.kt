/*
 * Builds the command tree under the configured command name, with the subcommands noglide, biome,
 * target, dimension, reload and stopgliding, and can add a standalone biome command. Every
 * requires check goes through allowed and its wrappers, which read PelnoViaConfig.config at the
 * moment of the check. The work itself is handed to PelnoVia.executeRtp,
 * GlidingManager.stopGliding and PelnoViaConfig.reload. Each handler turns a refusal or failure
 * into a reply with result 0 and a success into result 1.
 */
package com.pelnovia.command

import com.everlastingutils.colors.KyoriHelper
import com.everlastingutils.command.CommandManager
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.pelnovia.GlidingManager
import com.pelnovia.PelnoVia
import com.pelnovia.config.PelnoViaConfig
import com.pelnovia.config.PermissionNode
import com.pelnovia.config.PermissionsConfig
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2232
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7924

object PelnoViaCommands {
    /**
     * The names are read once here; the permissions and switches are read each time a command is
     * checked, so a reload changes them.
     */
    fun register(commandManager: CommandManager) {
        // This snapshot supplies commandName and enableBiomeStandalone, so changing either needs
        // register to run again. A reload neither renames the command nor adds or removes the
        // standalone one.
        val config = PelnoViaConfig.config
        // The root is visible to anyone allowed rtp, reload or stopgliding. With rtpEnabled false,
        // an op can still reach reload, so a bare call has to check the rtp rule again itself.
        commandManager.addCommand(
            class_2170.method_9247(config.commandName)
                .requires { rtpAllowed(it) { rtp } || allowed(it) { reload } || allowed(it) { stopGliding } }
                .executes {
                    // Throwing the dispatcher's unknown-command error makes a refused bare command
                    // look exactly like a missing one. The tests expect this reply for an op while
                    // rtpEnabled is false.
                    if (!rtpAllowed(it.source) { rtp }) throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().create()
                    // A null glideOverride here differs from noglide, which passes false.
                    runRtp(it, null, null)
                }
                .then(class_2170.method_9247("noglide")
                    .requires { rtpPartAllowed(it) { rtpNoGlide } }
                    .executes { runRtp(it, null, false) })
                .then(class_2170.method_9247("biome")
                    .requires { biomeAllowed(it) && allowed(it) { rtp } && PelnoViaConfig.config.enableBiomeSubcommand }
                    .then(class_2170.method_9244("biome", class_2232.method_9441())
                        .executes { runBiomeRtp(it) }))
                .then(class_2170.method_9247("target")
                    .requires { rtpPartAllowed(it) { rtpTarget } }
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes { runRtp(it, null, null, class_2186.method_9315(it, "player")) }))
                .then(class_2170.method_9247("dimension")
                    .requires { rtpPartAllowed(it) { rtpDimension } }
                    .then(class_2170.method_9244("dimension", class_2232.method_9441())
                        .executes { runRtp(it, null, null, null, class_2232.method_9443(it, "dimension")) }))
                .then(class_2170.method_9247("reload")
                    .requires { allowed(it) { reload } }
                    .executes { reload(it.source) })
                .then(class_2170.method_9247("stopgliding")
                    .requires { allowed(it) { stopGliding } }
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes { stopGliding(it.source, class_2186.method_9315(it, "player")) }))
        )
        // This switch is read only once, at registration; a later reload does not add or remove
        // the standalone command.
        if (config.enableBiomeStandalone) {
            commandManager.addCommand(
                class_2170.method_9247(config.biomeStandaloneCommand)
                    .requires { biomeAllowed(it) }
                    .then(class_2170.method_9244("biome", class_2232.method_9441())
                        .executes { runBiomeRtp(it) })
            )
        }
    }

    /**
     * The lambda picks one PermissionNode out of the current permissions, for example { rtpNoGlide
     * }. Its node name and both levels are passed on, and hasPermissionOrOp decides which of them
     * count.
     */
    private fun allowed(source: class_2168, node: PermissionsConfig.() -> PermissionNode): Boolean {
        val permission = PelnoViaConfig.config.permissions.node()
        return CommandManager.hasPermissionOrOp(source, permission.node, permission.permissionLevel, permission.opLevel)
    }

    /**
     * rtpEnabled is checked first, so while it is false every rtp path is refused whatever the
     * permission.
     */
    private fun rtpAllowed(source: class_2168, node: PermissionsConfig.() -> PermissionNode): Boolean =
        PelnoViaConfig.config.rtpEnabled && allowed(source, node)

    /** The rtp parts under the /rtp node also need the rtp node, since reload and stopgliding open that node to admins. */
    private fun rtpPartAllowed(source: class_2168, node: PermissionsConfig.() -> PermissionNode): Boolean =
        rtpAllowed(source) { rtp } && allowed(source, node)

    /**
     * The standalone command needs only these checks: biomeRtpEnabled, rtpEnabled and the rtpBiome
     * node. The biome subcommand additionally needs the rtp node and enableBiomeSubcommand.
     */
    private fun biomeAllowed(source: class_2168): Boolean =
        PelnoViaConfig.config.biomeRtpEnabled && rtpAllowed(source) { rtpBiome }

    /**
     * Any exception from executeRtp is logged and answered with rtpErrorMessage and result 0, so a
     * failed search never reaches the dispatcher as an error.
     */
    private fun runRtp(
        context: CommandContext<class_2168>,
        biomeId: class_2960?,
        glideOverride: Boolean?,
        targetPlayer: class_3222? = null,
        dimensionId: class_2960? = null
    ): Int = try {
        PelnoVia.executeRtp(context, biomeId, glideOverride, targetPlayer, dimensionId)
    } catch (e: Exception) {
        PelnoVia.LOGGER.error("Error during RTP", e)
        context.source.method_9213(KyoriHelper.parseToMinecraft(PelnoViaConfig.config.rtpErrorMessage, context.source.method_30497()))
        0
    }

    /** Unknown biome ids are refused before any search starts. */
    private fun runBiomeRtp(context: CommandContext<class_2168>): Int {
        // The argument accepts any well-formed id, such as minecraft:nosuch. Only the registry
        // check below finds that it is not a biome.
        val biomeId = class_2232.method_9443(context, "biome")
        val source = context.source
        if (!source.method_30497().method_30530(class_7924.field_41236).method_10250(biomeId)) {
            source.method_9213(KyoriHelper.parseToMinecraft(PelnoViaConfig.config.invalidBiomeMessage, source.method_30497()))
            return 0
        }
        return runRtp(context, biomeId, null)
    }

    private fun reload(source: class_2168): Int {
        // On failure, PelnoViaConfig.reload has already logged the error and kept the old config,
        // so only the sender needs telling.
        if (!PelnoViaConfig.reload()) {
            source.method_9213(class_2561.method_43470("Could not load the PelnoVia config; the current settings stay."))
            return 0
        }
        source.method_9226({ class_2561.method_43470("PelnoVia config reloaded.") }, true)
        return 1
    }

    private fun stopGliding(source: class_2168, player: class_3222): Int {
        // Result 0 covers a player with no glide, such as a second stopgliding on the same player
        // right after the first.
        val name = player.method_5477().getString()
        if (!GlidingManager.stopGliding(player)) {
            source.method_9213(class_2561.method_43470("$name is not gliding."))
            return 0
        }
        source.method_9226({ class_2561.method_43470("Stopped gliding for $name.") }, true)
        return 1
    }
}
