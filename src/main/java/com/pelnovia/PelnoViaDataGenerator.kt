/*
 * Implements Fabric's data generation entrypoint; its hook receives the FabricDataGenerator but
 * registers no providers with it.
 */
package com.pelnovia

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator

object PelnoViaDataGenerator : DataGeneratorEntrypoint {
    override fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator) {
    }
}
