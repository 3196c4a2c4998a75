package com.vallatia.lyricon.hyper.root.island.presentation

import android.view.ViewGroup
import com.vallatia.lyricon.hyper.root.island.structure.IslandSlotStructureInjector
import unnamed.ViewGroupRunnable

/**
 * Hands a module back to SystemUI's own drawing: once the slots are gone, the module view that
 * holds the text containers is laid out and drawn anew, and its width is measured again.
 */
object IslandNativeRefreshCoordinator {

    /** The module view holding the slots' text containers (the host itself when it holds them). */
    @JvmStatic
    fun findRefreshTarget(root: ViewGroup): ViewGroup =
        IslandSlotStructureInjector.findStructureTarget(root)?.parent as? ViewGroup ?: root

    fun refreshNative(root: ViewGroup) {
        val target = findRefreshTarget(root)
        target.requestLayout()
        target.invalidate()
        root.post(ViewGroupRunnable(1).apply { view = root })
    }
}
