package com.vallatia.lyricon.hyper.root.plugin

import android.content.SharedPreferences
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.plugin.api.LyricProcessorExtension
import com.vallatia.lyricon.hyper.plugin.api.PluginLine
import com.vallatia.lyricon.hyper.plugin.api.PluginMediaInfo
import com.vallatia.lyricon.hyper.plugin.api.PluginProcessingContext
import com.vallatia.lyricon.hyper.plugin.api.PluginSong
import com.vallatia.lyricon.hyper.plugin.api.PluginSongResult
import com.vallatia.lyricon.hyper.plugin.api.PluginWord
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the registered lyric processors on each new song inside SystemUI. Every processor runs on
 * the runtime's worker threads with [timeoutMillis] to answer (runPluginProcessorCancellable): a
 * processor that throws or overruns is logged under its plugin's tag and skipped, the song goes on
 * to the next one. Cancelling the caller (a newer song arrived) interrupts the running processor.
 * Results are cached per song and plugin set, unless a processor timed out; a plugin's preference
 * change drops the cache.
 */
class PluginRuntime(
    val registry: PluginExtensionRegistry = PluginExtensionRegistry(),
    val cache: PluginCacheCoordinator = PluginCacheCoordinator(),
    var timeoutMillis: Long = DEFAULT_TIMEOUT_MS,
) {
    private val executor: ExecutorService = Executors.newCachedThreadPool(::newThread)
    private val preferenceListeners = ConcurrentHashMap<String, SharedPreferences.OnSharedPreferenceChangeListener>()

    fun register(plugin: LoadedPlugin) {
        registry.register(plugin)?.let { dropListener(it) }
        plugin.preferences?.let { prefs ->
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, key -> onPluginPreferenceChanged(plugin, p, key) }
            preferenceListeners[plugin.id] = listener
            prefs.registerOnSharedPreferenceChangeListener(listener)
        }
        RuntimePluginLogger(plugin.id).info("loaded v${plugin.version}, ${plugin.processors.size} processor(s)")
    }

    fun unregister(id: String) {
        registry.unregister(id)?.let { dropListener(it) }
    }

    private fun dropListener(plugin: LoadedPlugin) {
        preferenceListeners.remove(plugin.id)?.let { plugin.preferences?.unregisterOnSharedPreferenceChangeListener(it) }
    }

    /** A plugin's settings changed: what it computed before may no longer hold. */
    fun onPluginPreferenceChanged(plugin: LoadedPlugin, preferences: SharedPreferences?, key: String?) {
        cache.clear()
        RuntimePluginLogger(plugin.id).debug("preference $key changed, results dropped")
    }

    /** The song after every processor, or null when none changed it (or none is registered). */
    suspend fun processSong(song: Song, media: PluginMediaInfo? = null): Song? =
        process(song, media)?.let { song.withPluginSong(it.result.song) }

    internal suspend fun process(song: Song, media: PluginMediaInfo?): PluginProcessingResult? {
        val processors = registry.processors()
        if (processors.isEmpty()) return null
        val key = PluginProcessingRequestKey(song.hashCode(), registry.signature())
        when (val cached = cache.lookup(key)) {
            PluginCacheCoordinator.NONE -> Unit
            PluginCacheCoordinator.NO_CHANGE -> return null
            else -> return cached as PluginProcessingResult
        }
        val original = song.toPluginSong()
        var current = original
        val timedOut = AtomicBoolean(false)
        for (processor in processors) {
            val name = PluginExtensionRegistry.processorName(processor)
            val logger = RuntimePluginLogger(processor.plugin.id)
            val context = PluginProcessingContext(processor.plugin.id, logger, media, processor.plugin.preferences)
            val result = runPluginProcessorCancellable(
                executor, processor.extension, current, context, timeoutMillis,
                onError = { onProcessorError(processor, it) },
                onTimeout = { timedOut.set(true); logger.withTag("timeout").warn("$name gave no answer within $timeoutMillis ms", null) },
            )
            if (result != null) current = result.song
        }
        val outcome = if (current != original) PluginProcessingResult(PluginSongResult(current)) else null
        if (!timedOut.get()) cache.store(key, outcome)
        return outcome
    }

    private fun onProcessorError(processor: RegisteredProcessor, error: Throwable) {
        RuntimePluginLogger(processor.plugin.id).withTag(processor.extension.javaClass.simpleName.ifEmpty { "processor" })
            .error("processing failed: $error", error)
    }

    /** Stops the workers; a running processor is interrupted. */
    fun close() {
        executor.shutdownNow()
    }

    companion object {
        const val DEFAULT_TIMEOUT_MS: Long = 1500L
        private val threads = AtomicInteger()

        /** The runtime's worker threads: daemons, named for the log. */
        @JvmStatic
        fun newThread(runnable: Runnable): Thread =
            Thread(runnable, "lyricon-plugin-${threads.incrementAndGet()}").apply { isDaemon = true }

        /** Logs a processor's failure under its plugin-less tag, for callers without a registration. */
        @JvmStatic
        fun onProcessorError(extension: LyricProcessorExtension, error: Throwable) {
            TaggedRuntimePluginLogger("plugin", extension.javaClass.simpleName.ifEmpty { "processor" })
                .error("processing failed: $error", error)
        }
    }
}

/** The song as plugins see it; lines without text are passed too (a plugin may fill them). */
fun Song.toPluginSong(): PluginSong = PluginSong(
    id = id,
    name = name,
    artist = artist,
    album = album,
    duration = duration,
    lines = lyrics.orEmpty().map { line ->
        PluginLine(
            begin = line.begin,
            end = line.end,
            text = line.text,
            words = line.words?.map { PluginWord(it.begin, it.end, it.text.orEmpty()) },
            translation = line.translation,
            secondary = line.secondary,
            roma = line.roma,
        )
    },
)

/**
 * This song with a processor's answer: names and lines from [plugin]; id, duration and metadata
 * stay. A line keeps its metadata and secondary word timing when it keeps its place and time span.
 */
fun Song.withPluginSong(plugin: PluginSong): Song {
    val old = lyrics.orEmpty()
    return copy(
        name = plugin.name,
        artist = plugin.artist,
        album = plugin.album,
        lyrics = plugin.lines.mapIndexed { i, line ->
            val before = old.getOrNull(i)?.takeIf { it.begin == line.begin && it.end == line.end }
            RichLyricLine(
                begin = line.begin,
                end = line.end,
                duration = line.end - line.begin,
                isAlignedRight = before?.isAlignedRight ?: false,
                metadata = before?.metadata,
                text = line.text,
                words = line.words?.map { LyricWord(begin = it.begin, end = it.end, duration = it.end - it.begin, text = it.text) },
                secondary = line.secondary,
                secondaryWords = before?.secondaryWords?.takeIf { line.secondary == before.secondary },
                translation = line.translation,
                translationWords = before?.translationWords?.takeIf { line.translation == before.translation },
                roma = line.roma,
            )
        },
    )
}
