package com.vallatia.lyricon.hyper.root.island.effects.album

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import java.util.WeakHashMap

/**
 * Turns the island's album cover like a record while the song plays (`island_album_cover_rotation`):
 * one turn every 12 s; stopping keeps the angle reached, starting again goes on from it.
 */
object IslandAlbumCoverRotationController {
    const val KEY = "island_album_cover_rotation"
    private const val TURN_MS = 12_000L
    private val animators = WeakHashMap<View, ObjectAnimator>()

    fun isRotating(view: View): Boolean = synchronized(animators) { animators[view]?.isStarted == true }

    fun startRotation(view: View) {
        synchronized(animators) {
            val running = animators[view]
            if (running != null && running.isStarted) return
            val from = view.rotation % 360f
            animators[view] = ObjectAnimator.ofFloat(view, View.ROTATION, from, from + 360f).apply {
                duration = TURN_MS
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    fun stopRotation(view: View) {
        synchronized(animators) { animators.remove(view) }?.cancel()
    }
}
