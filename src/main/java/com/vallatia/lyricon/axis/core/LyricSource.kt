package com.vallatia.lyricon.axis.core

/**
 * Both calls suspend. The Netease source returns a WebSong list from search and a LyricDoc
 * or null from fetch. The Java sources implement them in compiled form (a trailing Continuation,
 * Object result) and may throw network or JSON errors, hence the @Throws.
 */
interface LyricSource {
    val name: String
    @Throws(Exception::class)
    suspend fun search(query: String, durationMs: Long): List<WebSong>
    @Throws(Exception::class)
    suspend fun fetch(id: String): LyricDoc?
}
