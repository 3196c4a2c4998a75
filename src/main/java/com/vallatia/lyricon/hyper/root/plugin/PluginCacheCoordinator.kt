package com.vallatia.lyricon.hyper.root.plugin

/**
 * The last [capacity] processing results, so a song that comes back (a replay, a relayout, the
 * same song from another provider) is not processed again. A null result ("no plugin changed
 * it") is cached too.
 */
class PluginCacheCoordinator(private val capacity: Int = 32) {
    private val results = object : LinkedHashMap<PluginProcessingRequestKey, Any>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<PluginProcessingRequestKey, Any>?): Boolean =
            size > capacity
    }

    /** The cached outcome: NONE when nothing is cached, null when no plugin changed the song. */
    @Synchronized
    internal fun lookup(key: PluginProcessingRequestKey): Any? = results[key] ?: NONE

    @Synchronized
    internal fun store(key: PluginProcessingRequestKey, result: PluginProcessingResult?) {
        results[key] = result ?: NO_CHANGE
    }

    @Synchronized
    fun clear() = results.clear()

    @Synchronized
    fun size(): Int = results.size

    internal companion object {
        val NONE = Any()
        val NO_CHANGE = Any()
    }
}
