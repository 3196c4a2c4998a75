package com.vallatia.lyricon.hyper.root.island.sizing

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import java.util.WeakHashMap

/**
 * Keeps the island module's width within the user's bounds (`key_hook_island_dynamic_min_width` /
 * `_max_width`, dp; 0 = no bound, as while `key_hook_island_disable_width_limit` is on) once its
 * content changes: the slot texts are measured again and the host is laid out anew. A refresh for
 * the same host is merged into the next frame unless forced. The bounds are read from the module
 * prefs on start ([bindPrefs]) and again when they change, and every attached host is then rendered.
 */
object IslandDynamicWidthCoordinator {
    private val pending = WeakHashMap<ViewGroup, Runnable>()
    /** Each host's own layout width, given back while its content fits the max. */
    private val ownWidth = WeakHashMap<ViewGroup, Int>()
    private var prefs: SharedPreferences? = null
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == null || key in listOf(MasterPrefs.KEY_ISLAND_DYNAMIC_MAX_WIDTH, MasterPrefs.KEY_ISLAND_DYNAMIC_MIN_WIDTH, MasterPrefs.KEY_ISLAND_DISABLE_WIDTH_LIMIT)) {
            readBounds()
            IslandContentUpdateCoordinator.forEachActiveHost { host, _, _, _ -> IslandContentUpdateCoordinator.render(host) }
        }
    }

    @Volatile
    var minWidthDp: Int = 0

    @Volatile
    var maxWidthDp: Int = 0

    fun bindPrefs(prefs: SharedPreferences) {
        this.prefs = prefs
        readBounds()
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    private fun readBounds() {
        val p = prefs ?: return
        val free = p.getBoolean(MasterPrefs.KEY_ISLAND_DISABLE_WIDTH_LIMIT, true)
        minWidthDp = if (free) 0 else p.getInt(MasterPrefs.KEY_ISLAND_DYNAMIC_MIN_WIDTH, 80)
        maxWidthDp = if (free) 0 else p.getInt(MasterPrefs.KEY_ISLAND_DYNAMIC_MAX_WIDTH, 300)
    }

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
        group.minimumWidth = (minWidthDp * density).toInt()
        val lp = group.layoutParams
        if (lp != null) {
            // The host's own width, or the max where its content (measured unbounded) is wider.
            lp.width = synchronized(ownWidth) { ownWidth.getOrPut(group) { lp.width } }
            val max = (maxWidthDp * density).toInt()
            if (max > 0 && (if (lp.width >= 0) lp.width else group.apply { measure(0, 0) }.measuredWidth) > max) lp.width = max
            group.layoutParams = lp
        }
        group.requestLayout()
        (group.parent as? View)?.requestLayout()
    }
}
