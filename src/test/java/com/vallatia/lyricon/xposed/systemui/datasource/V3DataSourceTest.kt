/*
 * Checks that V3DataSource.initialize stores the context in ContextHolder and announces the
 * central boot exactly once however often it is called. It also checks that destroy lets a later
 * initialize announce again.
 */
package com.vallatia.lyricon.xposed.systemui.datasource

import com.vallatia.lyricon.app.AppStart
import android.content.Intent
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ContextHolder

@RunWith(RobolectricTestRunner::class)
class V3DataSourceTest {
    @Before
    fun fresh() {
        AppStart.settle()
        ModuleStatics.reset()
    }

    @Test
    fun initializeAnnouncesCentralBootOnce() {
        val app = RuntimeEnvironment.getApplication()
        V3DataSource.INSTANCE.initialize(app)
        V3DataSource.INSTANCE.initialize(app)
        assertSame(app, ContextHolder.context)
        val boots = shadowOf(app).broadcastIntents.filter { it.action == "io.github.torsania.lyricon.lyric.bridge.CENTRAL_BOOT_COMPLETED" }
        assertEquals(1, boots.size)
        // An exact match: FLAG_RECEIVER_FOREGROUND plus 0x01000000 and no other flag.
        assertEquals(Intent.FLAG_RECEIVER_FOREGROUND or 0x01000000, boots[0].flags)

        V3DataSource.INSTANCE.destroy()
        V3DataSource.INSTANCE.initialize(app)
        // The count goes from one to two, so destroy must reset the guard that stopped the second
        // initialize above.
        assertEquals(2, shadowOf(app).broadcastIntents.count { it.action == "io.github.torsania.lyricon.lyric.bridge.CENTRAL_BOOT_COMPLETED" })
    }
}
