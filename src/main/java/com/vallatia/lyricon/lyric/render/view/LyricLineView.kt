/*
 * Shows one lyric line by handing it to one of four painters: word-by-word progressive highlight,
 * line timeline, scrolling marquee, or countdown. Playback time drives the chosen painter, and
 * Choreographer frame callbacks run its animation. Callers style the painters with configureWith
 * or updateColor, load a line with setLyric or setLyricPreservingScroll, then push time with
 * updatePosition or seekTo. applyLine builds a LyricRenderModel, picks a renderer and resets the
 * single LineRenderState that every painter shares. Each frame steps the renderer and redraws at a
 * throttled rate. onDraw either delegates to the renderer or, when an effect mode is set, draws
 * through LyricEffectRenderer, optionally with a faded upside-down reflection below.
 */
package com.vallatia.lyricon.lyric.render.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.view.Choreographer
import android.view.View
import com.vallatia.lyricon.hyper.lyric.model.interfaces.ILyricLine
import com.vallatia.lyricon.hyper.root.perf.HookPerfMonitor
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import com.vallatia.lyricon.lyric.render.CountdownPainter
import com.vallatia.lyricon.lyric.render.LineRenderState
import com.vallatia.lyricon.lyric.render.LineRenderer
import com.vallatia.lyricon.lyric.render.LineTimelinePainter
import com.vallatia.lyricon.lyric.render.LyricEffectRenderer
import com.vallatia.lyricon.lyric.render.MarqueePainter
import com.vallatia.lyricon.lyric.render.ProgressivePainter
import com.vallatia.lyricon.lyric.render.model.LyricRenderModel
import kotlin.math.min

class LyricLineView(context: Context) : View(context) {

    companion object {
        /**
         * Opaque white ARGB, used as the marquee and countdown color whenever the foreground
         * palette array is empty.
         */
        const val DEFAULT_WHITE: Int = 0xFFFFFFFF.toInt()
        /**
         * Extra pixels added to the measured line height in measureTextHeight.
         */
        const val CONTENT_PADDING: Float = 4f

        /**
         * Bounds for the vertical squash of the reflection in drawMirrored, whatever space is left
         * below the baseline.
         */
        const val MIRROR_MIN_SCALE: Float = 0.2f
        const val MIRROR_MAX_SCALE: Float = 0.8f
        /**
         * Gap between baseline and reflection axis, as a fraction of text size; a 40 px font gives
         * 0.8 px.
         */
        const val MIRROR_GAP_RATIO: Float = 0.02f
        /**
         * Layer alpha out of 255 for the reflection.
         */
        const val MIRROR_ALPHA: Int = 80

        /**
         * Minimum spacing between invalidates in stepFrame: 33 ms while progressive wave motion is
         * on, 50 ms otherwise.
         */
        const val FAST_FRAME_MS: Long = 33L
        const val SLOW_FRAME_MS: Long = 50L

        /**
         * Boolean metadata keys read from each line in applyLine.
         */
        const val KEY_COUNTDOWN_LINE: String = "CountdownLine"
        const val KEY_COUNTDOWN_WHOLE_TRACK: String = "CountdownWholeTrack"
        const val KEY_TITLE_LINE: String = "TitleLine"

        const val VIEW_TAG: String = "LyricLineView"
        const val PALETTE_TAG: String = "IslandColorOffset"
    }

    /**
     * When true, applyLine ignores a repeated line with equal text, width and full-highlight
     * state, unless it is a countdown or the caller keeps position.
     */
    var visibleIfChanged: Boolean = true
    var peerLineWidth: Float = 0f
    /**
     * Receives callbacks only when notifyProgressIfChanged is called; nothing in the frame loop
     * calls the listener.
     */
    var playListener: LyricPlayListener? = null
    var isStaticPreview: Boolean = false

