/*
 * Tests how StatusBarNotificationIconPosition moves the notification icon area out of its home in
 * the status bar and back. When it is on, the icons sit in a viewport inside an overlay under
 * status_bar_icons, between the cutout and the system icons. When an island region is reported
 * through StatusBarLyricIslandRegionDispatcher, the viewport shrinks to start right of the island
 * plus a spacing. Turning it off puts the icons back at their old index. The @After reset clears
 * the process-wide state this leaves behind.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.systemui.statusbar.phone.PhoneStatusBarView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.systemui.SystemUiResources.id
import stubs.xposed.XposedHost

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StatusBarNotificationIconPositionTest {
    @After
    fun reset() = SystemUiProcess.freshProcess()

    /**
     * Sums each left offset up the parent chain; the ancestor must lie on that chain, or the walk
     * reaches a parent that is not a View and the cast fails.
     */
    private fun View.leftIn(ancestor: View): Int {
        var x = 0
        var v: View = this
        while (v !== ancestor) { x += v.left; v = v.parent as View }
        return x
    }

    @Test
    fun iconsMoveBetweenCutoutAndSystemIconsAvoidTheIslandAndComeBack() {
        // Starts with the status-bar hook flags unset, as in a new SystemUI process.
        SystemUiProcess.freshProcess()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = PhoneStatusBarView.inflate(activity, null)
        activity.setContentView(FrameLayout(activity).apply {
            addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (32 * resources.displayMetrics.density).toInt()))
        })
        SystemUiProcess.idle()
        val icons = bar.findViewById<ViewGroup>(id("notification_icon_area"))!!
        val home = icons.parent as ViewGroup
        // Kept to check at the end that the icons return to the same slot, not just the same
        // parent.
        val index = home.indexOfChild(icons)

        val position = StatusBarNotificationIconPosition(bar)
        position.setEnabled(true)
        bar.requestLayout()
        // Runs the layout pass that the move depends on before anything is measured.
        SystemUiProcess.idle()
        assertTrue(position.isMoved)
        // After the move the icons sit in a viewport, the viewport in an overlay, and the overlay
        // under status_bar_icons.
        val viewport = icons.parent as ViewGroup
        val overlay = viewport.parent as ViewGroup
        assertSame(bar.findViewById<View>(id("status_bar_icons"))!!, overlay.parent)
        val cutout = bar.findViewById<View>(id("cutout_space_view"))!!
        val systemIcons = bar.findViewById<View>(id("statusIcons"))!!
        val cutoutRight = cutout.leftIn(bar) + cutout.width
        // The viewport ends where the system icons end and starts no further left than the
        // cutout's right edge.
        assertEquals(systemIcons.leftIn(bar) + systemIcons.width, viewport.right)
        assertTrue(viewport.left >= cutoutRight)
        assertEquals(icons.measuredWidth, viewport.width)

        // The island covers the row from the cutout on: the icons keep right of it plus the spacing.
        val islandRight = viewport.right - 20
        // The island starts 30 px left of the cutout and ends 20 px short of the viewport's right
        // edge. At xxhdpi (density 3) the spacing is 12 px, so the viewport starts at islandRight
        // + 12 and keeps 20 - 12 = 8 px of width.
        StatusBarLyricIslandRegionDispatcher.report(Rect(cutoutRight - 30, 0, islandRight, 60))
        // Called directly so the region is applied now rather than on the next layout.
        position.onLayoutUpdated()
        val spacing = (4 * bar.resources.displayMetrics.density).toInt()
        assertEquals(islandRight + spacing, viewport.left)
        assertEquals(viewport.right - islandRight - spacing, viewport.width)

        // Turning it off restores the icon area to its home at the recorded index, and the overlay
        // is no longer the second child of status_bar_icons.
        position.setEnabled(false)
        assertSame(home, icons.parent)
        assertEquals(index, home.indexOfChild(icons))
        assertNotSame(overlay, (bar.findViewById<ViewGroup>(id("status_bar_icons"))!!).getChildAt(1))
        // Drops what the Xposed host registered in this test.
        XposedHost.reset()
    }
}
