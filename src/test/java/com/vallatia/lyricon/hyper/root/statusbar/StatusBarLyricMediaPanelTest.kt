package com.vallatia.lyricon.hyper.root.statusbar

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StatusBarLyricMediaPanelTest {
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    /** A status-bar lyric view to open the card from, and a session playing 晴天 with a red cover, 1:00 into 4:00. */
    private fun lyricAnchorAndPlayingSession(): Pair<TextView, PlayerSession> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = TextView(activity).apply { text = "歌词" }
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, FrameLayout.LayoutParams(300, 90)) })
        val cover = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        return anchor to PlayerSession(activity).play("晴天", "周杰伦", 240_000, 60_000, art = cover)
    }

    @Test
    fun cardShowsTheActiveSessionAndDrivesIt() {
        val (anchor, player) = lyricAnchorAndPlayingSession()
        idle()

        StatusBarLyricMediaPanel.toggle(anchor) { player.controller }
        idle(400)
        // Opening the card takes simulated time here (its animations' frames): the player reports 1:00
        // once more when it is up, and the card counts the time played from that report.
        player.controller.transportControls.seekTo(60_000)
        player.commands.clear()
        idle(250)
        assertTrue(StatusBarLyricMediaPanel.isShowing())
        val wm = WindowManagerGlobal.getInstance()
        val card = wm.viewRootNames.mapNotNull { wm.getRootView(it) }.last()
        val views = all(card)
        val texts = views.filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("晴天", "周杰伦", "01:00", "04:00")))
        assertEquals(250, views.filterIsInstance<SeekBar>().single().progress)
        // The track plays on with no new state from the player: the time and the bar follow it
        // (to the last tick).
        idle(60_000)
        assertTrue(all(card).filterIsInstance<TextView>().any { it.text.toString() == "02:00" })
        assertTrue(views.filterIsInstance<SeekBar>().single().progress in 499..501)
        assertNotNull(views.filterIsInstance<ImageView>().first { it !is ImageButton && it.drawable != null })

        // No cross-window blur here: the card takes its fallback, the (here empty) wallpaper backdrop.
        val glass = views.first { it is FrameLayout && it.clipToOutline } as FrameLayout
        assertNull(glass.background)
        assertEquals(1f, glass.getChildAt(0).alpha)
        val (previous, play, next) = views.filterIsInstance<ImageButton>()
        play.performClick()
        previous.performClick()
        next.performClick()
        val seek = views.filterIsInstance<SeekBar>().single()
        val listener = SeekBar::class.java.getDeclaredField("mOnSeekBarChangeListener").apply { isAccessible = true }.get(seek) as SeekBar.OnSeekBarChangeListener
        listener.onStartTrackingTouch(seek)
        seek.progress = 500
        listener.onStopTrackingTouch(seek)
        assertEquals(listOf("pause", "previous", "next", "seekTo:120000"), player.commands)

        StatusBarLyricMediaPanel.toggle(anchor) { player.controller }
        assertFalse(StatusBarLyricMediaPanel.isShowing())
        idle(300)
    }

    @Test
    fun theCoverComesBackWhenTheSessionReturns() {
        val (anchor, player) = lyricAnchorAndPlayingSession()
        var away = false
        StatusBarLyricMediaPanel.toggle(anchor) { if (away) null else player.controller }
        idle(400)
        try {
            val wm = WindowManagerGlobal.getInstance()
            val coverView = all(wm.viewRootNames.mapNotNull { wm.getRootView(it) }.last())
                .filterIsInstance<ImageView>().first { it !is ImageButton && it.clipToOutline }
            assertNotNull(coverView.drawable)
            // The session is briefly gone while the card is open, then the same song's comes back.
            away = true
            idle(300)
            assertNull(coverView.drawable)
            away = false
            idle(300)
            assertNotNull(coverView.drawable)
        } finally {
            StatusBarLyricMediaPanel.dismiss(animate = false)
        }
    }
}
