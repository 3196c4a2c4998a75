package com.vallatia.lyricon.hyper.root.island.structure

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.vallatia.lyricon.hyper.root.island.host.IslandViewHelper

/**
 * Puts the module's two slots into the big island's text containers: the left slot into
 * `island_container_module_image_text_1`, the right one into `_2`. The container's own views are
 * hidden while a slot is there and shown again when it is removed.
 */
object IslandSlotStructureInjector {
    const val LEFT = "left"
    const val RIGHT = "right"
    private const val TAG_PREFIX = "lyricon_slot_"
    private val containers = mapOf(LEFT to "island_container_module_image_text_1", RIGHT to "island_container_module_image_text_2")

    /** The container a slot goes into. */
    fun findStructureTarget(root: ViewGroup, slot: String): ViewGroup? =
        containers[slot]?.let { IslandViewHelper.findViewByName(root, it) as? ViewGroup }

    /** The container the first (lyric) slot goes into. */
    @JvmStatic
    fun findStructureTarget(root: ViewGroup): ViewGroup? = findStructureTarget(root, LEFT)

    /** The slot view of a side, if injected. */
    fun slotOf(root: ViewGroup, slot: String): FrameLayout? =
        findStructureTarget(root, slot)?.findViewWithTag<FrameLayout>(TAG_PREFIX + slot)

    fun injectSlotStructure(root: ViewGroup, key: String?, packageName: String?): Boolean {
        var any = false
        for (slot in containers.keys) {
            val container = findStructureTarget(root, slot) ?: continue
            any = true
            if (container.findViewWithTag<View>(TAG_PREFIX + slot) != null) continue
            for (i in 0 until container.childCount) container.getChildAt(i).visibility = View.GONE
            val frame = FrameLayout(container.context).apply { tag = TAG_PREFIX + slot }
            val lp = if (container is LinearLayout) {
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            container.addView(frame, lp)
        }
        return any
    }

    fun removeSlotStructure(root: ViewGroup) {
        for (slot in containers.keys) {
            val container = findStructureTarget(root, slot) ?: continue
            val frame = container.findViewWithTag<View>(TAG_PREFIX + slot) ?: continue
            com.vallatia.lyricon.hyper.root.island.content.IslandContentProviderManager.destroyAllIn(frame)
            container.removeView(frame)
            for (i in 0 until container.childCount) container.getChildAt(i).visibility = View.VISIBLE
        }
    }
}
