package com.vallatia.lyricon.app.activity

private suspend fun sendMediaKey(keyCode: Int) {
    try {
        // waitFor blocks until the shell exits, and the exit code is ignored.
        Runtime.getRuntime()
            .exec(arrayOf("su", "-c", "input keyevent $keyCode"))
            .waitFor()
    } catch (_: Throwable) {
        // Without root the key event is silently skipped.
    }
}
