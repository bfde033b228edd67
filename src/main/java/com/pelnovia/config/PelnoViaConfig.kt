/*
 * Holds the single live config and reads it from config/pelnovia/config.json, a path relative to
 * the working directory, writing the defaults there on the first run. Startup and the reload
 * command both go through reload, and config changes only when a read succeeds.
 */
package com.pelnovia.config

import com.google.gson.GsonBuilder
import com.pelnovia.PelnoVia
import java.nio.file.Files
import java.nio.file.Path

object PelnoViaConfig {
    private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val configFile: Path = Path.of("config", "pelnovia", "config.json")

    var config = PelnoViaConfigData()
        private set

    fun initializeAndLoad() {
        reload()
    }

    /**
     * Writes the defaults out when there is no file, then reads the file. Every field the file
     * leaves out keeps its default; a file that cannot be read leaves the current config in place
     * and gives false.
     */
    fun reload(): Boolean =
        try {
            if (Files.notExists(configFile)) {
                // Written only when the file is missing, so an existing file, including a broken
                // one, is never overwritten.
                Files.createDirectories(configFile.parent)
                Files.writeString(configFile, gson.toJson(PelnoViaConfigData()))
            }
            config = gson.fromJson(Files.readString(configFile), PelnoViaConfigData::class.java)
            true
        } catch (e: Exception) {
            PelnoVia.LOGGER.error("Could not load $configFile", e)
            false
        }
}
