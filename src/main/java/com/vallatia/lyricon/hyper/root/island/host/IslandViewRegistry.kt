package com.vallatia.lyricon.hyper.root.island.host

import android.view.ViewGroup
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The island hosts (module areas of SystemUI's big island) that the module presents in, each with
 * a token that outlives nothing: the host is held weakly.
 */
object IslandViewRegistry {

    class HostToken internal constructor(root: ViewGroup, val serial: Long) {
        private val ref = WeakReference(root)

        /** The host; throws once it was collected (callers take tokens from [snapshot]). */
        val root: ViewGroup get() = ref.get() ?: error("island host collected")

        val rootOrNull: ViewGroup? get() = ref.get()

        @Volatile
        var attached: Boolean = true
            internal set
    }

    private val tokens = WeakHashMap<ViewGroup, HostToken>()
    private var serial = 0L

    /** Registers the host as attached; the same token for the same host. */
    @Synchronized
    fun markAttached(group: ViewGroup): HostToken? {
        val token = tokens.getOrPut(group) { HostToken(group, ++serial) }
        token.attached = true
        return token
    }

    @Synchronized
    fun markDetached(group: ViewGroup) {
        tokens[group]?.attached = false
    }

    @Synchronized
    fun tokenOf(group: ViewGroup): HostToken? = tokens[group]

    /** The attached hosts still alive, oldest first. */
    @Synchronized
    fun snapshot(): List<HostToken> =
        tokens.values.filter { it.attached && it.rootOrNull != null }.sortedBy { it.serial }
}
