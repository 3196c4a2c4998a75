/*
 * Checks that CrashHandler writes a log through CrashLogger, passes the same throwable to the
 * previous handler, and trims old logs. latestText holds the newest log, list returns the
 * remaining files, and clearAll empties the directory.
 */
package com.vallatia.lyricon.app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.CrashHandler

@RunWith(RobolectricTestRunner::class)
class CrashLoggerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun crashesAreWrittenHandedOnAndTrimmed() {
        val logger = CrashLogger.INSTANCE
        // The test relies on starting with no crash log in the app's directory.
        assertNull(logger.latestText(app))
        var handedOn: Throwable? = null
        val handler = CrashHandler().apply {
            context = app
            // Records what the handler forwards, so the test can check it is the same instance.
            previousHandler = Thread.UncaughtExceptionHandler { _, e -> handedOn = e }
        }
        val boom = IllegalStateException("boom")
        handler.uncaughtException(Thread.currentThread(), boom)
        assertSame(boom, handedOn)
        val text = logger.latestText(app)!!
        assertTrue(text, text.startsWith("time="))
        // The log carries the app's version name and code next to the exception's class and
        // message.
        assertTrue(text, text.contains("version=2.6.0 (2907)"))
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"))

        // 25 older logs: after the next crash only the newest 20 stay, the new one among them
        val dir = logger.dir(app)
        // Modified times of 1 000 000 + i ms make these older than the new log, with crash-old-0
        // the oldest.
        repeat(25) { i -> java.io.File(dir, "crash-old-$i.txt").apply { writeText("old $i"); setLastModified(1_000_000L + i) } }
        handler.uncaughtException(Thread.currentThread(), RuntimeException("again"))
        val left = logger.list(app)
        // 25 old logs plus 1 new make 26; keeping the newest 20 drops six, crash-old-0 to
        // crash-old-5.
        assertEquals(20, left.size)
        assertTrue(logger.latestText(app)!!.contains("again"))
        assertTrue(left.none { it.name == "crash-old-0.txt" })
        // clearAll removes every log, so list returns none.
        logger.clearAll(app)
        assertEquals(0, logger.list(app).size)
    }
}
