// Stand-in for the library com.everlastingutils, not served by any reachable registry: only the members this project calls.
package com.everlastingutils.config

/** What every config class of a mod declares. */
interface ConfigData {
    val version: String
    val configId: String
}
