package com.pelnovia.utils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.minecraft.server.MinecraftServer

/**
 * Schedules the block from the server thread, runs it on the default dispatcher
 * and suspends until it has finished, passing on its result or exception.
 */
suspend fun <T> withServerContext(server: MinecraftServer, block: suspend CoroutineScope.() -> T): T {
    return suspendCoroutine<T> { cont ->
        server.execute {
            val scope = CoroutineScope(Dispatchers.Default)
            // The block runs on Dispatchers.Default, not the server thread; server.execute only
            // decides when it starts.
            scope.launch {
                try {
                    cont.resume(block(scope))
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                }
            }
        }
    }
}

/**
 * Executes a block of code on the server thread.
 */
fun runOnServerThread(server: MinecraftServer, block: () -> Unit) {
    server.execute {
        try {
            block()
        } catch (e: Exception) {
            // Failures are printed and dropped; the caller never sees them.
            e.printStackTrace()
        }
    }
}
