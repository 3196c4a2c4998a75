/*
 * Drives RenderCoordinator on Robolectric's paused main looper. A burst of requests renders once
 * after the debounce, and an immediate render on the main thread runs at once and drops the
 * pending one. A cancel voids an immediate render posted from another thread, and a failing action
 * or destroy leaves nothing to run.
 */
package com.vallatia.lyricon.common.render

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RenderCoordinatorTest {
    private val main = shadowOf(Looper.getMainLooper())

    @Test
    fun burstsRenderOnceAfterTheDebounce() {
        val rc = RenderCoordinator()
        var renders = 0
        rc.requestRender() // no action yet: nothing
        rc.setRenderAction { renders++ }
        rc.requestRender(); main.idleFor(Duration.ofMillis(10))
        rc.requestRender(); main.idleFor(Duration.ofMillis(10))
        rc.requestRender()
        assertTrue(rc.hasPending())
        // The last request came at 20 ms. 31 ms later nothing has rendered, and 2 ms more brings
        // the render, so the delay counts from the latest request and lies between 31 and 33 ms.
        main.idleFor(Duration.ofMillis(31))
        assertEquals(0, renders)
        main.idleFor(Duration.ofMillis(2))
        assertEquals(1, renders)
        assertFalse(rc.hasPending())

        rc.requestRender()
        rc.requestRenderImmediate() // on the main thread: renders now, the debounced one is dropped
        assertEquals(2, renders)
        main.idleFor(Duration.ofMillis(100))
        assertEquals(2, renders)

        Thread { rc.requestRenderImmediate() }.apply { start(); join() }
        rc.cancelPending() // voids the immediate render posted from the other thread
        main.idle()
        assertEquals(2, renders)

        rc.setRenderAction { throw IllegalStateException("render failed") }
        rc.requestRenderImmediate() // logged, not thrown
        rc.destroy()
        rc.requestRender()
        assertFalse(rc.hasPending())
    }
}
