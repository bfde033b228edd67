/*
 * Runs a random-teleport command: it picks a random column inside the world border and the
 * configured radius, scans the loaded chunk for a safe spot, then teleports the player, either at
 * once or after loading the surrounding chunks one at a time. Every slow step goes through a
 * millisecond-stamped task queue that the end-of-tick handler drains under a count and time
 * budget, and chunk loads are async futures that re-enter through the server executor. The shared
 * state is activeSearches, playerTickets and cooldowns, keyed by player UUID. Every continuation
 * re-checks activeSearches, so cleanupSearch stops a search chain at its next step.
 */
package com.pelnovia

import com.pelnovia.command.PelnoViaCommands
import com.pelnovia.config.PelnoViaConfig
import com.pelnovia.mixin.ServerChunkManagerAccessor
import com.everlastingutils.colors.KyoriHelper
import com.everlastingutils.command.CommandManager
import com.mojang.brigadier.context.CommandContext
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ThreadLocalRandom
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.api.ModInitializer
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1923
import net.minecraft.class_1937
import net.minecraft.class_2168
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_2561
import net.minecraft.class_2680
import net.minecraft.class_2791
import net.minecraft.class_2806
import net.minecraft.class_2902
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3230
import net.minecraft.class_3481
import net.minecraft.class_5321
import net.minecraft.class_5742
import net.minecraft.class_7924
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object PelnoVia : ModInitializer {
    val MOD_ID = "pelnovia"
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)
    /**
     * Player UUID to the System.currentTimeMillis() of their last successful teleport, written
     * only in teleportPlayer. A missing entry reads as 0, so a first use is never on cooldown.
     */
    private val cooldowns = mutableMapOf<UUID, Long>()
    /**
     * UUIDs with a search in flight. Entering the set is the only way to start a search chain, and
     * every scheduled continuation ends once the UUID is gone.
     */
    private val activeSearches = ConcurrentHashMap.newKeySet<UUID>()
    /**
     * Chunk tickets each player currently holds. The set lets each ticket be released exactly
     * once, whether on success, failure, disconnect or server stop.
     */
    private val playerTickets = ConcurrentHashMap<UUID, MutableSet<TrackedChunkTicket>>()
    /**
     * Server-wide cap on activeSearches; a sixth request is turned away until a search ends.
     */
    private const val MAX_CONCURRENT_SEARCHES = 5

    // Number of chunks tried before a search gives up.
    private const val MAX_CHUNKS_TO_CHECK = 9

    // Delay before moving on to the next chunk after one yields no safe spot.
    private const val CHUNK_FAILURE_DELAY = 500L
    /**
     * Upper bound on the columns getChunkScanColumns returns, out of the 196 inner columns of a
     * chunk.
     */
    private const val MAX_COLUMNS_PER_CHUNK = 64
    /**
     * processChunkScan checks at most this many columns per call, so a 64-column chunk needs at
     * least 16 rounds.
     */
    private const val MAX_COLUMNS_PER_TICK = 4
    /**
     * getCaveYCandidates trims longer Y lists to this size.
     */
    private const val MAX_CAVE_Y_CHECKS_PER_COLUMN = 48
    /**
     * One millisecond of column scanning per processChunkScan call, checked together with
     * MAX_COLUMNS_PER_TICK.
     */
    private const val MAX_SCAN_NANOS_PER_TICK = 1_000_000L
    /**
     * Pause between scan rounds and between biome-sample batches, in milliseconds.
     */
    private const val CHUNK_SCAN_CONTINUE_DELAY = 50L
    /**
     * Caps on how many due tasks the tick handler runs, and for how many nanoseconds (3 ms), so a
     * backlog spreads over several ticks.
     */
    private const val MAX_DELAYED_TASKS_PER_TICK = 16
    private const val MAX_DELAYED_TASK_NANOS_PER_TICK = 3_000_000L

    /**
     * Pending work as (due time in epoch milliseconds, task). scheduleTask appends, and only the
     * tick handler removes entries.
     */
    private val taskQueue = ConcurrentLinkedQueue<Pair<Long, Runnable>>()
    private val commandManager = CommandManager(MOD_ID)
    /**
     * The first entry is the biome-hit chunk itself, scanned as index 0. After each failed chunk,
     * continueAfterChunkFailure uses the next index, so at most 9 chunks around the hit are tried.
     */
    private val BIOME_NEIGHBOR_OFFSETS = listOf(
        0 to 0, -1 to 0, 1 to 0,
        0 to -1, 0 to 1,
        -1 to -1, 1 to -1,
        -1 to 1, 1 to 1
    )

    /**
     * Equality covers the world, chunk and anchor position, so adding and removing need the same
     * three values. Removal must use the same anchor the ticket was added with.
     */
    private data class TrackedChunkTicket(
        val world: class_3218,
        val chunk: class_1923,
        val target: class_2338
    )
    /**
     * Loads the config before the commands are registered. The JOIN hook hands the player to
     * GlidingManager, and the DISCONNECT hook drops that player's search and tickets.
     */
    override fun onInitialize() {

        LOGGER.info("PelnoVia initialized for 1.21.1")

        PelnoViaConfig.initializeAndLoad()

        PelnoViaCommands.register(commandManager)
        commandManager.register()

        ServerPlayConnectionEvents.JOIN.register { handler, _, _ ->
            GlidingManager.onPlayerJoin(handler.field_14140)
        }
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            cleanupSearch(handler.field_14140)
        }

        // Drains taskQueue once per server tick, after GlidingManager.tick.
        ServerTickEvents.END_SERVER_TICK.register { server ->
            if (server.method_16043()) return@register
            GlidingManager.tick(server)
            // The time is read once, so a task queued during this loop with a positive delay is
            // never due this tick.
            val currentTime = System.currentTimeMillis()
            val taskDeadline = System.nanoTime() + MAX_DELAYED_TASK_NANOS_PER_TICK
            var tasksRan = 0
            // The queue's iterator tolerates concurrent adds. Tasks that are not yet due are
            // skipped but kept, and only tasks that ran are counted and removed.
            val iterator = taskQueue.iterator()
            while (
                iterator.hasNext() &&
                tasksRan < MAX_DELAYED_TASKS_PER_TICK &&
                System.nanoTime() < taskDeadline
            ) {
                val (scheduledTime, task) = iterator.next()
                // Runs any task whose due time has passed, in queue order. A throwing task is
                // logged and still removed, so it cannot retry every tick.
                if (currentTime >= scheduledTime) {
                    try {
                        task.run()
                    } catch (e: Exception) {
                        LOGGER.error("Error executing delayed task", e)
                    }
                    tasksRan++
                    iterator.remove()
                }
            }
        }

        // On stop, cleanupResources releases all tickets, because pending removal tasks will never
        // run.
        ServerLifecycleEvents.SERVER_STOPPED.register { _ ->
            cleanupResources()
        }
    }

    /**
     * Releases every tracked ticket before clearing the map, so no chunk stays held by this
     * object.
     */
    private fun cleanupResources() {
        LOGGER.info("Cleaning up PelnoVia resources...")
        taskQueue.clear()
        cooldowns.clear()
        activeSearches.clear()
        playerTickets.values.flatten().forEach { ticket ->
            ticket.world.method_14178().method_17300(class_3230.field_19280, ticket.chunk, 1, ticket.target)
        }
        playerTickets.clear()
    }

    /**
     * Ends the search and releases every ticket the player holds, including tickets kept after an
     * earlier teleport.
     */
    private fun cleanupSearch(player: class_3222) {
        activeSearches.remove(player.method_5667())
        removeAllTrackedTickets(player.method_5667())
    }

    /**
     * Used on success: leaves the tickets in place so the delayed removal in teleportPlayer can
     * release them after keepLoadedSeconds.
     */
    private fun finishSearch(player: class_3222) {
        activeSearches.remove(player.method_5667())
    }

    private fun isSearchActive(player: class_3222): Boolean {
        return activeSearches.contains(player.method_5667())
    }

    /**
     * The chunk ticket is only added when the entry is new. A repeated call with the same chunk
     * and anchor therefore never stacks a second ticket that one removal would leave behind.
     */
    private fun addTrackedTicket(player: class_3222, world: class_3218, chunk: class_1923, target: class_2338) {
        val ticket = TrackedChunkTicket(world, chunk, target)
        val tickets = playerTickets.computeIfAbsent(player.method_5667()) { ConcurrentHashMap.newKeySet() }
        if (tickets.add(ticket)) {
            world.method_14178().method_17297(class_3230.field_19280, chunk, 1, target)
        }
    }

    /**
     * Releases the chunk ticket only if this exact entry was tracked. A second call, or a call
     * after removeAllTrackedTickets, does nothing.
     */
    private fun removeTrackedTicket(playerId: UUID, world: class_3218, chunk: class_1923, target: class_2338) {
        val tickets = playerTickets[playerId] ?: return
        if (tickets.remove(TrackedChunkTicket(world, chunk, target))) {
            world.method_14178().method_17300(class_3230.field_19280, chunk, 1, target)
        }
        // The two-argument remove drops the map entry only if it is still this set instance, so a
        // set created meanwhile by addTrackedTicket is kept.
        if (tickets.isEmpty()) playerTickets.remove(playerId, tickets)
    }

    /**
     * Takes the whole set out of the map first, then releases each ticket it held.
     */
    private fun removeAllTrackedTickets(playerId: UUID) {
        val tickets = playerTickets.remove(playerId) ?: return
        tickets.forEach { ticket ->
            ticket.world.method_14178().method_17300(class_3230.field_19280, ticket.chunk, 1, ticket.target)
        }
    }

    private fun debug(message: String) {
        if (PelnoViaConfig.config.debugEnabled) {
            LOGGER.info("[RTP-Debug] $message")
        }
    }

    /**
     * The due time is absolute wall-clock milliseconds. A delay of 50 ms usually means the next
     * tick, but the tick handler's budget may postpone it.
     */
    private fun scheduleTask(delayMillis: Long, task: Runnable) {
        taskQueue.add(System.currentTimeMillis() + delayMillis to task)
    }

    /**
     * Returns a duration in seconds, or null for no cooldown. Holders of the bypass permission
     * skip the tiers. Otherwise the first tier in config order that the player qualifies for wins,
     * so the tier order sets precedence.
     */
    private fun getApplicableCooldown(player: class_3222): Long? {
        val config = PelnoViaConfig.config

        // Check if the player can bypass the cooldown.
        val source = player.method_5671()
        if (CommandManager.hasPermissionOrOp(source, config.cooldownBypassPermission, 2, 2)) {
            return null // No cooldown for bypass users.
        }

        // Iterates through tiers, returning first one player satisfies
        for (tier in config.cooldowns) {
            // An empty permission string allows default for fallback
            if (tier.permission.isEmpty() || CommandManager.hasPermissionOrOp(source, tier.permission, 2, 2)) {
                return tier.duration
            }
        }

        return null // No cooldown found or applies.
    }

    /**
     * Supports only one leading or one trailing star. For example, "minecraft:*" matches
     * "minecraft:the_nether" and "*nether" matches any id ending in nether. A star anywhere else
     * is compared literally.
     */
    private fun matchesPattern(text: String, pattern: String): Boolean {
        return when {
            pattern == "*" -> true
            pattern.endsWith("*") -> text.startsWith(pattern.removeSuffix("*"))
            pattern.startsWith("*") -> text.endsWith(pattern.removePrefix("*"))
            else -> text == pattern
        }
    }

    /**
     * Entry point for the command. It checks the preconditions, resolves the destination world,
     * marks the search active and starts either the biome search or a plain search. It returns 1
     * once a search has started and 0 on any refusal, after sending the reason to the source.
     */
    fun executeRtp(
        context: CommandContext<class_2168>,
        targetBiomeId: class_2960?,
        glideOverride: Boolean?,
        targetPlayer: class_3222? = null,
        targetDimensionId: class_2960? = null
    ): Int {
        val source = context.source
        val lookup = source.method_30497()
        if (source.method_9211().method_16043()) {
            source.method_9213(KyoriHelper.parseToMinecraft("<red>Server is stopping, RTP is disabled.", lookup))
            return 0
        }

        val player = targetPlayer ?: source.method_44023()
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be executed by a player."))
            return 0
        }

        // One search per player; a second call is refused while the UUID is in activeSearches.
        if (activeSearches.contains(player.method_5667())) {
            source.method_9213(class_2561.method_43470("§cYou are already searching for a location! Please wait."))
            return 0
        }

        // Global cap across all players.
        if (activeSearches.size >= MAX_CONCURRENT_SEARCHES) {
            source.method_9213(class_2561.method_43470("§cRTP is currently busy (${activeSearches.size}/${MAX_CONCURRENT_SEARCHES} searches active). Please try again in a few seconds."))
            return 0
        }

        val config = PelnoViaConfig.config

        // The cooldown only applies when the caller teleports themselves. Sending another player
        // via targetPlayer skips the cooldown check entirely.
        val isSelfRtp = source.method_44023()?.method_5667() == player.method_5667()
        val applicableCooldown = if (isSelfRtp) getApplicableCooldown(player) else null

        if (applicableCooldown != null && applicableCooldown > 0) {
            val currentTime = System.currentTimeMillis()
            val lastTime = cooldowns.getOrDefault(player.method_5667(), 0L)
            // Whole seconds by integer division, because tier durations are in seconds. For
            // example, with a duration of 300 and a last use 125,400 ms ago, the elapsed time is
            // 125 and the message shows 175.
            val timeElapsed = (currentTime - lastTime) / 1000

            if (timeElapsed < applicableCooldown) {
                val remaining = (applicableCooldown - timeElapsed).toString()
                val msg = config.cooldownMessage.replace("{time}", remaining)
                source.method_9213(KyoriHelper.parseToMinecraft(msg, lookup))
                return 0
            }
        }

        // An explicit command flag wins over the configured default.
        val shouldGlide = glideOverride ?: config.glidingOptions.enabled

        // Precedence: an explicit dimension argument, then the first dimensionRedirects entry
        // whose from pattern matches the player's current dimension, then the player's own world.
        // A bad redirect target aborts instead of falling back.
        val targetWorld = if (targetDimensionId != null) {
            val destinationKey = class_5321.method_29179(class_7924.field_41223, targetDimensionId)
            val requestedWorld = source.method_9211().method_3847(destinationKey)
            if (requestedWorld == null) {
                source.method_9213(KyoriHelper.parseToMinecraft(
                    "<red>Dimension '$targetDimensionId' was not found.",
                    lookup
                ))
                return 0
            }
            debug("Using requested RTP dimension $targetDimensionId")
            requestedWorld
        } else {
            val currentDimension = player.method_37908().method_27983().method_29177().toString()
            val redirect = config.dimensionRedirects.firstOrNull { matchesPattern(currentDimension, it.from) }
            if (redirect != null) {
                val redirectDimensionId = class_2960.method_12829(redirect.to)
                if (redirectDimensionId == null) {
                    source.method_9213(KyoriHelper.parseToMinecraft(
                        "<red>Config error: Invalid dimension ID '${redirect.to}'.",
                        lookup))
                    return 0
                }

                val destinationKey = class_5321.method_29179(class_7924.field_41223, redirectDimensionId)
                val redirectedWorld = source.method_9211().method_3847(destinationKey)
                if (redirectedWorld == null) {
                    source.method_9213(KyoriHelper.parseToMinecraft(
                        "<red>Config error: Target dimension '${redirect.to}' not found.",
                        lookup))
                    return 0
                }
                debug("Redirecting from $currentDimension to ${redirect.to}")
                redirectedWorld
            } else {
                player.method_51469()
            }
        }

        // Clears tickets left from an earlier teleport whose keep-loaded timer has not yet fired.
        // When that timer later runs, removeTrackedTicket finds nothing and does nothing.
        removeAllTrackedTickets(player.method_5667())
        // Marks the search active only after every refusal path has returned, so a refused request
        // never needs cleanup.
        activeSearches.add(player.method_5667())

        if (targetBiomeId != null) {
            // Biome search: use its specific timer.
            source.method_9226({
                val msg = config.searchingBiomeMessage.replace("{biome}", targetBiomeId.toString())
                KyoriHelper.parseToMinecraft(msg, lookup)
            }, true)
            scanForBiome(player, targetWorld, config.biomeMaxTicks, targetBiomeId, shouldGlide)
        } else {
            // Normal RTP gives up after a fixed number of chunk attempts.
            source.method_9226({
                KyoriHelper.parseToMinecraft(config.findingLocationMessage, lookup)
            }, true)
            findSafeLocation(player, targetWorld, shouldGlide, 0)
        }

        return 1
    }

    /**
     * Samples the world generator's biome source, without loading chunks, for up to
     * biomeSearchBatchSize random columns per call. It reschedules itself every 50 ms with one
     * less tick until it finds a hit or ticksRemaining reaches 0.
     */
    private fun scanForBiome(
        player: class_3222,
        world: class_3218,
        ticksRemaining: Int,
        targetBiomeId: class_2960,
        glide: Boolean,
        chunksChecked: Int = 0
    ) {
        if (player.field_13995.method_16043() || player.method_14239()) {
            cleanupSearch(player)
            return
        }
        // chunksChecked arrives here as 0 from executeRtp, so in practice ticksRemaining ends the
        // search.
        if (ticksRemaining <= 0 || chunksChecked >= MAX_CHUNKS_TO_CHECK) {
            val msg = PelnoViaConfig.config.failedBiomeMessage.replace("{biome}", targetBiomeId.toString())
            player.method_7353(KyoriHelper.parseToMinecraft(msg, player.field_13995.method_30611()), false)
            cleanupSearch(player)
            return
        }
        val config = PelnoViaConfig.config
        val biomeSource = world.method_14178().method_12129().method_12098()
        val sampler = world.method_14178().method_41248().method_42371()
        // Vertical range in quart units; quartHeight counts every quart from bottom to top
        // inclusive.
        val minQuartY = class_5742.method_33100(world.method_31607())
        val maxQuartY = class_5742.method_33100(world.method_31600() - 1)
        val quartHeight = maxQuartY - minQuartY + 1

        for (attempt in 0 until config.biomeSearchBatchSize) {
            // When the border and radius leave no valid area, the batch stops and the search waits
            // for the next round until its ticks run out.
            val (targetX, targetZ) = generateRandomCoordinates(world) ?: break

            val quartX = class_5742.method_33100(targetX)
            val quartZ = class_5742.method_33100(targetZ)
            // The Overworld option walks top-down, so a hit is found at the highest altitude where
            // the biome occurs.
            val highestYFirst = isOverworld(world) && config.overworldBiomeHighestYFirst

            // Randomize the starting quart before walking the full vertical range so most
            // columns do not always inspect the same altitude first.
            val firstQuartY = if (highestYFirst) {
                0
            } else {
                ThreadLocalRandom.current().nextInt(quartHeight)
            }

            for (verticalOffset in 0 until quartHeight) {
                val quartY = if (highestYFirst) {
                    maxQuartY - verticalOffset
                } else {
                    // The walk wraps around. For example, with quartHeight 96 and firstQuartY 40,
                    // it visits minQuartY+40 up to minQuartY+95, then minQuartY+0 up to
                    // minQuartY+39, so every quart is still checked once.
                    minQuartY + ((firstQuartY + verticalOffset) % quartHeight)
                }
                val sampledBiome = biomeSource.method_38109(quartX, quartY, quartZ, sampler)
                if (sampledBiome.method_40226(targetBiomeId)) {
                    // Middle block of the matched quart.
                    val hitY = quartY * 4 + 2
                    debug(
                        "Biome source hit target=$targetBiomeId at block X=$targetX Y=$hitY Z=$targetZ " +
                            "(quart X=$quartX Y=${class_5742.method_33100(hitY)} Z=$quartZ, " +
                            "verticalOrder=${if (highestYFirst) "highest-first" else "randomized"})"
                    )
                    // Hands over with the same tick budget and chunk count. From here on, failures
                    // walk BIOME_NEIGHBOR_OFFSETS instead of sampling again.
                    loadAndScanChunk(player, world, targetX, targetZ, hitY, targetBiomeId, ticksRemaining, glide, chunksChecked)
                    return
                }
            }
        }
        // Nothing found yet. Wait a tick, then run more biome source samples.
        scheduleTask(CHUNK_SCAN_CONTINUE_DELAY) {
            // A cancelled or ended search releases its tickets rather than sampling again.
            if (!player.method_14239() && isSearchActive(player)) scanForBiome(player, world, ticksRemaining - 1, targetBiomeId, glide, chunksChecked)
            else cleanupSearch(player)
        }
    }

    /**
     * Plain search: each call picks a fresh random column. chunksChecked counts failed chunks, so
     * up to 9 chunks are tried, with a 500 ms wait after each failure.
     */
    private fun findSafeLocation(
        player: class_3222,
        world: class_3218,
        glide: Boolean,
        chunksChecked: Int
    ) {
        if (player.field_13995.method_16043() || player.method_14239()) {
            cleanupSearch(player)
            return
        }
        if (chunksChecked >= MAX_CHUNKS_TO_CHECK) {
            player.method_7353(KyoriHelper.parseToMinecraft(PelnoViaConfig.config.failedSearchMessage, player.field_13995.method_30611()), false)
            cleanupSearch(player)
            return
        }
        // No valid area inside the border and radius fails the search at once, because retrying
        // could not help.
        val (x, z) = generateRandomCoordinates(world) ?: run {
            player.method_7353(KyoriHelper.parseToMinecraft(PelnoViaConfig.config.failedSearchMessage, player.field_13995.method_30611()), false)
            cleanupSearch(player)
            return
        }
        loadAndScanChunk(player, world, x, z, preferredY = null, restrictToBiome = null, biomeTicksRemaining = 0, glide = glide, chunksChecked = chunksChecked)
    }

    /**
     * Holds a ticket on the target chunk, anchored at the player's position when the request
     * starts, and requests the chunk. Once the future completes, it scans the chunk's columns.
     * biomeOriginChunk is null on the first biome chunk, so the hit chunk itself becomes the
     * centre for neighbour retries.
     */
    private fun loadAndScanChunk(player: class_3222, world: class_3218, targetX: Int, targetZ: Int, preferredY: Int?, restrictToBiome: class_2960?, biomeTicksRemaining: Int, glide: Boolean, chunksChecked: Int, biomeOriginChunk: class_1923? = null) {
        val targetChunkPos = class_1923(targetX shr 4, targetZ shr 4)
        val originChunk = biomeOriginChunk ?: targetChunkPos
        // Captured once; the same position must be used for every later removal of this ticket.
        val portalTarget = player.method_24515()
        if (restrictToBiome != null) {
            debug("Loading biome scan chunk X=${targetChunkPos.field_9181} Z=${targetChunkPos.field_9180}, target=$restrictToBiome, biomeHitY=${preferredY ?: "unknown"}, neighborIndex=$chunksChecked")
        }
        addTrackedTicket(player, world, targetChunkPos, portalTarget)

        val chunkManager = world.method_14178() as ServerChunkManagerAccessor
        // The last argument asks for the chunk to be created or loaded at status
        // class_2806.field_12803. The same status is the one getLoadedChunk reads with.
        val future = chunkManager.invokeGetChunkFuture(targetChunkPos.field_9181, targetChunkPos.field_9180, class_2806.field_12803, true)

        // whenComplete also runs when the future fails. In that case optionalChunk is null and the
        // failure path below takes over.
        future.whenComplete { optionalChunk, _ ->
            world.method_8503().method_40000 {
                if (world.method_8503().method_16043() || player.method_14239()) {
                    cleanupSearch(player)
                    return@method_40000
                }
                // The search ended while loading, so only this ticket needs releasing.
                if (!isSearchActive(player)) {
                    removeTrackedTicket(player.method_5667(), world, targetChunkPos, portalTarget)
                    return@method_40000
                }
                val chunk = optionalChunk?.method_57130(null)

                // Move on if the chunk couldn't be loaded or its future failed.
                if (chunk == null) {
                    continueAfterChunkFailure(player, world, targetChunkPos, portalTarget, preferredY, restrictToBiome, biomeTicksRemaining, glide, chunksChecked, originChunk)
                    return@method_40000
                }
                val dimensionSafetyProfile = getDimensionSafetyProfile(world)
                // The column list is built once per chunk and passed through every rescheduled
                // round, so later rounds continue where the last one stopped.
                val columns = getChunkScanColumns(targetChunkPos, targetX, targetZ)
                processChunkScan(
                    player, world, chunk, targetChunkPos, columns, 0, dimensionSafetyProfile,
                    preferredY, restrictToBiome, biomeTicksRemaining, glide, chunksChecked,
                    portalTarget, originChunk
                )
            }
        }
    }

    /**
     * Scans columns from nextIndex on, within the per-call column and time budget. On the first
     * safe Y it hands off to slow loading or an immediate teleport. When columns remain, it
     * schedules itself. When the list is exhausted, it counts the chunk as failed.
     */
    private fun processChunkScan(
        player: class_3222, world: class_3218, chunk: class_2791, targetChunkPos: class_1923,
        columns: List<Pair<Int, Int>>, nextIndex: Int, dimensionSafetyProfile: DimensionSafetyProfile, preferredBiomeY: Int?,
        restrictToBiome: class_2960?, biomeTicksRemaining: Int, glide: Boolean, chunksChecked: Int, portalTarget: class_2338,
        biomeOriginChunk: class_1923
    ) {
        if (world.method_8503().method_16043() || player.method_14239() || !isSearchActive(player)) {
            cleanupSearch(player)
            return
        }
        if (!isSearchActive(player)) {
            removeTrackedTicket(player.method_5667(), world, targetChunkPos, portalTarget)
            return
        }
        // The budget is checked before each column, so one column's findSafeY can overrun it.
        val deadline = System.nanoTime() + MAX_SCAN_NANOS_PER_TICK
        var i = nextIndex
        var checked = 0

        // Columns outside the teleport bounds still count toward the per-call budget.
        while (i < columns.size && checked < MAX_COLUMNS_PER_TICK && System.nanoTime() < deadline) {
            val (checkX, checkZ) = columns[i++]
            checked++

            if (!isInsideTeleportBounds(world, checkX, checkZ)) continue
            // Only biome searches with a known hit Y change the profile. Everything else uses the
            // dimension profile unchanged.
            val columnProfile = if (restrictToBiome != null && preferredBiomeY != null) {
                val surfaceY = world.method_8624(class_2902.class_2903.field_13197, checkX, checkZ)
                // A hit more than 8 blocks below the surface counts as underground. For example, a
                // hit at 30 under a surface at 70 switches the column to cave mode.
                val biomeIsUnderground = preferredBiomeY < surfaceY - 8
                if (dimensionSafetyProfile.mode == SafeSearchMode.CAVE || biomeIsUnderground) {
                    // The band only widens to reach 24 blocks around the hit, clamped to the world
                    // floor and ceiling. For example, a profile of 32 to 120 with a hit at 20
                    // becomes -4 to 120, if the floor allows it.
                    val caveMin = minOf(
                        dimensionSafetyProfile.minY,
                        (preferredBiomeY - 24).coerceAtLeast(world.method_31607() + 2)
                    )
                    val caveMax = maxOf(
                        dimensionSafetyProfile.maxY,
                        (preferredBiomeY + 24).coerceAtMost(world.method_31600() - 3)
                    )
                    dimensionSafetyProfile.copy(
                        mode = SafeSearchMode.CAVE,
                        minY = caveMin,
                        maxY = caveMax
                    )
                } else {
                    dimensionSafetyProfile
                }
            } else {
                dimensionSafetyProfile
            }
            val safeY = findSafeY(
                world, checkX, checkZ, columnProfile,
                restrictToBiome, preferredBiomeY
            )
            // The chunk's ticket stays held: slow loading moves it to the final position, and
            // teleportPlayer releases it later.
            if (safeY != null) {
                if (PelnoViaConfig.config.slowLoadOptions.enabled) {
                    startSlowLoad(player, world, checkX, safeY, checkZ, glide, portalTarget)
                } else {
                    teleportPlayer(player, world, checkX, safeY, checkZ, glide, listOf(targetChunkPos), portalTarget)
                }
                return
            }
        }
        // If columns remain, continue the scan on a later tick.
        if (i < columns.size) {
            // Takes the next round after CHUNK_SCAN_CONTINUE_DELAY. If the search was cancelled
            // meanwhile, only this chunk's ticket is released.
            scheduleTask(CHUNK_SCAN_CONTINUE_DELAY) {
                if (isSearchActive(player)) processChunkScan(
                    player, world, chunk, targetChunkPos, columns, i, dimensionSafetyProfile,
                    preferredBiomeY, restrictToBiome, biomeTicksRemaining,
                    glide, chunksChecked, portalTarget, biomeOriginChunk
                )
                else removeTrackedTicket(player.method_5667(), world, targetChunkPos, portalTarget)
            }
            return
        }
        // Every column was rejected.
        continueAfterChunkFailure(player, world, targetChunkPos, portalTarget, preferredBiomeY, restrictToBiome, biomeTicksRemaining, glide, chunksChecked, biomeOriginChunk)
    }

    /**
     * Counts the chunk as one failed attempt, then moves on after CHUNK_FAILURE_DELAY. A biome
     * search moves to the next neighbour of the hit chunk; a plain search moves to a new random
     * column.
     */
    private fun continueAfterChunkFailure(player: class_3222, world: class_3218, targetChunkPos: class_1923, portalTarget: class_2338, preferredBiomeY: Int?, restrictToBiome: class_2960?, biomeTicksRemaining: Int, glide: Boolean, chunksChecked: Int, biomeOriginChunk: class_1923) {
        // Release this chunk's loading ticket before waiting for the next move. This ensures
        // a failed chunk does not remain kept loaded until the search/player cleanup ends.
        removeTrackedTicket(player.method_5667(), world, targetChunkPos, portalTarget)
        // Wait briefly before trying the next chunk.
        val nextChunksChecked = chunksChecked + 1
        scheduleTask(CHUNK_FAILURE_DELAY) {
            if (world.method_8503().method_16043() || player.method_14239() || !isSearchActive(player)) {
                cleanupSearch(player)
                return@scheduleTask
            }
            if (restrictToBiome != null) {
                // With 9 offsets, indexes 1 to 8 are the neighbours around the hit chunk, since
                // index 0 was the hit chunk itself. Reaching index 9 ends the biome search with
                // the failure message.
                if (nextChunksChecked < BIOME_NEIGHBOR_OFFSETS.size) {
                    val (xOffset, zOffset) = BIOME_NEIGHBOR_OFFSETS[nextChunksChecked]
                    val nextChunk = class_1923(biomeOriginChunk.field_9181 + xOffset, biomeOriginChunk.field_9180 + zOffset)
                    // Scans from the neighbour's centre column: block minimum plus 8 on each axis.
                    loadAndScanChunk(player, world, nextChunk.method_8326() + 8, nextChunk.method_8328() + 8, preferredBiomeY, restrictToBiome, biomeTicksRemaining, glide, nextChunksChecked, biomeOriginChunk)
                } else {
                    val msg = PelnoViaConfig.config.failedBiomeMessage.replace("{biome}", restrictToBiome.toString())
                    player.method_7353(KyoriHelper.parseToMinecraft(msg, player.field_13995.method_30611()), false)
                    cleanupSearch(player)
                }
            } else {
                // Here nextChunksChecked can reach MAX_CHUNKS_TO_CHECK, which findSafeLocation
                // turns into the failure message.
                findSafeLocation(player, world, glide, nextChunksChecked)
            }
        }
    }

    /**
     * Prepares the preload around the chosen spot. The destination chunk's ticket is re-anchored
     * at the final block, and the square of neighbour chunks around it is queued for
     * processNextChunkLoad.
     */
    private fun startSlowLoad(
        player: class_3222,
        world: class_3218,
        finalX: Int,
        finalY: Int,
        finalZ: Int,
        glide: Boolean,
        originalTicketAnchor: class_2338
    ) {
        if (world.method_8503().method_16043() || player.method_14239()) {
            cleanupSearch(player)
            return
        }
        if (!isSearchActive(player)) {
            cleanupSearch(player)
            return
        }
        val radius = PelnoViaConfig.config.slowLoadOptions.radius
        val targetChunkPos = class_1923(finalX shr 4, finalZ shr 4)

        // Move the destination chunk's ticket from the original anchor to the target position.
        val portalTarget = class_2338(finalX, finalY, finalZ)
        // Adds the new ticket before removing the old one, so the chunk is never without a ticket
        // between the two calls.
        addTrackedTicket(player, world, targetChunkPos, portalTarget)
        removeTrackedTicket(player.method_5667(), world, targetChunkPos, originalTicketAnchor)

        val chunksToLoad = LinkedList<class_1923>()
        val loadedChunks = mutableListOf<class_1923>()

        // Add the central chunk to the list of the 'already loaded' chunks.
        loadedChunks.add(targetChunkPos)

        // Radius r queues (2r+1)² − 1 neighbours; for example, radius 2 gives 24. Radius 0 queues
        // none, and the teleport follows at once.
        for (dx in -radius..radius) {
            for (dz in -radius..radius) {
                if (dx == 0 && dz == 0) continue
                chunksToLoad.add(class_1923(targetChunkPos.field_9181 + dx, targetChunkPos.field_9180 + dz))
            }
        }
        val totalChunks = chunksToLoad.size
        debug("Starting preload in dimension=${world.method_27983().method_29177()}, centerChunk=${targetChunkPos.field_9181},${targetChunkPos.field_9180}, radius=$radius, neighborChunks=$totalChunks")

        processNextChunkLoad(player, world, chunksToLoad, totalChunks, finalX, finalY, finalZ, glide, loadedChunks, portalTarget)
    }

    /**
     * Loads one queued chunk per call, strictly one after another. The next chunk is requested
     * only after the previous one completed and loadDelayMillis passed. Any failed chunk aborts
     * the whole teleport.
     */
    private fun processNextChunkLoad(
        player: class_3222,
        world: class_3218,
        queue: LinkedList<class_1923>,
        total: Int,
        finalX: Int,
        finalY: Int,
        finalZ: Int,
        glide: Boolean,
        loadedChunks: MutableList<class_1923>,
        portalTarget: class_2338
    ) {
        if (world.method_8503().method_16043() || player.method_14239()) {
            cleanupSearch(player)
            return
        }
        if (!isSearchActive(player)) {
            cleanupSearch(player)
            return
        }
        // The empty check comes before any division, so a total of 0 never reaches the percent
        // calculation.
        if (queue.isEmpty()) {
            teleportPlayer(player, world, finalX, finalY, finalZ, glide, loadedChunks, portalTarget)
            return
        }
        val chunkToLoad = queue.poll()
        // The count includes the chunk just polled. For example, with a total of 24, the first
        // call shows 1/24 and 4 percent, truncated from 4.16, and the last call shows 24/24 and
        // 100.
        val current = total - queue.size
        val percent = ((current.toDouble() / total) * 100).toInt()

        val msgStr = PelnoViaConfig.config.slowLoadMessage
            .replace("{percent}", percent.toString())
            .replace("{current}", current.toString())
            .replace("{total}", total.toString())
        player.method_7353(KyoriHelper.parseToMinecraft(msgStr, player.field_13995.method_30611()), true)

        val chunkManager = world.method_14178() as ServerChunkManagerAccessor
        // Each neighbour is anchored at the same final position as the centre chunk, so the one
        // delayed removal in teleportPlayer releases all of them.
        addTrackedTicket(player, world, chunkToLoad, portalTarget)
        val future = chunkManager.invokeGetChunkFuture(chunkToLoad.field_9181, chunkToLoad.field_9180, class_2806.field_12803, true)

        // thenAccept only runs on normal completion; a failed future reaches the exceptionally
        // block below.
        future.thenAccept { optionalChunk ->
            world.method_8503().method_40000 {
                if (world.method_8503().method_16043() || player.method_14239()) {
                    cleanupSearch(player)
                    return@method_40000
                }
                if (!isSearchActive(player)) {
                    cleanupSearch(player)
                    return@method_40000
                }
                val chunk = optionalChunk.method_57130(null)

                // If chunk loading fails, abort the search entirely.
                if (chunk == null) {
                    LOGGER.warn("[RTP-Preload] Failed to obtain FULL chunk X={} Z={} in dimension={}",
                        chunkToLoad.field_9181, chunkToLoad.field_9180, world.method_27983().method_29177())
                    player.method_7353(KyoriHelper.parseToMinecraft(PelnoViaConfig.config.failedSearchMessage, player.field_13995.method_30611()), false)
                    cleanupSearch(player)
                    return@method_40000
                }
                // Records the chunk for the later ticket release. loadedChunks already holds the
                // centre chunk, hence size − 1 neighbours in the log line.
                loadedChunks.add(chunkToLoad)
                debug("Preloaded FULL chunk X=${chunkToLoad.field_9181} Z=${chunkToLoad.field_9180} in dimension=${world.method_27983().method_29177()} (${loadedChunks.size - 1}/$total neighbors)")

                val delay = PelnoViaConfig.config.slowLoadOptions.loadDelayMillis
                // With a zero delay, the next load is requested directly, still inside this
                // executor task.
                if (delay > 0) {
                    scheduleTask(delay) {
                        if (isSearchActive(player)) processNextChunkLoad(
                            player, world, queue, total, finalX, finalY, finalZ,
                            glide, loadedChunks, portalTarget
                        )
                        else cleanupSearch(player)
                    }
                } else {
                    processNextChunkLoad(player, world, queue, total, finalX, finalY, finalZ, glide, loadedChunks, portalTarget)
                }
            }
        }.exceptionally { ex ->
            world.method_8503().method_40000 {
                // After logging, reports and cleans up only if the search is still active, so an
                // already-ended search is not reported twice.
                LOGGER.error("[RTP-Preload] Exception loading chunk X=${chunkToLoad.field_9181} Z=${chunkToLoad.field_9180} in dimension=${world.method_27983().method_29177()}", ex)
                if (isSearchActive(player)) {
                    player.method_7353(KyoriHelper.parseToMinecraft(PelnoViaConfig.config.failedSearchMessage, player.field_13995.method_30611()), false)
                    cleanupSearch(player)
                }
            }
            null
        }
    }

    // Resolves a safe Y using the world's dimension safety profile, so it may select a
    // cave position.
    private fun findSafeY(world: class_3218, x: Int, z: Int): Int? {
        val profile = getDimensionSafetyProfile(world)
        return findSafeY(world, x, z, profile)
    }
    /**
     * Dimensions whose diagnostics were already logged; add returns true only the first time, so
     * each dimension is logged once.
     */
    private val dimensionTypeLogged = ConcurrentHashMap.newKeySet<class_5321<class_1937>>()

    /**
     * Dispatches on the profile's mode. Surface mode additionally requires method_8311 sky checks
     * only in the Overworld. Cave mode alone uses preferredY to order its candidates.
     */
    private fun findSafeY(
        world: class_3218,
        x: Int,
        z: Int,
        profile: DimensionSafetyProfile,
        restrictToBiome: class_2960? = null,
        preferredY: Int? = null
    ): Int? {
        if (dimensionTypeLogged.add(world.method_27983())) {
            LOGGER.info("[RTP-DimCheck] World: ${world.method_27983().method_29177()}")
            LOGGER.info("[RTP-DimCheck] hasCeiling(): ${world.method_8597().comp_643()}")
            LOGGER.info("[RTP-DimCheck] dimension type: ${world.method_40134().method_40230().map { it.method_29177() }.orElse(null)}")
            LOGGER.info(
                "[RTP-DimCheck] Using ${profile.mode} safe-Y logic between y=${profile.minY}..${profile.maxY}, allowGlide=${profile.allowGlide}"
            )
        }
        // Each mode returns the first Y that passes isSafeTeleportSpot and the biome check, or
        // null.
        return when (profile.mode) {
            SafeSearchMode.SURFACE -> findSafeYSurface(
                world,
                x,
                z,
                requireSky = isOverworld(world),
                minY = profile.minY,
                maxY = profile.maxY,
                restrictToBiome = restrictToBiome
            )
            SafeSearchMode.CAVE -> findSafeYCave(
                world,
                x,
                z,
                profile.minY,
                profile.maxY,
                restrictToBiome,
                preferredY
            )
            SafeSearchMode.FLOATING -> findSafeYFloating(
                world,
                x,
                z,
                profile.minY,
                profile.maxY,
                restrictToBiome
            )
        }
    }

    /**
     * Tests a single Y, the method_8624 heightmap value. It fails when that Y is outside the band
     * or at or above method_31600(). When requireSky is set, it also fails below method_8615() or
     * when method_8311 is false at that spot.
     */
    private fun findSafeYSurface(
        world: class_3218,
        x: Int,
        z: Int,
        requireSky: Boolean,
        minY: Int,
        maxY: Int,
        restrictToBiome: class_2960?
    ): Int? {
        val surfaceY = world.method_8624(class_2902.class_2903.field_13197, x, z)
        if (surfaceY < minY || surfaceY > maxY || surfaceY >= world.method_31600()) return null
        if (requireSky && surfaceY < world.method_8615()) return null
        if (requireSky && !world.method_8311(class_2338(x, surfaceY, z))) return null
        return surfaceY.takeIf { isSafeTeleportSpot(world, x, it, z) && isRequestedBiome(world, x, it, z, restrictToBiome) }
    }

    /**
     * Walks down at most 48 blocks from the heightmap value, capped by maxY. For example, a
     * surface of 70 with a band of 2 to 250 tests 70 down to 22.
     */
    private fun findSafeYFloating(
        world: class_3218,
        x: Int,
        z: Int,
        minY: Int,
        maxY: Int,
        restrictToBiome: class_2960?
    ): Int? {
        val surfaceY = world.method_8624(class_2902.class_2903.field_13197, x, z)
        // A column whose top lies below minY has nothing to test.
        val startY = surfaceY.coerceAtMost(maxY)
        if (startY < minY) return null
        val endY = (startY - 48).coerceAtLeast(minY)
        for (y in startY downTo endY) {
            if (isSafeTeleportSpot(world, x, y, z) && isRequestedBiome(world, x, y, z, restrictToBiome)) {
                return y
            }
        }
        return null
    }

    /**
     * Tries up to MAX_CAVE_Y_CHECKS_PER_COLUMN heights. Block safety is checked before the biome,
     * so the debug log records each safe spot that was rejected only for its biome.
     */
    private fun findSafeYCave(
        world: class_3218,
        x: Int,
        z: Int,
        minY: Int,
        maxY: Int,
        restrictToBiome: class_2960?,
        preferredY: Int? = null
    ): Int? {
        for (y in getCaveYCandidates(minY, maxY, preferredY)) {
            if (isSafeTeleportSpot(world, x, y, z)) {
                val biome = world.method_23753(class_2338(x, y, z))
                val actualBiome = biome.method_40230().map { it.method_29177().toString() }.orElse("<unregistered>")
                val accepted = restrictToBiome == null || biome.method_40226(restrictToBiome)
                debug(
                    "Cave geometry safe at X=$x Y=$y Z=$z; actualBiome=$actualBiome, " +
                        "targetBiome=${restrictToBiome ?: "any"}, result=${if (accepted) "ACCEPT" else "REJECT_WRONG_BIOME"}"
                )
                if (accepted) return y
            }
        }
        debug("No cave safe Y found at X=$x Z=$z between y=$minY-$maxY")
        return null
    }

    /**
     * No restriction accepts any biome; otherwise the biome at that exact block must match.
     */
    private fun isRequestedBiome(
        world: class_3218,
        x: Int,
        y: Int,
        z: Int,
        restrictToBiome: class_2960?
    ): Boolean {
        return restrictToBiome == null ||
            world.method_23753(class_2338(x, y, z)).method_40226(restrictToBiome)
    }

    /**
     * Needs ground below, the feet and head blocks free, and at least two of the four side
     * positions that also have room for a body at feet and head height.
     */
    private fun isSafeTeleportSpot(world: class_3218, x: Int, y: Int, z: Int): Boolean {
        // Keeps the ground block one below and the space up to y+2 inside the world's height
        // range.
        if (y <= world.method_31607() || y + 2 >= world.method_31600()) return false

        val ground = class_2338(x, y - 1, z)
        if (!isSafeGround(world, ground)) return false

        val feet = class_2338(x, y, z)
        if (!isSafeBodySpace(world, feet)) return false

        val head = feet.method_10084()
        if (!isSafeBodySpace(world, head)) return false

        // Require at least two of the four horizontal neighbours to have room for the
        // player, so the spot is not boxed in by walls.
        val horizontalOffsets = listOf(
            1 to 0,
            -1 to 0,
            0 to 1,
            0 to -1
        )
        val adjacentOpenFaces = horizontalOffsets.count { (dx, dz) ->
            val sideFeet = class_2338(x + dx, y, z + dz)
            isSafeBodySpace(world, sideFeet) && isSafeBodySpace(world, sideFeet.method_10084())
        }
        return adjacentOpenFaces >= 2
    }

    /**
     * A ground block fails when it holds a fluid state other than method_15769, when it carries
     * tag class_3481.field_15503, or when it is in unsafeGroundBlocks. Otherwise it needs
     * method_26216 to be true. A block in an unloaded chunk fails outright.
     */
    private fun isSafeGround(world: class_3218, pos: class_2338): Boolean {
        val state = getLoadedBlockState(world, pos) ?: return false
        if (!state.method_26227().method_15769()) return false
        if (state.method_26164(class_3481.field_15503)) return false
        if (state.method_26204() in unsafeGroundBlocks) return false
        return state.method_26216(world, pos)
    }

    /**
     * Mirrors isSafeGround: the same fluid test and its own block set, but method_26216 must be
     * false, so one block can never pass both tests.
     */
    private fun isSafeBodySpace(world: class_3218, pos: class_2338): Boolean {
        val state = getLoadedBlockState(world, pos) ?: return false
        if (!state.method_26227().method_15769()) return false
        if (state.method_26204() in unsafeBodyBlocks) return false
        return !state.method_26216(world, pos)
    }

    /**
     * Null when the chunk is not loaded, which every safety check treats as unsafe.
     */
    private fun getLoadedBlockState(world: class_3218, pos: class_2338): class_2680? {
        return getLoadedChunk(world, pos)?.method_8320(pos)
    }

    /**
     * The method_12123 check comes first, and the lookup then passes false as its last argument,
     * the opposite of the true used when chunk futures are requested.
     */
    private fun getLoadedChunk(world: class_3218, pos: class_2338): class_2791? {
        val chunkX = pos.method_10263() shr 4
        val chunkZ = pos.method_10260() shr 4
        if (!world.method_14178().method_12123(chunkX, chunkZ)) return null
        return world.method_14178().method_12121(chunkX, chunkZ, class_2806.field_12803, false)
    }

    /**
     * Builds the band and mode for a world. The first dimensionSafetyRules entry whose pattern
     * matches the world id supplies overrides. Any missing field falls back to inference or mode
     * defaults, and both bounds are clamped into the world's height range.
     */
    private fun getDimensionSafetyProfile(world: class_3218): DimensionSafetyProfile {
        val rule = PelnoViaConfig.config.dimensionSafetyRules
            .firstOrNull { matchesPattern(world.method_27983().method_29177().toString(), it.dimension) }
        val inferredMode = inferSafeSearchMode(world)
        // A mode string that parseSafeSearchMode does not recognise is ignored in favour of the
        // inferred mode.
        val mode = parseSafeSearchMode(rule?.mode) ?: inferredMode
        // For example, with a world spanning -64 to 320 and no rule in surface mode, the band is
        // -62 to 317. maxY below is raised to minY, so a rule with min above max collapses to a
        // single Y instead of an empty band.
        val minY = maxOf(world.method_31607() + 2, rule?.minY ?: defaultMinY(world, mode))
        val maxY = minOf(world.method_31600() - 3, rule?.maxY ?: defaultMaxY(world, mode))
        return DimensionSafetyProfile(
            mode = mode,
            allowGlide = rule?.allowGlide ?: (mode != SafeSearchMode.CAVE),
            minY = minY,
            maxY = maxOf(minY, maxY)
        )
    }

    /**
     * Checked in order: the value logged as hasCeiling() wins over the End check.
     */
    private fun inferSafeSearchMode(world: class_3218): SafeSearchMode = when {
        world.method_8597().comp_643() -> SafeSearchMode.CAVE
        isEndLike(world) -> SafeSearchMode.FLOATING
        else -> SafeSearchMode.SURFACE
    }

    /**
     * Case-insensitive; each mode accepts its own name or a dimension alias.
     */
    private fun parseSafeSearchMode(mode: String?): SafeSearchMode? = when (mode?.lowercase()) {
        "surface", "overworld" -> SafeSearchMode.SURFACE
        "cave", "nether" -> SafeSearchMode.CAVE
        "floating", "end" -> SafeSearchMode.FLOATING
        else -> null
    }

    /**
     * Cave mode starts 8 blocks above the floor, or at fixed Y 32 for nether-like ids; the other
     * modes start 2 above the floor.
     */
    private fun defaultMinY(world: class_3218, mode: SafeSearchMode): Int {
        return if (mode == SafeSearchMode.CAVE) {
            if (isNetherLike(world)) 32 else world.method_31607() + 8
        } else {
            world.method_31607() + 2
        }
    }

    /**
     * Cave mode stops 8 below the top, or at fixed Y 120 for nether-like ids; the other modes stop
     * 3 below the top.
     */
    private fun defaultMaxY(world: class_3218, mode: SafeSearchMode): Int {
        return if (mode == SafeSearchMode.CAVE) {
            if (isNetherLike(world)) 120 else world.method_31600() - 8
        } else {
            world.method_31600() - 3
        }
    }

    // Scan the preferred column first, then a random sample of the chunk's inner columns.
    private fun getChunkScanColumns(
        chunkPos: class_1923,
        preferredX: Int,
        preferredZ: Int
    ): List<Pair<Int, Int>> {
        // Only the inner 14 by 14 columns, offsets 1 to 14, are used, so every later neighbour
        // check stays inside this chunk.
        val columns = ArrayList<Pair<Int, Int>>(16 * 16)
        // Clamped into the inner area. For example, in chunk X 3, whose blocks run 48 to 63, a
        // target X of 48 becomes 49.
        val preferred = preferredX.coerceIn(chunkPos.method_8326() + 1, chunkPos.method_8326() + 14) to
            preferredZ.coerceIn(chunkPos.method_8328() + 1, chunkPos.method_8328() + 14)
        columns += preferred
        for (dx in 1..14) {
            for (dz in 1..14) {
                val column = chunkPos.method_8326() + dx to chunkPos.method_8328() + dz
                if (column != preferred) columns += column
            }
        }
        // Takes the preferred column out so that shuffling cannot move it, then puts it back at
        // the front. The other 195 columns are shuffled, and the first 63 of them are kept.
        val preferredColumn = columns.removeAt(0)
        columns.shuffle(ThreadLocalRandom.current())
        columns.add(0, preferredColumn)
        return columns.take(MAX_COLUMNS_PER_CHUNK)
    }

    // Order Y levels outward from the preferred Y (or top-down without one), then keep the
    // first few and a random sample of the rest.
    private fun getCaveYCandidates(minY: Int, maxY: Int, preferredY: Int? = null): List<Int> {
        val allYValues = ArrayList<Int>(maxY - minY + 1)
        // For example, with a band of 32 to 120 and preferred 64, the order is 64, 63, 65, 62, 66
        // and so on. When one side reaches the band edge, only the other side keeps growing.
        if (preferredY != null) {
            val clampedPreferredY = preferredY.coerceIn(minY, maxY)
            allYValues += clampedPreferredY
            var distance = 1
            while (clampedPreferredY - distance >= minY || clampedPreferredY + distance <= maxY) {
                if (clampedPreferredY - distance >= minY) allYValues += clampedPreferredY - distance
                if (clampedPreferredY + distance <= maxY) allYValues += clampedPreferredY + distance
                distance++
            }
        } else {
            // Without a preferred Y, scan from the top of the band down.
            for (y in maxY downTo minY) allYValues += y
        }
        // A band of 48 or fewer levels is checked completely.
        if (allYValues.size <= MAX_CAVE_Y_CHECKS_PER_COLUMN) return allYValues
        val sampled = ArrayList<Int>(MAX_CAVE_Y_CHECKS_PER_COLUMN)
        // Keeps the 32 nearest levels when there is a preferred Y, otherwise the top 12. In the
        // example above, the first 32 cover 48 to 79, and 16 random levels from the remaining 57
        // fill the 48 slots.
        val anchoredCount = minOf(preferredY?.let { 32 } ?: 12, allYValues.size)
        sampled += allYValues.take(anchoredCount)
        val remainingSlots = MAX_CAVE_Y_CHECKS_PER_COLUMN - sampled.size
        sampled += allYValues.drop(anchoredCount).shuffled(ThreadLocalRandom.current()).take(remainingSlots)
        return sampled
    }

    /**
     * Glide permission comes from the rule's allowGlide, or else is allowed in every mode except
     * cave.
     */
    private fun canGlideInWorld(world: class_3218): Boolean {
        return getDimensionSafetyProfile(world).allowGlide
    }

    /**
     * Compares the exact registry key, so other dimensions never count as the Overworld.
     */
    private fun isOverworld(world: class_3218): Boolean {
        return world.method_27983() == class_1937.field_25179
    }

    /**
     * Matches the vanilla key or any id containing nether, ignoring case.
     */
    private fun isNetherLike(world: class_3218): Boolean {
        val id = world.method_27983().method_29177().toString()
        return world.method_27983() == class_1937.field_25180 || id.contains("nether", ignoreCase = true)
    }

    /**
     * Matches the vanilla key or any id containing end in any position, ignoring case.
     */
    private fun isEndLike(world: class_3218): Boolean {
        val id = world.method_27983().method_29177().toString()
        return world.method_27983() == class_1937.field_25181 || id.contains("end", ignoreCase = true)
    }

    // Checks that the column above the spot is open up to the glide launch height.
    private fun hasGlideClearance(world: class_3218, x: Int, safeY: Int, z: Int): Boolean {
        // A height of 0 or less needs no clearance.
        val rise = PelnoViaConfig.config.glidingOptions.teleportHeight.coerceAtLeast(0)
        if (rise == 0) return true
        // For example, a height of 20 at safeY 64 gives a topY of 84, if that is below the world's
        // top minus 2. The loop then checks 66 to 85; 64 and 65 were already checked by
        // isSafeTeleportSpot.
        val topY = (safeY + rise).coerceAtMost(world.method_31600() - 2)
        if (topY <= safeY) return false
        for (y in (safeY + 2)..(topY + 1)) {
            if (!isSafeBodySpace(world, class_2338(x, y, z))) return false
        }
        return true
    }
    /**
     * Final step. It re-checks the spot with the current blocks, teleports to the block centre,
     * and then either schedules a glide or applies two effects. It records the cooldown and ends
     * the search, but keeps the chunk tickets until keepLoadedSeconds have passed.
     */
    private fun teleportPlayer(player: class_3222, world: class_3218, x: Int, y: Int, z: Int, glide: Boolean, preloadedChunks: List<class_1923>, ticketTarget: class_2338?) {
        if (world.method_8503().method_16043() || player.method_14239()) {
            cleanupSearch(player)
            return
        }
        val config = PelnoViaConfig.config

        // Only glide when the launch path above the spot is clear.
        val canUseGlide = glide && canGlideInWorld(world) && hasGlideClearance(world, x, y, z)
        // The target is raised by the configured height and capped 2 below the top. The cooldown
        // and message still report the ground Y.
        val teleportTargetY = if (canUseGlide) {
            (y + config.glidingOptions.teleportHeight).coerceAtMost(world.method_31600() - 2).toDouble()
        } else {
            y.toDouble()
        }
        if (glide && canGlideInWorld(world) && !canUseGlide) {
            debug("Disabling glide at X=$x Y=$y Z=$z because the vertical launch path is obstructed")
        }

        // The spot is checked again, because blocks may have changed during the preload delays. A
        // spot that has become unsafe fails the search rather than teleporting.
        if (isInsideTeleportBounds(world, x, z) && isSafeTeleportSpot(world, x, y, z)) {
            player.method_14251(world, x + 0.5, teleportTargetY, z + 0.5, player.method_36454(), player.method_36455())

            if (canUseGlide) {
                // Start gliding on the next tick, after the teleport.
                scheduleTask(50L) {
                    // Skipped if the player has since moved to another world or a method_14239
                    // check fires.
                    if (!world.method_8503().method_16043() && !player.method_14239() && player.method_51469() == world) {
                        GlidingManager.startGliding(player)
                    }
                }
            } else {
                // Without glide, two effects from class_1294 are applied for 200 with amplifiers
                // 255 and 2, both with the false/false flags.
                player.method_6092(class_1293(class_1294.field_5907, 200, 255, false, false))
                player.method_6092(class_1293(class_1294.field_5924, 200, 2, false, false))
            }

            val msg = config.teleportSuccessMessage
                .replace("{x}", x.toString())
                .replace("{y}", y.toString())
                .replace("{z}", z.toString())
            player.method_7353(KyoriHelper.parseToMinecraft(msg, player.field_13995.method_30611()), false)

            // The cooldown starts only on a successful teleport; failed searches do not start it.
            cooldowns[player.method_5667()] = System.currentTimeMillis()
            finishSearch(player)

            // On the direct path, preloadedChunks is the scanned chunk and ticketTarget is the
            // anchor from loadAndScanChunk. On the slow path, every loaded chunk shares the
            // final-position anchor. Either way, the removal keys match the keys that were added.
            if (preloadedChunks.isNotEmpty() && ticketTarget != null) {
                val keepLoadedDuration = config.slowLoadOptions.keepLoadedSeconds * 1000L
                debug("Scheduling chunk ticket removal in ${keepLoadedDuration}ms for ${preloadedChunks.size} chunks.")
                // The removal goes by player UUID, so it still runs after a disconnect. It then
                // finds nothing, because cleanupSearch already released everything.
                scheduleTask(keepLoadedDuration) {
                    if (world.method_8503().method_16043()) {
                        return@scheduleTask
                    }
                    preloadedChunks.forEach { removeTrackedTicket(player.method_5667(), world, it, ticketTarget) }
                    debug("Removed preload tickets.")
                }
            }
        } else {
            player.method_7353(KyoriHelper.parseToMinecraft(config.failedSearchMessage, player.field_13995.method_30611()), false)
            cleanupSearch(player)
        }
    }

    /**
     * Inclusive on both ends, hence the +1 for nextInt's exclusive upper bound.
     */
    private fun generateRandomCoordinates(world: class_3218): Pair<Int, Int>? {
        val random = ThreadLocalRandom.current()
        val bounds = getTeleportCoordinateBounds(world) ?: return null
        val x = random.nextInt(bounds.minX, bounds.maxX + 1)
        val z = random.nextInt(bounds.minZ, bounds.maxZ + 1)
        return Pair(x, z)
    }

    private fun isInsideTeleportBounds(world: class_3218, x: Int, z: Int): Boolean {
        val bounds = getTeleportCoordinateBounds(world) ?: return false
        return x in bounds.minX..bounds.maxX && z in bounds.minZ..bounds.maxZ
    }

    private fun getTeleportCoordinateBounds(world: class_3218): CoordinateBounds? {
        // A negative radius is treated as 0, leaving only the centre block if the border allows
        // it.
        val radius = PelnoViaConfig.config.rtpRadius.coerceAtLeast(0)
        val border = world.method_8621()
        // Keeps picks 16 blocks inside the border on each side.
        val safetyBuffer = 16
        val centerX = floor(border.method_11964()).toInt()
        val centerZ = floor(border.method_11980()).toInt()

        // For example, a centre of 0 with radius 5000 and border edges at ±3000 gives X from -2984
        // to 2984.
        val minX = max(centerX - radius, ceil(border.method_11976()).toInt() + safetyBuffer)
        val maxX = min(centerX + radius, floor(border.method_11963()).toInt() - safetyBuffer)
        val minZ = max(centerZ - radius, ceil(border.method_11958()).toInt() + safetyBuffer)
        val maxZ = min(centerZ + radius, floor(border.method_11977()).toInt() - safetyBuffer)

        // Null when the border is too narrow for the buffer, for example when its width is less
        // than 32 blocks. Callers treat this as no valid area.
        if (minX > maxX || minZ > maxZ) return null
        return CoordinateBounds(minX, maxX, minZ, maxZ)
    }

    /**
     * Inclusive block coordinate ranges on X and Z.
     */
    private data class CoordinateBounds(
        val minX: Int,
        val maxX: Int,
        val minZ: Int,
        val maxZ: Int
    )

    // Blocks the player should not stand on.
    private val unsafeGroundBlocks = setOf(
        class_2246.field_10092,
        class_2246.field_10029,
        class_2246.field_17350,
        class_2246.field_23860,
        class_2246.field_10164,
        class_2246.field_10036,
        class_2246.field_22089,
        class_2246.field_9987,
        class_2246.field_27879,
        class_2246.field_16999,
        class_2246.field_10606
    )

    // Blocks the player's feet or head should not occupy.
    private val unsafeBodyBlocks = setOf(
        class_2246.field_10029,
        class_2246.field_17350,
        class_2246.field_23860,
        class_2246.field_10164,
        class_2246.field_10036,
        class_2246.field_22089,
        class_2246.field_27879,
        class_2246.field_16999,
        class_2246.field_10606
    )

    /**
     * A resolved search band with minY ≤ maxY, both within the world's height range, plus whether
     * gliding is permitted.
     */
    private data class DimensionSafetyProfile(
        val mode: SafeSearchMode,
        val allowGlide: Boolean,
        val minY: Int,
        val maxY: Int
    )

    /**
     * SURFACE tests one heightmap Y per column, CAVE tests a sampled set of Y levels, and FLOATING
     * walks down from the surface.
     */
    private enum class SafeSearchMode {
        SURFACE,
        CAVE,
        FLOATING
    }
}
