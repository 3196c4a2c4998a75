package com.vallatia.lyricon.hyper.root.island.renderer

import android.view.View
import android.view.ViewGroup

/** What every island render ends with: the host (and the island around it) is laid out and drawn anew. */
object BaseIslandRenderer {
    @JvmStatic
    fun requestRelayout(root: ViewGroup) {
        root.requestLayout()
        root.invalidate()
        (root.parent as? View)?.requestLayout()
    }
}
