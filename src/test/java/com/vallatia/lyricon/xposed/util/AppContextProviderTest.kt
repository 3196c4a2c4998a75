/*
 * Verifies that AppContextProvider hooks Application.onCreate only once however often it is
 * initialized. Context-ready listeners wait until the first onCreate fires and then run in the
 * order added, and one that throws does not stop the rest. The first Application is kept, and
 * listeners added afterwards run at once.
 */
package com.vallatia.lyricon.xposed.util

import android.app.Application
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.xposed.XposedHost

@RunWith(RobolectricTestRunner::class)
class AppContextProviderTest {
    @Before
    fun fresh() = ModuleStatics.reset()

    @Test
    fun listenersWaitForTheFirstApplicationOnCreate() {
        val app = RuntimeEnvironment.getApplication()
        val apc = AppContextProvider.INSTANCE
        val seen = mutableListOf<String>()
        apc.initialize(HookEntry(), javaClass.classLoader)
        apc.initialize(HookEntry(), javaClass.classLoader) // hooked once only
        val onCreate = Application::class.java.getDeclaredMethod("onCreate")
        assertEquals(1, XposedHost.hookersOf(onCreate).size)

        apc.addOnContextReady { seen += "early:" + (it === app) }
        // This listener throws; the next one must still run, so a failure stays confined to its
        // own listener.
        apc.addOnContextReady { throw IllegalStateException("a failing listener") }
        apc.addOnContextReady { seen += "after a failure" }
        val removed: (Application) -> Unit = { seen += "removed" }
        apc.addOnContextReady(removed)
        // Removed before onCreate fires, so "removed" must never appear in seen.
        apc.removeOnContextReady(removed)
        assertNull(apc.appContext)
        assertEquals(emptyList<String>(), seen)

        // The first fired onCreate supplies the context and runs the queued listeners in the order
        // they were added.
        XposedHost.fire(onCreate, app)
        assertSame(app, apc.appContext)
        assertEquals(listOf("early:true", "after a failure"), seen)

        // A second Application does not replace the first; late listeners run at once.
        XposedHost.fire(onCreate, Application())
        apc.addOnContextReady { seen += "late:" + (it === app) }
        assertEquals(listOf("early:true", "after a failure", "late:true"), seen)
    }
}
