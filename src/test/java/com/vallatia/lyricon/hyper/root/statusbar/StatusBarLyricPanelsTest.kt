/*
 * Drives the classic control panel and then the light card from one lyric view against a fake
 * player session, and checks that both read the session and send its commands. The classic panel's
 * middle and right buttons are clicked, then the light card's first two. The recorded commands
 * come out in click order across both panels. The light card's bar is read before and after 20 s
 * of simulated play with no new state from the player.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StatusBarLyricPanelsTest {
    /**
     * Moves the main looper's simulated clock forward by ms and runs the posted work and animation
     * frames due in that span; the default of 0 runs only what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Flattens a view tree depth first, each parent before its children, so filterIsInstance finds
     * views in layout order.
     */
    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    /**
     * Takes the window most recently added to WindowManagerGlobal, which here is the card just
     * opened.
     */
    private fun topWindow(): View = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.mapNotNull { wm.getRootView(it) }.last() }

    @Test
    fun classicCardAndLightCardControlTheSession() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = TextView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, FrameLayout.LayoutParams(200, 60)) })
        // 50_000 of 200_000 ms is a quarter, which is the 250 the light card's bar reads below on
        // its scale of 1000.
        val player = PlayerSession(activity).play("稻香", "周杰伦", 200_000, 50_000)
        idle()

        // The lambda hands over the session's controller.
        StatusBarLyricControlPanel.toggle(anchor) { player.controller }
        idle()
        assertEquals("稻香", StatusBarLyricControlPanel.provideTitleView()!!.text.toString())
        // With the song playing, child 1 gives "pause" and child 2 gives "next", the first two
        // entries of the expected list.
        val row = StatusBarLyricControlPanel.provideButtonRow()!!
        (row.getChildAt(1) as ImageButton).performClick()
        (row.getChildAt(2) as ImageButton).performClick()
        // A second toggle while the panel is open closes it, so its root view is gone.
        StatusBarLyricControlPanel.toggle(anchor) { player.controller }
        assertNull(StatusBarLyricControlPanel.provideRootView())

        StatusBarLyricLightPanel.toggle(anchor) { player.controller }
        idle(600)
        val card = all(topWindow())
        assertTrue(card.filterIsInstance<TextView>().any { it.text == "周杰伦" })
        assertEquals(250, card.filterIsInstance<ProgressBar>().single().progress)
        // Destructuring takes the first two ImageButtons in tree order; here the middle one yields
        // "play" where the classic panel's gave "pause".
        val (previous, play, _) = card.filterIsInstance<ImageButton>()
        previous.performClick()
        play.performClick()
        assertEquals(listOf("pause", "next", "previous", "play"), player.commands)
        // The track plays on from 0:50 with no new state from the player: the bar follows the time
        // played (to the last tick).
        idle(20_000)
        // 70_000 of 200_000 ms is 350; the range allows the bar to lag up to one tick behind.
        assertTrue(card.filterIsInstance<ProgressBar>().single().progress in 348..350)
        StatusBarLyricLightPanel.dismiss()
        // With the card dismissed, playback cannot be toggled through it and the call reports
        // false.
        assertFalse(StatusBarLyricLightPanel.togglePlayback())
        assertFalse(StatusBarLyricLightPanel.isShowing())
    }
}