    /**
     * Every paint that gets the shadow in applyShadowToAllPaints; the list is rebuilt on each
     * call, so it always reflects the painters' current paint objects.
     */
    private fun allTextPaints(): List<Paint> = listOf(
        progressive.dimPaint, progressive.litPaint,
        timeline.dimPaint, timeline.litPaint,
        marquee.plainPaint, countdownPainter.plainPaint
    )

    /**
     * All painters are created once and kept, so settings pushed to them survive when
     * activeRenderer switches between lines.
     */
    private val progressive: ProgressivePainter = ProgressivePainter()
    private val timeline: LineTimelinePainter = LineTimelinePainter()
    private val marquee: MarqueePainter = MarqueePainter()
    private val countdownPainter: CountdownPainter = CountdownPainter()

    /**
     * Starts as the marquee and is replaced only by chooseRenderer inside applyLine.
     */
    private var activeRenderer: LineRenderer = marquee

    private val effectRenderer: LyricEffectRenderer = LyricEffectRenderer()
    /**
     * Palettes handed to effectRenderer.draw; both configureWith and updateColor overwrite them.
     */
    private var effectBasePalette: IntArray = intArrayOf()
    private var effectHighPalette: IntArray = intArrayOf()
    var effectSolidColor: Int = DEFAULT_WHITE

    /**
     * Zero turns the effect path off and clears the effect renderer's state; any other value is
     * passed as the mode to the effect renderer. The setter only invalidates, so the frame loop
     * picks up a new mode on the next ensureFrameScheduled.
     */
    var lyricEffectMode: Int = 0
        set(value) {
            if (field == value) return
            field = value
            if (value == 0) effectRenderer.reset()
            invalidate()
        }

