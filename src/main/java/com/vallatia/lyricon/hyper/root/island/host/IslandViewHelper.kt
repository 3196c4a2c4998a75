package com.vallatia.lyricon.hyper.root.island.host

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

/**
 * Finds SystemUI's island views by their resource entry names (the module has no R for SystemUI)
 * and moves the text containers' side margins for the compact mode, remembering the originals.
 */
object IslandViewHelper {
    private val marginSnapshots = WeakHashMap<View, IntArray>()

    /** The first view at or below [group] whose id's entry name is [name]; breadth first. */
    @JvmStatic
    fun findViewByName(group: ViewGroup, name: String): View? {
        val queue = ArrayDeque<View>().apply { add(group) }
        while (queue.isNotEmpty()) {
            val v = queue.removeFirst()
            if (v.id != View.NO_ID && v.id > 0) {
                val entry = runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()
                if (entry == name) return v
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) queue.add(v.getChildAt(i))
        }
        return null
    }

    /** The entry name of a view's id, or null. */
    @JvmStatic
    fun nameOf(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** Remembers the container's left/right margins once (the first call wins until restored). */
    @JvmStatic
    fun recordTextContainerMarginSnapshot(group: ViewGroup, name: String) {
        val view = findViewByName(group, name) ?: return
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        synchronized(marginSnapshots) {
            if (!marginSnapshots.containsKey(view)) marginSnapshots[view] = intArrayOf(lp.leftMargin, lp.rightMargin)
        }
    }

    /** Moves the margins to [left]/[right] (null keeps a side), over 200 ms unless [silent]. */
    @JvmStatic
    fun animateTextContainerMargins(group: ViewGroup, name: String, left: Int?, right: Int?, silent: Boolean) {
        val view = findViewByName(group, name) ?: return
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        animateMargins(view, lp, left ?: lp.leftMargin, right ?: lp.rightMargin, silent)
    }

    /** Puts the remembered margins back and forgets them. */
    @JvmStatic
    fun animateRestoreTextContainerMargins(group: ViewGroup, name: String) {
        val view = findViewByName(group, name) ?: return
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val saved = synchronized(marginSnapshots) { marginSnapshots.remove(view) } ?: return
        animateMargins(view, lp, saved[0], saved[1], false)
    }

    /**
     * In the full (not compact) layout a container should have its original margins: if a
     * snapshot is still there and differs, put it back at once. True when something changed.
     */
    @JvmStatic
    fun selfHealTextContainerMargins(group: ViewGroup, name: String): Boolean {
        val view = findViewByName(group, name) ?: return false
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return false
        val saved = synchronized(marginSnapshots) { marginSnapshots.remove(view) } ?: return false
        if (lp.leftMargin == saved[0] && lp.rightMargin == saved[1]) return false
        animateMargins(view, lp, saved[0], saved[1], true)
        return true
    }

    private fun animateMargins(view: View, lp: ViewGroup.MarginLayoutParams, left: Int, right: Int, silent: Boolean) {
        if (silent) {
            lp.leftMargin = left
            lp.rightMargin = right
            view.layoutParams = lp
            return
        }
        val fromL = lp.leftMargin
        val fromR = lp.rightMargin
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            addUpdateListener {
                val f = it.animatedValue as Float
                lp.leftMargin = (fromL + (left - fromL) * f).toInt()
                lp.rightMargin = (fromR + (right - fromR) * f).toInt()
                view.layoutParams = lp
            }
            start()
        }
    }
}
