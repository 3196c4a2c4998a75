package com.vallatia.lyricon.hyper.root.island.presentation

import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.host.IslandTextHookerSupport

/**
 * Whether the module presents in an island module: the super island is on
 * (`key_hook_enable_super_island`) and the app that owns the module passes the lyric app filter.
 */
object IslandRenderPolicy {

    /** What the host's bind/update call tells about the module's owner (its media data). */
    data class OwnerEvidence(val packageName: String?, val notificationKey: String?) {
        companion object {
            @JvmField
            val NONE = OwnerEvidence(null, null)
        }
    }

    @JvmStatic
    fun evidenceOf(data: Any?): OwnerEvidence {
        if (data == null) return OwnerEvidence.NONE
        val pkg = IslandTextHookerSupport.findFieldValue(data, "packageName") as? String
        val key = IslandTextHookerSupport.findFieldValue(data, "notificationKey") as? String
        return OwnerEvidence(pkg, key)
    }

    @JvmStatic
    fun shouldPresent(evidence: OwnerEvidence): Boolean {
        val prefs = HookEntry.instance?.prefs
        if (prefs != null && !prefs.getBoolean("key_hook_enable_super_island", true)) return false
        val pkg = evidence.packageName ?: return true
        return IslandLyricAppFilter.INSTANCE.isAllowed(pkg)
    }
}
