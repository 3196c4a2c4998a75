package com.vallatia.lyricon.hyper.root.island

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.systemui.media.controls.models.player.MediaData
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.source.RootLyricSink
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentMode
import com.vallatia.lyricon.hyper.root.island.effects.album.IslandAlbumCoverRotationController
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import com.vallatia.lyricon.hyper.root.island.renderer.IslandPlaybackStateCoordinator
import com.vallatia.lyricon.hyper.root.island.structure.IslandSlotStructureInjector
import com.vallatia.lyricon.lyric.render.view.LyricLineView
import com.vallatia.lyricon.lyric.render.view.LyricPlayListener
import miui.systemui.dynamicisland.window.DynamicIslandWindowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.xposed.XposedHost

/**
 * Through HookEntry on the SystemUI stand-in: each bind/update of the music module is
 * reconciled (IslandInjectionReconciler: slots in, kept, or the native views back through
 * IslandNativeRefreshCoordinator), and pause/play reaches the slots and the album cover
 * (IslandPlaybackStateCoordinator).
 */
@RunWith(RobolectricTestRunner::class)
class IslandPresentationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences(HookEntry.PREF_GROUP, Context.MODE_PRIVATE)

    @Before
    fun fresh() = IslandStatics.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun withoutFrames(block: () -> Unit) {
        ShadowChoreographer.setPaused(true)
        try {
            block()
        } finally {
            ShadowChoreographer.setPaused(false)
        }
    }

    @Test
    fun modulePassesAreReconciledAndPausePlayReachesTheIsland() {
        // No animation frames: the cover's animator stays started until it is stopped.
        withoutFrames { reconcileAndPausePlay() }
    }

    private fun reconcileAndPausePlay() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean(IslandAlbumCoverRotationController.KEY, true).commit()
        IslandStatics.startSystemUi(app)
        idle()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = DynamicIslandWindowView(activity)
        activity.setContentView(window)
        val song = MediaData("com.netease.cloudmusic", "k7", "晴天", "周杰伦")
        IslandStatics.createIsland(window, song)
        IslandContentUpdateCoordinator.onContentUpdate("故事的小黄花", "晴天 - 周杰伦")
        idle()
        val area = window.contentView.islandAdapter.getHolder("k7").itemView
        val left = IslandContentUpdateCoordinator.findContentTarget(area)!!
        val cover = IslandContentUpdateCoordinator.findTertiaryTarget(area)!!
        assertEquals(listOf("故事的小黄花"), texts(left))
        assertTrue(IslandAlbumCoverRotationController.isRotating(cover))

        // Paused: the slots dim and the cover stops; playing again brings both back.
        IslandPlaybackStateCoordinator.onPlaybackStateChanged(false)
        idle()
        assertEquals(IslandPlaybackStateCoordinator.PAUSED_ALPHA, left.alpha)
        assertEquals(IslandPlaybackStateCoordinator.PAUSED_ALPHA, IslandContentUpdateCoordinator.findSecondaryTarget(area)!!.alpha)
        assertFalse(IslandAlbumCoverRotationController.isRotating(cover))
        // A new line while paused stays dimmed.
        IslandContentUpdateCoordinator.onContentUpdate("从出生那年就飘着", "晴天 - 周杰伦")
        idle()
        assertEquals(IslandPlaybackStateCoordinator.PAUSED_ALPHA, left.alpha)
        IslandPlaybackStateCoordinator.onPlaybackStateChanged(true)
        idle()
        assertEquals(1f, left.alpha)
        assertTrue(IslandAlbumCoverRotationController.isRotating(cover))

        // The app goes on the black list; SystemUI's next update of the module is reconciled back
        // to the native island (the slots come out, the template's own texts show again).
        prefs().edit().putInt("key_hook_island_lyric_app_filter_mode", 2)
            .putString("key_hook_island_lyric_app_filter_black", "com.netease.cloudmusic").commit()
        val updateModule = window.contentView.javaClass.getMethod("updateModuleView", String::class.java, View::class.java, Any::class.java)
        XposedHost.fire(updateModule, window.contentView, "k7", area, song)
        idle()
        assertNull(IslandSlotStructureInjector.slotOf(area, IslandSlotStructureInjector.LEFT))
        assertEquals(listOf("晴天", "周杰伦"), texts(area))
    }

    /** SystemUI started with the module, and the module area of the music island for [key] in an attached window. */
    private fun musicIslandArea(key: String): ViewGroup {
        IslandStatics.startSystemUi(app)
        idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = DynamicIslandWindowView(activity)
        activity.setContentView(window)
        IslandStatics.createIsland(window, MediaData("com.netease.cloudmusic", key, "晴天", "周杰伦"))
        idle()
        return window.contentView.islandAdapter.getHolder(key).itemView
    }

    @Test
    fun theLyricFeedFillsTheSlotsAndPlayPauseDimsThem() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true).commit()
        val area = musicIslandArea("k8")
        val left = IslandContentUpdateCoordinator.findContentTarget(area)!!
        val right = IslandContentUpdateCoordinator.findSecondaryTarget(area)!!

        // The source's song, its play state and position, as the lyric sink gets them.
        val lines = listOf(RichLyricLine(0, 2000, text = "故事的小黄花"), RichLyricLine(2000, 4000, text = "从出生那年就飘着"))
        RootLyricSink.onSongChanged(Song(id = "q1", name = "晴天", artist = "周杰伦", lyrics = lines))
        RootLyricSink.onPlaybackStateChanged(true)
        RootLyricSink.onPositionChanged(500)
        idle()
        assertEquals(listOf("故事的小黄花"), texts(left))
        assertEquals(listOf("晴天 - 周杰伦"), texts(right))
        RootLyricSink.onPositionChanged(2500)
        idle()
        assertEquals(listOf("从出生那年就飘着"), texts(left))
        assertEquals(1f, left.alpha)

        // The player pauses: the slots dim; it plays again: they come back.
        RootLyricSink.onPlaybackStateChanged(false)
        idle()
        assertEquals(IslandPlaybackStateCoordinator.PAUSED_ALPHA, left.alpha)
        assertEquals(IslandPlaybackStateCoordinator.PAUSED_ALPHA, right.alpha)
        RootLyricSink.onPlaybackStateChanged(true)
        idle()
        assertEquals(1f, left.alpha)
    }

    @Test
    fun aTimedLineOnTheRightSlotFollowsThePosition() {
        // No animation frames: each line view's lit width is where the last position put it.
        withoutFrames { rightSlotLine() }
    }

    private fun rightSlotLine() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putInt(IslandContentUpdateCoordinator.KEY_RIGHT_MODE, IslandContentMode.LYRIC.toInt()).commit()
        val area = musicIslandArea("k9")
        val words = listOf(LyricWord(0, 1000, 1000, "故事的"), LyricWord(1000, 2000, 1000, "小黄花"))
        RootLyricSink.onSongChanged(Song(id = "q2", name = "晴天", artist = "周杰伦",
            lyrics = listOf(RichLyricLine(0, 2000, 2000, text = "故事的小黄花", words = words))))
        RootLyricSink.onPlaybackStateChanged(true)
        RootLyricSink.onPositionChanged(500)
        idle()
        RootLyricSink.onPositionChanged(1500)
        idle()

        // The lit width of each slot's line: the right one is as far on as the left one.
        fun lit(slot: String): Float {
            var width = -1f
            (IslandSlotStructureInjector.slotOf(area, slot)!!.getChildAt(0) as LyricLineView).apply {
                playListener = object : LyricPlayListener {
                    override fun onPlayEnded(lyricLineView: LyricLineView) {}
                    override fun onPlayStarted(lyricLineView: LyricLineView) {}
                    override fun onPlayProgress(lyricLineView: LyricLineView, position: Float, progress: Float) { width = progress }
                }
                notifyProgressIfChanged()
            }
            return width
        }
        val left = lit(IslandSlotStructureInjector.LEFT)
        assertTrue("$left", left > 0f)
        assertEquals(left, lit(IslandSlotStructureInjector.RIGHT))
    }
}
