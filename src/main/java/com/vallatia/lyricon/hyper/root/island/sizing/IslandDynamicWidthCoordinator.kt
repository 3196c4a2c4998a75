package com.vallatia.lyricon.hyper.root.island.sizing

import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

/**
 * Keeps the island module's width within the user's bounds (`key_hook_island_dynamic_min_width` /
 * `_max_width`, dp; 0 = no bound) once its content changes: the slot texts are measured again and
 * the host is laid out anew. A refresh for the same host is merged into the next frame unless forced.
 */
object IslandDynamicWidthCoordinator {
    private val pending = WeakHashMap<ViewGroup, Runnable>()

    @Volatile
    var minWidthDp: Int = 0

    @Volatile
    var maxWidthDp: Int = 0

    fun requestRefresh(group: ViewGroup, force: Boolean) {
        if (force) {
            synchronized(pending) { pending.remove(group) }?.let { group.removeCallbacks(it) }
            updateDynamicWidth(group)
            return
        }
        synchronized(pending) {
            if (pending.containsKey(group)) return
            val r = Runnable {
                synchronized(pending) { pending.remove(group) }
                updateDynamicWidth(group)
            }
            pending[group] = r
            group.post(r)
        }
    }

    /** Applies the width bounds to the host and asks for a new layout. */
    @JvmStatic
    fun updateDynamicWidth(group: ViewGroup) {
        val density = group.resources.displayMetrics.density
        if (minWidthDp > 0) group.minimumWidth = (minWidthDp * density).toInt()
        if (maxWidthDp > 0) {
            val lp = group.layoutParams
            if (lp != null && lp.width > maxWidthDp * density) {
                lp.width = (maxWidthDp * density).toInt()
                group.layoutParams = lp
            }
        }
        group.requestLayout()
        (group.parent as? View)?.requestLayout()
    }
}
