/*
 * Checks that the status bar light/dark tracker learns of changes through the hooked
 * DarkIconDispatcherImpl. After SystemUiProcess.boot, setting icons dark still sets the
 * dispatcher's own intensity, and the tracker reports a light bar. Its listener is called once per
 * actual change. Teardown gives the next test a fresh process.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import com.android.systemui.statusbar.phone.DarkIconDispatcherImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatusBarInvertTrackerTest {
    @After
    fun reset() = SystemUiProcess.freshProcess()

    @Test
    fun barTurningLightAndDarkReachesTheTrackerThroughTheHookedDispatcher() {
        SystemUiProcess.boot()
        val tracker = StatusBarInvertTracker.INSTANCE
        val seen = mutableListOf<Boolean>()
        // The listener takes Any? and receives a Boolean.
        tracker.setOnBarLightChanged { light: Any? -> seen += light as Boolean; Unit }
        val dispatcher = DarkIconDispatcherImpl()

        // Dark icons mean a light bar.
        dispatcher.setIconsDark(true)
        assertEquals(1f, dispatcher.darkIntensity) // SystemUI's own code still ran
        assertTrue(tracker.isBarLight)
        assertTrue(tracker.isLight(RuntimeEnvironment.getApplication()))

        dispatcher.setIconsDark(true) // no change, no call
        dispatcher.setIconsDark(false)
        assertFalse(tracker.isLight(null)) // hooked: the tracked reading wins over the fallback
        assertEquals(listOf(true, false), seen)
        // Cleared so later tests don't call this listener.
        tracker.setOnBarLightChanged(null)
    }
}