    /**
     * Mirrored into the progressive painter. Turning it on also suppresses the effect path through
     * effectActive and resets the effect renderer.
     */
    var emphasisGlow: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            progressive.emphasisOn = value
            if (value) effectRenderer.reset()
            invalidate()
        }

    /**
     * True only when glow is off, a mode is set and the model has text; it chooses the onDraw
     * branch and keeps frames coming even when the renderer itself is idle.
     */
    private val effectActive: Boolean
        get() {
            if (emphasisGlow) return false
            if (lyricEffectMode == 0) return false
            return !model.text.isNullOrEmpty()
        }

    /**
     * Relayout is needed because measureTextHeight reserves a second line height for the
     * reflection while this is on.
     */
    var mirrorEnabled: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * onDraw paints nothing unless model.width is above zero, so an empty model leaves the view
     * blank.
     */
    var model: LyricRenderModel = LyricRenderModel.empty()
        private set
    /**
     * One state object shared by whichever painter is active; applyLine resets it on every
     * accepted line.
     */
    private val renderState: LineRenderState = LineRenderState()
    /**
     * fullHighlightFlag is what the latest setLyric call asked for; appliedFullHighlight is the
     * value when a model was last accepted, so toggling only the highlight still rebuilds the
     * line.
     */
    private var fullHighlightFlag = false
    private var appliedFullHighlight = false
    /**
     * Lets a countdown line count as content for height even when it has no text or words.
     */
    private var countdownMeasureContent = false

    var spaceGateEnabled: Boolean = false

    /**
     * Long.MIN_VALUE means no position seen yet, so the first updatePosition never matches it and
     * always updates.
     */
    private var lastPosition = Long.MIN_VALUE
    private var playbackSpeed: Float = 1f
    private var playbackActive: Boolean = false

    /**
     * Starting clears the frame timestamp so the first step gets a zero delta. Pausing cancels
     * frames and, for timed content, freezes the renderer at its current state before one last
     * redraw.
     */
    fun setPlaybackActive(active: Boolean) {
        if (playbackActive == active) return
        playbackActive = active
        if (active) {
            lastFrameNanos = 0L
            ensureFrameScheduled()
        } else {
            removeFrameCallback()
            if (model.words.isNotEmpty() || model.lineTimeline) {
                activeRenderer.freeze(model, renderState, width)
            }
            invalidate()
        }
    }

    /**
     * Guards against posting the same callback twice; stepFrame and removeFrameCallback keep it in
     * sync with Choreographer.
     */
    private var frameScheduled = false
    /**
     * Wall-clock time of the last throttled invalidate in stepFrame; zero after the loop stops.
     */
    private var lastInvalidateMs = 0L
    /**
     * Frame time of the previous step; zero means the next step uses a zero delta.
     */
    private var lastFrameNanos = 0L

    /**
     * The flag is cleared before stepping so stepFrame can post again; a frame arriving after
     * detach does nothing.
     */
    private val frameCallback: Choreographer.FrameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            frameScheduled = false
            if (!isAttachedToWindow) return
            stepFrame(frameTimeNanos)
        }
    }

    /**
     * Pushes font, shadow, colors, alignment and scroll timing into every painter; it neither
     * rebuilds the model nor invalidates. Scroll values are clamped, so scrollPacePx 1000 becomes
     * 400 and scrollDelayMs -5 becomes 0.
     */
    fun configureWith(
        look: TextLook,
        highlight: Highlight,
        fadeIn: Boolean,
        centered: Boolean,
        alignedRight: Boolean,
        wordMotion: WordMotion? = null,
        scrollPacePx: Float = 120f,
        scrollDelayMs: Int = 400,
        scrollGapMs: Long = 800L,
        scrollTailPx: Float = 70f
    ) {
        effectBasePalette = highlight.background
        effectHighPalette = highlight.foreground

        val tf = look.typeface
        progressive.applyFontSettings(look.size, tf, null)
        timeline.applyFontSettings(look.size, tf, null)
        marquee.applyFontSettings(look.size, tf, null)
        countdownPainter.applyFontSettings(look.size, tf, null)
        applyShadowToAllPaints(look)

        progressive.setColors(highlight.background, highlight.foreground)
        timeline.setColors(highlight.background, highlight.foreground)
        // Marquee and countdown use one color: the first foreground entry, or white for an empty
        // array.
        val marqueeColor = highlight.foreground.firstOrNull() ?: DEFAULT_WHITE
        marquee.setColor(marqueeColor)
        marquee.setBandColors(highlight.foreground)
        countdownPainter.plainPaint.color = marqueeColor

        progressive.fadeIn = fadeIn
        progressive.centerIfPossible = centered
        progressive.rightIfPossible = alignedRight
        timeline.centerIfPossible = centered
        timeline.rightIfPossible = alignedRight

        marquee.centerIfPossible = centered
        marquee.rightIfPossible = alignedRight
        marquee.pacePxPerSec = scrollPacePx.coerceIn(1f, 400f)
        marquee.startDelayMs = scrollDelayMs.coerceIn(0, 3000).toLong()
        marquee.gapAfterLoopMs = scrollGapMs.coerceIn(0L, 5000L)
        marquee.ghostGapPx = scrollTailPx.coerceIn(0f, 400f)

        // A null wordMotion leaves the previous wave setting as it was.
        wordMotion?.let { progressive.waveOn = it.enabled }
    }

    /**
     * A positive radius applies the same shadow to all six paints; zero or less clears it from all
     * of them.
     */
    private fun applyShadowToAllPaints(look: TextLook) {
        for (paint in allTextPaints()) {
            if (look.shadowRadius > 0f) {
                paint.setShadowLayer(
                    look.shadowRadius,
                    look.shadowDx,
                    look.shadowDy,
                    look.shadowColor
                )
            } else {
                paint.clearShadowLayer()
            }
        }
    }

    /**
     * Reads from the progressive painter but writes all four, including the countdown painter,
     * which configureWith does not align.
     */
    var centerIfPossible: Boolean
        get() = progressive.centerIfPossible
        set(value) {
            progressive.centerIfPossible = value
            timeline.centerIfPossible = value
            marquee.centerIfPossible = value
            countdownPainter.centerIfPossible = value
        }

    var rightIfPossible: Boolean
        get() = progressive.rightIfPossible
        set(value) {
            progressive.rightIfPossible = value
            timeline.rightIfPossible = value
            marquee.rightIfPossible = value
            countdownPainter.rightIfPossible = value
        }

    /**
     * Only the progressive painter has this mode.
     */
    var isScrollOnly: Boolean
        get() = progressive.marqueeOnly
        set(value) {
            progressive.marqueeOnly = value
        }

    var isSustainProgressEnabled: Boolean
        get() = progressive.sustainAwareProgress
        set(value) {
            progressive.sustainAwareProgress = value
        }

    val lineWidth: Float
        get() = model.width

    /**
     * Dim paint of the active renderer, used for all measuring; configureWith gives every painter
     * the same size and typeface.
     */
    val textPaint: TextPaint
        get() = when (activeRenderer) {
            is ProgressivePainter -> progressive.dimPaint
            is LineTimelinePainter -> timeline.dimPaint
            is MarqueePainter -> marquee.plainPaint
            else -> countdownPainter.plainPaint
        }

    val textSize: Float
        get() = textPaint.textSize

    fun currentTextStartX(): Float =
        resolveTextStartX(model.width, model.isAlignedRight)

    fun textStartX(text: String?, alignedRight: Boolean): Float =
        resolveTextStartX(textPaint.measureText(text ?: ""), alignedRight)

    private fun resolveTextStartX(lineWidth: Float, alignedRight: Boolean): Float =
        when {
            lineWidth >= width.toFloat() -> 0f
            alignedRight -> width.toFloat() - lineWidth
            else -> 0f
        }

    /**
     * Builds a throwaway model with every flag false; the view's current model is untouched.
     */
    fun measureLineWidth(line: ILyricLine?): Float {
        line ?: return 0f
        return LyricRenderModel.build(textPaint, line, false, false, false).width
    }

    /**
     * onPlayProgress fires on every call, and the started and ended callbacks fire on every call
     * while the renderer reports them, so listeners can see repeats.
     */
    fun notifyProgressIfChanged() {
        val listener = playListener ?: return
        if (activeRenderer.isStarted) listener.onPlayStarted(this)
        if (activeRenderer.isFinished) listener.onPlayEnded(this)
        listener.onPlayProgress(this, model.width, progressOf())
    }

    /**
     * Restarts the frame loop if the renderer or effect still needs animation.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ensureFrameScheduled()
    }

    /**
     * Dropping the model means a reattached view stays blank until a line is set again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeFrameCallback()
        activeRenderer.reset(renderState)
        lastPosition = Long.MIN_VALUE
        model = LyricRenderModel.empty()
    }

    /**
     * Only width changes trigger relayout of the painter, and only when a line is loaded.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == oldw) return
        if (model.width > 0f) {
            activeRenderer.updateLayout(model, renderState, w, h)
            invalidate()
        }
    }

    /**
     * Timing is taken only while the perf monitor is enabled; zero marks it off, and the finally
     * block records the sample even if drawing throws.
     */
    override fun onDraw(canvas: Canvas) {
        val start = if (HookPerfMonitor.INSTANCE.enabledFlag) System.nanoTime() else 0L
        try {
            super.onDraw(canvas)
            if (model.width > 0f) {
                val h = height
                // The effect path replaces the painter's own drawing entirely, including its
                // reflection.
                if (effectActive) {
                    drawEffectLine(canvas, h)
                } else {
                    activeRenderer.draw(canvas, model, renderState, width, h)
                    if (mirrorEnabled) drawMirrored(canvas, h) { activeRenderer.draw(canvas, model, renderState, width, h) }
                }
            }
        } finally {
            if (start != 0L) {
                HookPerfMonitor.INSTANCE.recordSample("lyric.line.onDraw", System.nanoTime() - start)
            }
        }
    }

    /**
     * AT_MOST caps the content size (500 px text in 300 px gives 300), EXACTLY takes the spec, and
     * UNSPECIFIED takes the content size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textWidth = measureTextWidth()
        val textHeight = measureTextHeight()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val finalWidth = when (widthMode) {
            MeasureSpec.AT_MOST -> min(textWidth, widthSize)
            MeasureSpec.EXACTLY -> widthSize
            else -> textWidth
        }

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val finalHeight = when (heightMode) {
            MeasureSpec.AT_MOST -> min(textHeight, heightSize)
            MeasureSpec.EXACTLY -> heightSize
            else -> textHeight
        }

        setMeasuredDimension(finalWidth, finalHeight)
    }

    /**
     * Zero for null or empty text; otherwise the width measured with the active renderer's paint,
     * truncated to an int.
     */
    private fun measureTextWidth(): Int {
        val text = model.fullText ?: return 0
        return if (text.isNotEmpty()) textPaint.measureText(text).toInt() else 0
    }

    /**
     * Zero with no content. Otherwise one line height plus padding, plus a second line for the
     * reflection: ascent -30 and descent 8 give 42, or 80 when mirrored.
     */
    private fun measureTextHeight(): Int {
        val hasContent =
            !model.fullText.isNullOrEmpty() || model.words.isNotEmpty() || countdownMeasureContent
        if (!hasContent) return 0

        val metrics = textPaint.fontMetrics
        val mirrorExtra = if (mirrorEnabled) (metrics.descent - metrics.ascent) else 0f
        val extra = metrics.descent - metrics.ascent + CONTENT_PADDING + mirrorExtra
        return extra.toInt()
    }

    /**
     * Unlike detach, this also restores speed 1 and redraws; the full-highlight flag is kept for
     * the next line.
     */
    fun reset() {
        removeFrameCallback()
        activeRenderer.reset(renderState)
        lastPosition = Long.MIN_VALUE
        playbackSpeed = 1f
        model = LyricRenderModel.empty()
        invalidate()
    }

    /**
     * In full-highlight mode the position is recorded but the line simply jumps to fully lit. No
     * frame is scheduled here.
     */
    fun seekTo(position: Long) {
        lastPosition = position
        if (fullHighlightFlag) {
            progressive.jumpToFull(model, renderState, width)
            invalidate()
            return
        }
        activeRenderer.seek(model, renderState, position, width, height)
        invalidate()
    }

    /**
     * Passes keepPosition false, so an identical line may be ignored and the last position is
     * forgotten.
     */
    fun setLyric(line: ILyricLine?, lineTimeline: Boolean, fullHighlight: Boolean = false) {
        fullHighlightFlag = fullHighlight
        applyLine(line, lineTimeline, keepPosition = false)
    }

    /**
     * keepPosition bypasses the duplicate check and keeps lastPosition, so the renderer is reset
     * but time is not.
     */
    fun setLyricPreservingScroll(
        line: ILyricLine?,
        lineTimeline: Boolean,
        fullHighlight: Boolean = false
    ) {
        fullHighlightFlag = fullHighlight
        applyLine(line, lineTimeline, keepPosition = true)
    }

    /**
     * Same color mapping as configureWith, followed by a redraw.
     */
    fun updateColor(palette: IntArray, background: IntArray, foreground: IntArray) {
        progressive.setColors(background, foreground)
        timeline.setColors(background, foreground)
        effectBasePalette = background
        effectHighPalette = foreground
        val color = foreground.firstOrNull() ?: DEFAULT_WHITE
        marquee.setColor(color)
        marquee.setBandColors(foreground)
        countdownPainter.plainPaint.color = color
        invalidate()
    }

    /**
     * Forwarded to all four painters and the effect renderer. The log message is built lazily by
     * the lambda.
     */
    var paletteOffset: Int = 0
        set(value) {
            if (field == value) return
            field = value
            HookLogger.dState(
                "palette:$PALETTE_TAG",
                PALETTE_TAG,
                "${value}|${activeRenderer.javaClass.simpleName}"
            ) { describePaletteOffset(value) }
            progressive.paletteOffset = value
            timeline.paletteOffset = value
            marquee.paletteOffset = value
            countdownPainter.paletteOffset = value
            effectRenderer.paletteOffset = value
            invalidate()
        }

    /**
     * Speed that is NaN, infinite or not positive becomes 1, while 1.5 stays 1.5. Full-highlight
     * mode reacts only to a new position, by jumping to fully lit.
     */
    fun updatePosition(position: Long, speed: Float) {
        playbackSpeed = if (speed.isFinite() && speed > 0f) speed else 1f
        if (fullHighlightFlag) {
            if (position == lastPosition) return
            lastPosition = position
            progressive.jumpToFull(model, renderState, width)
            invalidate()
            return
        }
        // A repeated position is ignored unless the renderer is still animating, in which case it
        // updates again.
        if (position == lastPosition && !activeRenderer.isAnimating) return
        lastPosition = position
        activeRenderer.update(model, renderState, position, width, height, playbackSpeed)
        invalidate()
        ensureFrameScheduled()
    }

    /**
     * Null input, or blank text on a non-countdown line, clears everything; countdown lines may
     * have blank text.
     */
    private fun applyLine(line: ILyricLine?, lineTimeline: Boolean, keepPosition: Boolean) {
        val isCountdown = line?.metadata?.getBoolean(KEY_COUNTDOWN_LINE, false) == true
        if (line == null || (!isCountdown && line.text.isNullOrBlank())) {
            model = LyricRenderModel.empty()
            countdownMeasureContent = false
            activeRenderer.reset(renderState)
            lastPosition = Long.MIN_VALUE
            invalidate()
            return
        }

        countdownMeasureContent = isCountdown
        if (isCountdown) {
            countdownPainter.wholeTrack =
                line.metadata?.getBoolean(KEY_COUNTDOWN_WHOLE_TRACK, false) == true
        }

        val isTitle = line.metadata?.getBoolean(KEY_TITLE_LINE, false) == true
        val newModel =
            LyricRenderModel.build(textPaint, line, lineTimeline, isTitle, isCountdown)
        // Duplicate check: same text, same width and same highlight state leave the running
        // animation alone.
        if (visibleIfChanged &&
            !keepPosition &&
            !isCountdown &&
            model.fullText == newModel.fullText &&
            model.width == newModel.width &&
            appliedFullHighlight == fullHighlightFlag
        ) {
            return
        }

        appliedFullHighlight = fullHighlightFlag
        model = newModel
        // Must come after the model is assigned, because chooseRenderer reads model.words.
        activeRenderer = chooseRenderer(isCountdown, lineTimeline)
        requestLayout()
        // Reset comes before updateLayout so layout is computed on fresh state.
        activeRenderer.reset(renderState)
        HookLogger.dState(
            "renderer:$VIEW_TAG",
            VIEW_TAG,
            "${activeRenderer.javaClass.simpleName}|${lineTimeline}|${fullHighlightFlag}|${isCountdown}"
        ) {
            describeApplyLine(lineTimeline, isCountdown)
        }
        activeRenderer.updateLayout(model, renderState, width, height)
        // Only the marquee needs an explicit start.
        if (activeRenderer === marquee) marquee.kickstart()
        // Runs after layout so the fully lit width matches the new model.
        if (fullHighlightFlag) progressive.jumpToFull(model, renderState, width)
        // When position is kept, an updatePosition with the unchanged position is ignored unless
        // the renderer animates.
        if (!keepPosition) lastPosition = Long.MIN_VALUE
        invalidate()
        ensureFrameScheduled()
    }

    /**
     * Debug text with renderer, flags, timing and at most the first 30 characters of the line.
     */
    private fun describeApplyLine(lineTimeline: Boolean, isCountdown: Boolean): String =
        "渲染器选择: ${activeRenderer.javaClass.simpleName} words=${model.words.size}" +
                " lineTimeline=$lineTimeline fullHighlight=$fullHighlightFlag countdown=$isCountdown" +
                " text='${model.fullText?.take(30)}'" +
                " begin=${model.begin} end=${model.end} dur=${model.duration}"

    private fun describePaletteOffset(value: Int): String =
        "LyricLineView.paletteOffset=$value renderer=${activeRenderer.javaClass.simpleName}"

    /**
     * Full highlight wins over everything, so a countdown line with fullHighlight uses the
     * progressive painter. Lines without words or timeline fall to the marquee.
     */
    private fun chooseRenderer(isCountdown: Boolean, lineTimeline: Boolean): LineRenderer =
        when {
            fullHighlightFlag -> progressive
            isCountdown -> countdownPainter
            lineTimeline -> timeline
            model.words.isNotEmpty() -> progressive
            else -> marquee
        }

    /**
     * Only the progressive and timeline painters report lit width; the others report 0.
     */
    private fun progressOf(): Float = when (activeRenderer) {
        is ProgressivePainter -> progressive.currentWidth()
        is LineTimelinePainter -> timeline.currentWidth()
        else -> 0f
    }

    /**
     * Centers the baseline vertically, then scales the space from baseline plus gap down to the
     * visible bottom against one line height. h 80, ascent -30, descent 8 and size 40 give
     * baseline 51, gap 0.8 and scale about 0.74, inside the 0.2–0.8 clamp.
     */
    private fun drawMirrored(canvas: Canvas, h: Int, draw: () -> Unit) {
        val paint = progressive.dimPaint
        val baseline = h / 2f - (paint.ascent() + paint.descent()) / 2f
        val gap = paint.textSize * MIRROR_GAP_RATIO
        val naturalHeight = (paint.descent() - paint.ascent())
            .coerceAtLeast(1f)
        // Ancestors may cut the view off, so the reflection is limited to what they still show.
        val visibleBottom = min(height.toFloat(), visibleBottomInViewSpace())
        val scaleY = ((visibleBottom - baseline - gap).coerceAtLeast(1f) / naturalHeight)
            .coerceIn(MIRROR_MIN_SCALE, MIRROR_MAX_SCALE)
        val saved = canvas.saveLayerAlpha(
            0f,
            0f,
            width.toFloat(),
            visibleBottom,
            MIRROR_ALPHA
        )
        try {
            canvas.clipRect(0f, baseline, width.toFloat(), visibleBottom)
            // A negative y scale around the axis flips the copy upside down below the text.
            canvas.scale(1f, -scaleY, 0f, baseline + gap)
            draw()
        } finally {
            canvas.restoreToCount(saved)
        }
    }

    /**
     * Lit width always comes from the progressive painter, whichever renderer is active; scroll
     * offset applies only when the line is wider than the view.
     */
    private fun drawEffectLine(canvas: Canvas, h: Int) {
        val text = model.text ?: return
        val showProgress = progressive.currentWidth()
        val scrollOffset = if (model.width > width) renderState.scrollOffset else 0f
        val ghostGap = marquee.ghostGapPx
        val draw = {
            drawEffectSegment(scrollOffset, text, h, showProgress, ghostGap, canvas)
        }
        draw()
        if (mirrorEnabled) {
            drawMirrored(canvas, h, draw)
        }
    }

    private fun drawEffectSegment(
        scrollOffset: Float,
        text: String,
        h: Int,
        showProgress: Float,
        ghostGap: Float,
        canvas: Canvas
    ) {
        // The restore at the end undoes both translations, including the one for the trailing
        // copy.
        val sc = canvas.save()
        canvas.translate(scrollOffset, 0f)
        effectRenderer.draw(
            canvas, text, progressive.dimPaint, progressive.litPaint,
            width, h, lyricEffectMode, showProgress,
            effectBasePalette, effectHighPalette
        )
        // Scrolled text: draw a trailing copy after the ghost gap while it fits
        if (scrollOffset != 0f &&
            model.width + ghostGap < width * 2f &&
            model.width + scrollOffset < width
        ) {
            canvas.translate(model.width + ghostGap, 0f)
            effectRenderer.draw(
                canvas, text, progressive.dimPaint, progressive.litPaint,
                width, h, lyricEffectMode, showProgress,
                effectBasePalette, effectHighPalette
            )
        }
        canvas.restoreToCount(sc)
    }

    /**
     * Needs attachment and something to animate. The timestamp reset makes the first step after
     * scheduling use a zero delta.
     */
    private fun ensureFrameScheduled() {
        if (!isAttachedToWindow) return
        if (!activeRenderer.isAnimating && !effectActive) return
        if (frameScheduled) return
        frameScheduled = true
        lastFrameNanos = 0L
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    /**
     * Does nothing when no callback is pending, which avoids a needless Choreographer call.
     */
    private fun removeFrameCallback() {
        if (!frameScheduled) return
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        frameScheduled = false
    }

    /**
     * The first frame after a reset gets a zero delta. In full-highlight mode only the effect
     * animates; without it the loop stops.
     */
    private fun stepFrame(frameTimeNanos: Long) {
        val dtNanos = if (lastFrameNanos == 0L) 0L else (frameTimeNanos - lastFrameNanos)
        lastFrameNanos = frameTimeNanos
        if (fullHighlightFlag) {
            if (effectActive) {
                effectRenderer.step(dtNanos, lyricEffectMode)
                invalidate()
                Choreographer.getInstance().postFrameCallback(frameCallback)
                frameScheduled = true
            } else {
                removeFrameCallback()
            }
            return
        }
        var changed = false
        // With the effect on, a change is forced, because the effect animates even when the
        // painter reports no change.
        if (effectActive) {
            effectRenderer.step(dtNanos, lyricEffectMode)
            activeRenderer.step(dtNanos, model, renderState, width)
            changed = true
        } else {
            changed = activeRenderer.step(dtNanos, model, renderState, width)
        }
        val intervalMs = if ((activeRenderer as? ProgressivePainter)?.waveOn == true) {
            FAST_FRAME_MS
        } else {
            SLOW_FRAME_MS
        }
        val now = System.currentTimeMillis()
        // With wave on, a frame 20 ms after the last invalidate skips redrawing and one 40 ms
        // after redraws.
        if (changed && (now - lastInvalidateMs) >= intervalMs) {
            invalidate()
            lastInvalidateMs = now
        }
        if (isAttachedToWindow && (activeRenderer.isAnimating || effectActive)) {
            Choreographer.getInstance().postFrameCallback(frameCallback)
            frameScheduled = true
        } else {
            // When the loop stops, a pending change is drawn once and the timers are cleared for
            // the next start.
            if (changed) invalidate()
            lastFrameNanos = 0L
            lastInvalidateMs = 0L
        }
    }

    /**
     * Walks up View parents until one has zero height, keeping the smallest positive room each one
     * leaves below its child's top after scrolling; parent height 100 and child top 60 give 40.
     */
    private fun visibleBottomInViewSpace(): Float {
        var visibleBottom = height.toFloat()
        var child: View = this
        var parentView = child.parent as? View
        while (parentView != null && parentView.height > 0) {
            val childTopInParent = child.top - parentView.scrollY
            val parentVisibleBottom =
                parentView.height.toFloat() - childTopInParent.toFloat()
            if (parentVisibleBottom > 0f) {
                visibleBottom = min(visibleBottom, parentVisibleBottom)
            }
            child = parentView
            parentView = child.parent as? View
        }
        return visibleBottom
    }
}
