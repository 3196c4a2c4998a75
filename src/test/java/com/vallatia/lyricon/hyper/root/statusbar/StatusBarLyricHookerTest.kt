/*
 * Checks the status bar lyric view that the hooker adds to SystemUI's PhoneStatusBarView under two
 * sets of preferences. The first test anchors the lyric on the bar root and follows a hub song
 * through position and seek. It also checks that the clock is hidden and notification icons move
 * while playing, and that the text colour flips when the bar turns light. The second places the
 * lyric before the clock and shows the active media session's info. It checks that a long press
 * sends pause and a double tap opens the light panel. A fixed screen qualifier sets the density,
 * and each test ends with a fresh process.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.systemui.statusbar.phone.DarkIconDispatcherImpl
import com.android.systemui.statusbar.phone.PhoneStatusBarView
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import stubs.systemui.SystemUiResources.id

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StatusBarLyricHookerTest {
    @After
    fun reset() = SystemUiProcess.freshProcess()

    @Test
    fun lyricLineEntersTheStatusBarFollowsTheSongAndFlipsWithTheBar() {
        SystemUiProcess.boot(statusBarPrefs = mapOf(
            StatusBarLyricHooker.SB_INVERT to true,
            StatusBarLyricHooker.SB_NOTIFICATION_HIDE to 2,
            StatusBarLyricHooker.SB_TEXT_SIZE to 15,
        ))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dispatcher = DarkIconDispatcherImpl()
        // Inflated after boot, so the hooks run on this bar.
        val bar = PhoneStatusBarView.inflate(activity, dispatcher)
        activity.setContentView(FrameLayout(activity).apply {
            // The bar is 32 dp tall, converted to pixels at this density.
            addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (32 * resources.displayMetrics.density).toInt()))
        })
        val lyric = StatusBarLyricHooker.provideLyricView()!!
        val container = lyric.parent as View
        assertSame(bar, container.parent) // anchored on the status bar root
        SystemUiProcess.idle()
        assertEquals(View.GONE, container.visibility) // nothing plays yet

        LyricDataHub.onSongChanged(Song(name = "晴天", artist = "周杰伦", duration = 270_000, lyrics = listOf(
            RichLyricLine(begin = 0, end = 2000, text = "故事的小黄花"),
            RichLyricLine(begin = 2000, end = 5000, text = "从出生那年就飘着"),
            RichLyricLine(begin = 5000, end = 9000, text = "童年的荡秋千"),
        )))
        LyricDataHub.onPlaybackStateChanged(true)
        // 2500 falls inside the second line, 2000–5000.
        LyricDataHub.onPositionChanged(2500)
        SystemUiProcess.idle()
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals("从出生那年就飘着", lyric.line?.text)
        assertEquals(View.GONE, bar.findViewById<View>(id("clock"))!!.visibility) // hidden while playing
        assertTrue(bar.findViewById<View>(id("notification_icon_area"))!!.parent.parent !is PhoneStatusBarView) // moved right

        // 6000 falls inside the third line, 5000–9000.
        LyricDataHub.onSeekTo(6000)
        SystemUiProcess.idle()
        assertEquals("童年的荡秋千", lyric.line?.text)

        // Invert: white text on the dark bar, black once the bar turns light.
        assertEquals(Color.WHITE, lyric.main.effectSolidColor)
        // Dark icons mean a light bar, so the inverted text turns black.
        dispatcher.setIconsDark(true)
        SystemUiProcess.idle()
        assertEquals(Color.BLACK, lyric.main.effectSolidColor)

        // Pausing hides the lyric and shows the clock again, and no media panel is open.
        LyricDataHub.onPlaybackStateChanged(false)
        SystemUiProcess.idle()
        assertEquals(View.GONE, container.visibility)
        assertEquals(View.VISIBLE, bar.findViewById<View>(id("clock"))!!.visibility)
        assertFalse(StatusBarLyricMediaPanel.isShowing())
    }

    @Test
    fun besideTheClockMusicInfoOfTheActiveSessionAndTheGestures() {
        // By the asserts below: anchor 1 with insertion order 0 puts the lyric right before the
        // clock, content mode 1 shows session info, and the clock stays visible.
        SystemUiProcess.boot(statusBarPrefs = mapOf(
            StatusBarLyricHooker.SB_ANCHOR_TARGET to 1,
            StatusBarLyricHooker.SB_INSERTION_ORDER to 0,
            StatusBarLyricHooker.SB_CONTENT_MODE to 1,
            StatusBarLyricHooker.SB_CLOCK_HIDE to 0,
            StatusBarLyricHooker.SB_DOUBLE_TAP to StatusBarLyricHooker.ACTION_CONTROL_PANEL,
            StatusBarLyricHooker.SB_CONTROL_PANEL_STYLE to 2,
        ))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Playing at 10 s of 223 s, and listed with the session manager before the bar is
        // inflated.
        val player = PlayerSession(activity.application).play("稻香", "周杰伦", 223_000, 10_000).activate()
        val bar = PhoneStatusBarView.inflate(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(bar, FrameLayout.LayoutParams(-1, 96)) })
        SystemUiProcess.idle()
        val lyric = StatusBarLyricHooker.provideLyricView()!!
        val container = lyric.parent as ViewGroup
        val clock = bar.findViewById<View>(id("clock"))!!
        val row = clock.parent as ViewGroup
        assertSame(row, container.parent)
        assertEquals(row.indexOfChild(clock) - 1, row.indexOfChild(container)) // before the clock
        assertEquals(View.VISIBLE, container.visibility) // the session plays, no lyric hub song
        assertEquals("稻香 - 周杰伦", lyric.line?.text)
        assertEquals(View.VISIBLE, clock.visibility) // never hidden

        // Long press plays/pauses (its default), a double tap opens the light card (style 2).
        val t0 = SystemClock.uptimeMillis()
        // The up is sent after 800 ms of looper time, so the press counts as a long press.
        container.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        container.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The session was playing, so the long press sends pause.
        assertEquals(listOf("pause"), player.commands)
        val t1 = SystemClock.uptimeMillis()
        // Two taps 120 ms apart, each held for 30 ms, make a double tap.
        for (t in listOf(t1, t1 + 120)) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }
        SystemUiProcess.idle()
        assertTrue(StatusBarLyricLightPanel.isShowing())
    }
}
