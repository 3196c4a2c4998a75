package com.vallatia.lyricon.lyric.render.anim

import com.vallatia.lyricon.lyric.render.model.LyricRenderModel
import com.vallatia.lyricon.lyric.render.model.WordRenderModel

/**
 * Tracks how much of a word-timed line is sung: the lit width in line-local px. Playback positions
 * come through update (playing) or seek (jump, keeps the play state); between them step advances
 * an own clock by the frame time times the play speed, so the fill moves smoothly between the
 * player's position reports.
 *
 * Inside a word the fill moves linearly over the word's width; with [sustainAware] a held word
 * (longer than [SUSTAIN_MS]) fills with an ease-out, fast over the sung onset and slow over the
 * held tail. Between words the fill rests at the end of the last word begun.
 */
class WordProgressController {
    var sustainAware: Boolean = false

    val animator: ProgressAnimator = ProgressAnimator()

    /** The last position given through update or seek; Long.MIN_VALUE before any. */
    var lastPosition: Long = Long.MIN_VALUE
        private set

    private var clockMs: Double = 0.0
    private var running = false

    /** The lit width and the line's play flags. */
    class ProgressAnimator {
        var currentWidth: Float = 0f
            internal set
        var isAnimating: Boolean = false
            internal set
        var hasStarted: Boolean = false
            internal set
        var hasFinished: Boolean = false
            internal set

        /** Shows [width] lit at once, as a finished line (full highlight, relayout of a sung line). */
        fun jumpTo(width: Float) {
            currentWidth = width
            hasStarted = true
            hasFinished = true
            isAnimating = false
        }
    }

    fun update(position: Long, speed: Float, model: LyricRenderModel) {
        lastPosition = position
        clockMs = position.toDouble()
        running = true
        apply(model)
    }

    fun seek(position: Long, model: LyricRenderModel) {
        lastPosition = position
        clockMs = position.toDouble()
        apply(model)
    }

    /** Advances the clock by [deltaNanos] x [speed]; true when the lit width changed. */
    fun step(deltaNanos: Long, speed: Float, model: LyricRenderModel): Boolean {
        if (!running || animator.hasFinished || deltaNanos <= 0L) return false
        clockMs += deltaNanos / 1_000_000.0 * speed
        val before = animator.currentWidth
        val wasStarted = animator.hasStarted
        apply(model)
        return animator.currentWidth != before || animator.hasStarted != wasStarted
    }

    /** Playback paused: the fill holds where it is until the next update. */
    fun freeze() {
        running = false
        animator.isAnimating = false
    }

    fun reset() {
        lastPosition = Long.MIN_VALUE
        clockMs = 0.0
        running = false
        animator.currentWidth = 0f
        animator.isAnimating = false
        animator.hasStarted = false
        animator.hasFinished = false
    }

    fun syncFrom(other: WordProgressController) {
        sustainAware = other.sustainAware
        lastPosition = other.lastPosition
        clockMs = other.clockMs
        running = other.running
        animator.currentWidth = other.animator.currentWidth
        animator.isAnimating = other.animator.isAnimating
        animator.hasStarted = other.animator.hasStarted
        animator.hasFinished = other.animator.hasFinished
    }

    private fun apply(model: LyricRenderModel) {
        val words = model.words
        val t = clockMs.toLong()
        if (words.isEmpty()) {
            animator.currentWidth = 0f
            animator.hasStarted = false
            animator.hasFinished = false
            animator.isAnimating = false
            return
        }
        val first = words.first()
        val last = words.last()
        val started = t >= first.begin
        val finished = t >= maxOf(last.end, last.begin)
        animator.hasStarted = started
        animator.hasFinished = finished
        animator.currentWidth = when {
            !started -> 0f
            finished -> model.width
            else -> widthIn(model.navigator.findPreviousEntry(t), t)
        }
        animator.isAnimating = running && !finished
    }

    private fun widthIn(word: WordRenderModel?, t: Long): Float {
        word ?: return 0f
        val span = word.end - word.begin
        if (span <= 0L || t >= word.end) return word.endPosition
        val f = ((t - word.begin).toFloat() / span).coerceIn(0f, 1f)
        val shaped = if (sustainAware && span > SUSTAIN_MS) {
            val r = 1f - f
            1f - r * r * r
        } else {
            f
        }
        return word.startPosition + (word.endPosition - word.startPosition) * shaped
    }

    companion object {
        /** Words held longer than this (ms) count as sustained. */
        const val SUSTAIN_MS: Long = 800L
    }
}
