/*
 * Starts the example server as a child java process in a fresh temporary folder, optionally
 * seeding its config, and talks to it through the console. send writes lines to its stdin, and a
 * background thread collects every output line. expect and status consume those lines in order,
 * each waiting until a deadline. stop asks the server to stop and returns its exit code, while
 * close kills the process, so `use` always ends it.
 */
package com.pelnovia

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The example server as a child process in a fresh folder (Mixin's state is per JVM): console
 * lines in, output lines out.
 */
class ExampleServerProcess(config: String? = null) : AutoCloseable {
    val dir: Path = Files.createTempDirectory("pelnovia")
    private val lines = CopyOnWriteArrayList<String>()
    /**
     * Index of the first line not yet consumed. Lines before it are never matched again, so
     * expectations must follow output order.
     */
    private var seen = 0
    val output: String get() = lines.joinToString("\n")
    private val process: Process

    init {
        // Without a config the folder stays empty and the server writes its own defaults.
        if (config != null) {
            Files.createDirectories(dir.resolve("config/pelnovia"))
            Files.writeString(dir.resolve("config/pelnovia/config.json"), config)
        }
        // target/classpath.txt must already exist and list the dependencies; the compiled classes
        // come first on the path.
        val classpath = File("target/classes").absolutePath + File.pathSeparator +
            Files.readString(Path.of("target/classpath.txt")).trim()
        // The working directory is the temporary folder, which makes the server's relative config
        // path land inside it.
        process = ProcessBuilder("java", "-cp", classpath, "standin.launch.Main")
            .directory(dir.toFile()).redirectErrorStream(true).start()
        // stderr is merged into stdout, and a daemon thread appends each line to a copy-on-write
        // list, so expect can scan the list while lines keep arriving.
        thread(isDaemon = true) { process.inputStream.bufferedReader().forEachLine { lines += it } }
    }

    fun send(vararg commands: String) {
        process.outputStream.write(commands.joinToString("") { "$it\n" }.toByteArray())
        process.outputStream.flush()
    }

    /** The first line after the last one expected that matches the pattern. */
    fun expect(pattern: String, seconds: Long = 30): MatchResult {
        val regex = Regex(pattern)
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (System.nanoTime() < deadline) {
            // Lines passed over before a match are consumed along with it. If nothing matches,
            // seen stays put and the scan repeats every 50 ms.
            for (index in seen until lines.size) {
                val match = regex.find(lines[index]) ?: continue
                seen = index + 1
                return match
            }
            Thread.sleep(50)
        }
        throw AssertionError("No line matching '$pattern' in:\n$output")
    }

    /** Asks for the player's status until it matches the pattern. */
    fun status(name: String, pattern: String = "", seconds: Long = 30): String {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (true) {
            // Each round sends a new request and consumes its reply, so a non-matching reply is
            // dropped. The deadline is checked only after a reply arrives, so a reply that never
            // comes fails inside expect.
            send("status $name")
            val line = expect("^$name: world .*").value
            if (Regex(pattern).containsMatchIn(line)) return line
            if (System.nanoTime() > deadline) throw AssertionError("Status of $name never matched '$pattern': $line")
            Thread.sleep(200)
        }
    }

    fun stop(): Int {
        send("stop")
        process.waitFor(60, TimeUnit.SECONDS)
        // exitValue throws if the process is still running after the 60-second wait.
        return process.exitValue()
    }

    override fun close() {
        process.destroyForcibly()
    }
}
