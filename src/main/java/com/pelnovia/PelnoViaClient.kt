/*
 * Supplies a client-only Fabric mod initializer object whose initialization hook runs no code.
 */
package com.pelnovia

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object PelnoViaClient : ClientModInitializer {
    override fun onInitializeClient() {
    }
}
