/*
 * Clips a view to a rounded rectangle covering its full bounds, using one fixed corner radius in
 * pixels.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(private val radius: Int) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
