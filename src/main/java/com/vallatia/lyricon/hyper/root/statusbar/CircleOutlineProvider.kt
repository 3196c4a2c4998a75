/*
 * Clips a view to a circle whose diameter is the smaller of its width and height, anchored at the
 * top-left corner.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CircleOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val size = minOf(view.width, view.height)
        outline.setOval(0, 0, size, size)
    }
}
