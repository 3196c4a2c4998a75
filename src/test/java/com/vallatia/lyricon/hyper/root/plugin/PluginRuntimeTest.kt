/*
 * Checks the plugin runtime, which passes a song through each registered lyric processor and
 * returns the processed song in the app's model. Four small processors drive it: one translates
 * every line and logs under its own tag, one throws, one blocks until interrupted, and one is late
 * only on its first call. Results are cached per song, and a change to a registered plugin's
 * preferences empties the cache. A timeout or a cancelled caller leaves nothing cached and
 * interrupts a processor that has started. The runtime is closed after each test.
 */
package com.vallatia.lyricon.hyper.root.plugin

import android.content.Context
import android.util.Log
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.plugin.api.LyricProcessorExtension
import com.vallatia.lyricon.hyper.plugin.api.PluginMediaInfo
import com.vallatia.lyricon.hyper.plugin.api.PluginProcessingContext
import com.vallatia.lyricon.hyper.plugin.api.PluginSong
import com.vallatia.lyricon.hyper.plugin.api.PluginSongResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Registered processors run on a song with a time limit and cancellation; failures go to the plugin's tagged log. */
@RunWith(RobolectricTestRunner::class)
class PluginRuntimeTest {
    /**
     * A 300 ms time limit keeps the timeout tests short; the cancellation test raises it.
     */
    private val runtime = PluginRuntime(timeoutMillis = 300)

    @After
    fun close() = runtime.close()

    private val song = Song(id = "1", name = "晴天", artist = "周杰伦", duration = 269_000, lyrics = listOf(
        RichLyricLine(begin = 0, end = 2000, text = "故事的小黄花", words = listOf(LyricWord(begin = 0, end = 2000, duration = 2000, text = "故事的小黄花"))),
        RichLyricLine(begin = 2000, end = 4000, text = "从出生那年就飘着"),
    ))

    class Translate(val calls: AtomicInteger = AtomicInteger()) : LyricProcessorExtension {
        override fun processResult(song: PluginSong, context: PluginProcessingContext): PluginSongResult {
            // The call count tells a cached result apart from a fresh run.
            calls.incrementAndGet()
            // Logs through a tagged logger land under Lyricon/<plugin id>/<tag>, here
            // Lyricon/trans/tr, with the media title given in the call.
            context.logger.withTag("tr").info("translating for ${context.media?.title}")
            return PluginSongResult(song.copy(lines = song.lines.map { it.copy(translation = "[${it.text}]") }))
        }
    }

    class Broken : LyricProcessorExtension {
        override fun processResult(song: PluginSong, context: PluginProcessingContext): PluginSongResult? = error("boom")
    }

    /**
     * Signals that it has started, then sleeps 10 s; an interrupt ends the sleep and is recorded.
     */
    class Stuck(val started: CountDownLatch, val interrupted: AtomicBoolean) : LyricProcessorExtension {
        override fun processResult(song: PluginSong, context: PluginProcessingContext): PluginSongResult? {
            started.countDown()
            try { Thread.sleep(10_000) } catch (e: InterruptedException) { interrupted.set(true) }
            return null
        }
    }

    /** Answers late the first time (a busy start), in time afterwards. */
    class LateOnce(val calls: AtomicInteger = AtomicInteger()) : LyricProcessorExtension {
        override fun processResult(song: PluginSong, context: PluginProcessingContext): PluginSongResult {
            // Only the first call sleeps, far past the limit; later calls answer at once.
            if (calls.incrementAndGet() == 1) try { Thread.sleep(10_000) } catch (e: InterruptedException) { }
            return PluginSongResult(song.copy(name = "晴天 (Live)"))
        }
    }

    /**
     * Plugin log entries carry the tag Lyricon/ followed by the plugin id and a sub-tag.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag("Lyricon/$tag")

    @Test
    fun processorsRunInOrderAndTheResultIsCached() = runBlocking {
        val translate = Translate()
        // Broken is registered first, yet its failure does not keep the translator from producing
        // a result.
        runtime.register(LoadedPlugin("broken", 1, listOf(Broken())))
        runtime.register(LoadedPlugin("trans", 2, listOf(translate)))
        val out = runtime.processSong(song, PluginMediaInfo("晴天", null, null, 269_000, "com.example.player"))!!
        assertEquals(listOf("[故事的小黄花]", "[从出生那年就飘着]"), out.lyrics!!.map { it.translation })
        // The input's word timing comes through the processing unchanged.
        assertEquals("故事的小黄花", out.lyrics!![0].words!![0].text)
        // the failure went to the broken plugin's log, tagged with its processor
        val error = logs("broken/Broken").single()
        assertEquals(Log.ERROR, error.type)
        assertTrue(error.msg.contains("boom"))
        assertEquals(1, logs("trans/tr").size)
        // the same song again: from the cache
        runtime.processSong(song)
        assertEquals(1, translate.calls.get())
        // a preference change of a plugin drops the cache
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("plugin_trans", Context.MODE_PRIVATE)
        // Registering again with the same id and version, now with prefs, leaves the cache as it
        // was.
        runtime.register(LoadedPlugin("trans", 2, listOf(translate), prefs))
        runtime.processSong(song)   // same plugins and versions: still cached
        assertEquals(1, translate.calls.get())
        prefs.edit().putBoolean("style", true).commit()
        // Committing a change to the plugin's prefs empties the cache at once, so the next call
        // runs the translator again.
        assertEquals(0, runtime.cache.size())
        runtime.processSong(song)
        assertEquals(2, translate.calls.get())
    }

    @Test
    fun aStuckProcessorTimesOutAndIsInterrupted() = runBlocking {
        val interrupted = AtomicBoolean()
        val started = CountDownLatch(1)
        runtime.register(LoadedPlugin("slow", 1, listOf(Stuck(started, interrupted))))
        val start = System.nanoTime()
        // The processor runs past 300 ms, so the result is null, well before its 10 s sleep ends.
        assertNull(runtime.processSong(song))
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) < 3000)
        // The timeout is logged once as a warning under the plugin's timeout tag.
        assertEquals(Log.WARN, logs("slow/timeout").single().type)
        // a processor that had begun is interrupted (one still queued never runs)
        if (started.count == 0L) {
            val until = System.currentTimeMillis() + 2000
            while (!interrupted.get() && System.currentTimeMillis() < until) Thread.sleep(10)
            assertTrue(interrupted.get())
        }
    }

    @Test
    fun aSongWhoseProcessorTimedOutIsProcessedAgain() = runBlocking {
        runtime.register(LoadedPlugin("late", 1, listOf(LateOnce())))
        // The first run times out and returns null without caching that; the second calls the
        // processor again and gets its answer.
        assertNull(runtime.processSong(song))
        assertEquals("晴天 (Live)", runtime.processSong(song)?.name)
    }

    @Test
    fun cancellingTheCallerInterruptsTheProcessor() = runBlocking {
        // Raised so that only cancellation can end the run.
        runtime.timeoutMillis = 20_000
        val started = CountDownLatch(1)
        val interrupted = AtomicBoolean()
        runtime.register(LoadedPlugin("slow", 1, listOf(Stuck(started, interrupted))))
        // Runs on IO so this thread can wait for the latch and then cancel.
        val job = async(Dispatchers.IO) { runtime.processSong(song) }
        assertTrue(started.await(5, TimeUnit.SECONDS))
        job.cancel()
        // Gives the interrupt time to reach the sleeping processor.
        Thread.sleep(300)
        assertTrue(interrupted.get())
        assertTrue(job.isCancelled)
        assertEquals(0, runtime.cache.size())
    }
}
