package com.vallatia.lyricon.app

/**
 * LyriconApp, the manifest's application, starts in every Robolectric test as it does on a device,
 * and its start-up threads (store load, root grant, axis push, daily update check) run beside the
 * test. A test that counts broadcasts or reads what those jobs write calls [settle] first (in its
 * @Before): it waits until every start-up thread of this process has ended, so the counts start
 * after the program's own start.
 */
object AppStart {
    fun settle() {
        check(LyriconApp.awaitStartup(30_000)) { "LyriconApp's start-up threads still run after 30 s" }
    }
}
