/*
 * Composes one lyric display from three child lyric views in a horizontal row (optional left time,
 * main lyric, optional right time) plus a secondary lyric view stacked above or below that row,
 * and draws an optional progress bar over them. Setting the line, the style or any time-related
 * property goes through refreshLines, which asks LyricLineAssembler for main and secondary
 * content, may defer once on a preflight callback, and then pushes the results into the children.
 * Playback position and bar progress take separate paths: setPosition forwards to all four
 * children, while setPlaybackProgress only moves the bar. When a non-animated refresh changes the
 * main text, a line-switch animation is posted for the next frame, and every animation ends by
 * restoring both views' transforms. reset, which also runs on detach, clears the line, the
 * callbacks and the cached position.
 */
package com.vallatia.lyricon.lyric.render.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RenderEffect
import android.graphics.Shader
import android.view.Gravity
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import com.daimajia.androidanimations.library.YoYo
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.interfaces.IRichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.LyricMetadataKt
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import com.vallatia.lyricon.lyric.render.yoyo.AnimSpeed
import com.vallatia.lyricon.lyric.render.yoyo.YoYoPresetCatalog
import com.vallatia.lyricon.lyric.render.yoyo.YoYoPresets

/**
 * 富歌词行 View：主行(两侧可带时间) + 副行 + 可选进度条 + 行切换动画。
 */
open class RichLyricLineView(
    context: Context,
    var displayTranslation: Boolean = true,
    var enableRelativeProgress: Boolean = false,
    var enableRelativeProgressHighlight: Boolean = false,
    var displayRoma: Boolean = true,
    var simulateUntimedWord: Boolean = false,
) : LinearLayout(context), UpdatableColor {

    /** 子类可指定时间显示在哪一侧：true 右侧 / false 左侧 / null 不限。 */
    open fun splitRightSide(): Boolean? = null

    /** 主行文字组件。 */
    val main: LyricLineView = LyricLineView(context)

    /** 副行文字组件 — 默认隐藏。 */
    val secondary: LyricLineView = LyricLineView(context).apply { visibleIfChanged = false }

    /** 左端时间(总时长)。 */
    private val leftEndTime: LyricLineView = LyricLineView(context).apply { visibleIfChanged = false }

    /** 右端时间(倒计时)。 */
    private val rightEndTime: LyricLineView = LyricLineView(context).apply { visibleIfChanged = false }

    /** timeRow：水平排列 左端时间 / 主行 / 右端时间。 */
    private val timeRow: LinearLayout = LinearLayout(context).apply {
        // The row lays its three children side by side; in init main gets weight 1, so the time
        // labels take only their wrapped width and main fills the rest.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** 整体水平缩放系数。 */
    var renderScale: Float = 1f
        set(value) {
            // A redraw and a new layout are requested here; the scale itself is applied to the
            // canvas in dispatchDraw and to child widths in onMeasure.
            if (field == value) return
            field = value
            requestLayout()
            invalidate()
        }

    /** 行切换动画 id；>= 100 为 YoYo 预设。 */
    var lineSwitchAnimation: Int = 1

    /**
     * Built from the constructor flags with the fifth flag false; setStyle later replaces all
     * flags through updateFlags, passing the current values of the public display vars and the
     * style's relative-progress settings.
     */
    private val assembler: LyricLineAssembler = LyricLineAssembler(
        displayTranslation,
        displayRoma,
        enableRelativeProgress,
        enableRelativeProgressHighlight,
        false,
        simulateUntimedWord,
    )

    /**
     * Long.MIN_VALUE never equals a real position, so the first setPosition call after
     * construction or reset always passes the dedupe check and reaches the children.
     */
    private var lastPosition: Long = Long.MIN_VALUE
    private var lastPlaybackSpeed: Float = 1f

    /**
     * The add order below gives timeRow index 0 and secondary index 1, which applySecondaryOrder
     * relies on when it moves secondary to index 0 or 1.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        leftEndTime.visibility = GONE
        rightEndTime.visibility = GONE
        // An 8dp gap applied only on the side that faces main; for example, density 2.75 gives
        // 22px.
        val gap = (8f * resources.displayMetrics.density).toInt()
        leftEndTime.setPadding(0, 0, gap, 0)
        rightEndTime.setPadding(gap, 0, 0, 0)
        timeRow.addView(leftEndTime, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        timeRow.addView(main, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        timeRow.addView(rightEndTime, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(timeRow, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(secondary, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Height in pixels; drawProgressBar clamps it to between 1px and half the view height.
     */
    var progressBarHeightPx: Float = 3f
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /** 颜色模式 — 1 彩虹，其它跟随主行颜色。 */
    var progressBarColorMode: Int = 1
        set(value) {
            if (field == value) return
            field = value
            // Dropping the cached gradient makes drawProgressBar build a new rainbow shader on its
            // next pass.
            progressBarShader = null
            invalidate()
        }

    /** 跟随主行配色时的进度条颜色。 */
    private var progressBarFollowColor: Int = Color.WHITE
    /**
     * One Paint is reused for every draw; its shader, color and alpha are overwritten each time
     * the bar is drawn.
     */
    private val progressBarPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var rawLine: IRichLyricLine? = null

    /**
     * Assigning a line refreshes without animate, so a changed main text schedules the switch
     * animation; unlike setLineWithCallbacks, any stored callbacks are left in place.
     */
    var line: IRichLyricLine?
        get() = rawLine
        set(value) {
            rawLine = value
            refreshLines()
        }

    /** 剩余时间总时长(ms)。 */
    var songDuration: Long = 0L
        set(value) {
            // A duration change refreshes with animate=true, which keeps the current scroll and
            // never triggers the line-switch animation.
            if (field == value) return
            field = value
            refreshLines(animate = true)
        }

    var showRemainingTime: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            refreshLines(animate = true)
        }

    /** 时间显示位置：1 时副行排在主行之上，2 显示总时长，3 显示在主行两端。 */
    var remainingPosition: Int = 0
        set(value) {
            // An unchanged value only logs the layout once, as guarded by positionLogOnce, and
            // returns without reordering the children.
            if (field == value) {
                if (!positionLogOnce) {
                    positionLogOnce = true
                    val side = splitRightSide(); val order = childOrder()
                    HookLogger.i("RemainPos", "pos=$value unchanged side=$side order=$order")
                }
                return
            }
            field = value
            // A real change also sets the flag, so later equal assignments stay silent.
            positionLogOnce = true
            // Children are reordered before the refresh, so the content pushed by refreshLines
            // lands in the new layout order.
            applySecondaryOrder()
            refreshLines(animate = true)
        }
    private var positionLogOnce = false

    /**
     * 预检回调：传入本行预计宽度，返回 true 时把本次刷新推迟到下一帧(仅推迟一次)。
     */
    private var pendingWillApply: ((measuredWidth: Float) -> Boolean)? = null

    /** 本行实际应用后调用一次。 */
    private var pendingApplied: (() -> Unit)? = null

    /**
     * Stored with the other callbacks and cleared with them after each applied refresh and on
     * reset.
     */
    private var pendingCancelled: (() -> Unit)? = null

    /**
     * True while a deferred refresh is posted; the posted retry then applies even if the preflight
     * still answers true, so a line is deferred at most one frame.
     */
    private var preflightDeferred = false

    /**
     * Comes from style.lineDisplay and is passed to the assembler as its line-by-line flag.
     */
    private var displayLineByLine: Boolean = false

    /**
     * The mirror wish from the style; updateMirrorState combines it with whether secondary has
     * text.
     */
    private var mirrorDesired: Boolean = false

    /** 仅当副行没有文字时，主行才启用镜像。 */
    private fun updateMirrorState() {
        // This reads the secondary view's current model, so remaining-time text put into secondary
        // also turns mirroring off.
        val hasSecondaryText = !secondary.model.text.isNullOrEmpty()
        main.mirrorEnabled = mirrorDesired && !hasSecondaryText
    }

    var paletteOffset: Int = 0
        set(value) {
            // Not deduplicated: every assignment is forwarded to main and secondary, but not to
            // the time labels.
            field = value
            main.paletteOffset = value
            secondary.paletteOffset = value
        }

    /**
     * While false, setPlaybackProgress returns early, so progressFraction keeps its last value
     * until the bar is enabled again.
     */
    var progressBarEnabled = false
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    var progressBarOffsetPx: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    var progressBarAbove: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /**
     * Always within 0..1, because setPlaybackProgress maps NaN to 0 and clamps other values.
     */
    private var progressFraction: Float = 0f

    /** 彩虹 shader 缓存；颜色模式变化时置空重建。 */
    private var progressBarShader: Shader? = null
    /**
     * Lets the anchor be logged once per bar configuration; applyProgressBar clears it when any
     * setting changes.
     */
    private var progressBarAnchorLogged = false

    fun applyProgressBar(enabled: Boolean, heightPx: Float, offsetPx: Float, above: Boolean, colorMode: Int) {
        // The difference is computed before the assignments below, because the property setters
        // dedupe on their own and would hide whether anything changed.
        val changed = progressBarEnabled != enabled || progressBarHeightPx != heightPx ||
            progressBarOffsetPx != offsetPx || progressBarAbove != above || progressBarColorMode != colorMode
        progressBarEnabled = enabled
        progressBarHeightPx = heightPx
        progressBarOffsetPx = offsetPx
        progressBarAbove = above
        if (progressBarColorMode != colorMode) {
            progressBarColorMode = colorMode
            progressBarShader = null
        }
        if (changed) {
            progressBarAnchorLogged = false
            invalidate()
        }
    }

    /**
     * 进度条 — 在 super.dispatchDraw 之后绘制，贴在可见歌词内容的上方或下方，宽度随进度推进。
     */
    private fun drawProgressBar(canvas: Canvas) {
        if (!progressBarEnabled) return
        val wView = width.toFloat(); val hView = height.toFloat()
        if (wView <= 0f || hView <= 0f) return
        // Example: 3px requested in a 40px-high view gives h=3 and inset=1.5, so the bar runs from
        // x=1.5 to width-1.5 with fully rounded ends.
        val h = progressBarHeightPx.coerceIn(1f, hView / 2f)
        val inset = h / 2f
        val right = wView - inset
        if (right <= inset) return
        val density = resources.displayMetrics.density
        // The distance from the lyric content is 1dp plus the configured offset.
        val gap = density + progressBarOffsetPx
        val band = lyricContentBand()
        // Above: the bar's bottom sits one gap above the top of the content band. Below: its top
        // sits one gap under the band's bottom. With no visible child, the padding edges are used
        // instead.
        val top = if (progressBarAbove) ((band?.first ?: (paddingTop + 0f)) - h - gap)
                  else ((band?.second ?: (hView - paddingBottom)) + gap)
        // Clamping keeps the whole bar inside the view even when the content band touches an edge.
        val top0 = top.coerceIn(0f, hView - h)
        // Example: width 201 and h=3 give inset 1.5 and right 199.5; a fraction of 0.5 gives
        // fillRight = 198*0.5 + 1.5 = 100.5. A fraction of 0 gives fillRight = inset, which
        // returns on the next line.
        val fillRight = (right - inset) * progressFraction + inset
        if (fillRight <= inset) return
        if (!progressBarAnchorLogged) {
            progressBarAnchorLogged = true
            HookLogger.i(
                "LyricProgressBar",
                "\u8fdb\u5ea6\u6761\u951a\u70b9 bandTop=${band?.first} bandBottom=${band?.second} above=$progressBarAbove top=$top0 h=$hView"
            )
        }
        progressBarPaint.style = Paint.Style.FILL
        if (progressBarColorMode == 1) {
            // The gradient is cached with the inset..right span measured on the first draw that
            // builds it.
            val shader = progressBarShader ?: LinearGradient(
                inset, 0f, right, 0f, rainbowColors(), null, Shader.TileMode.CLAMP
            ).also { progressBarShader = it }
            progressBarPaint.shader = shader
            progressBarPaint.color = Color.WHITE
        } else {
            progressBarPaint.shader = null
            progressBarPaint.color = progressBarFollowColor
        }
        // Forces full opacity even when the follow color carries its own alpha.
        progressBarPaint.alpha = 255
        canvas.drawRoundRect(inset, top0, fillRight, top0 + h, inset, inset, progressBarPaint)
    }

    /** 可见且有高度的子 View 的纵向范围 (top, bottom)；没有时返回 null。 */
    private fun lyricContentBand(): Pair<Float, Float>? {
        // Only direct children are scanned, that is timeRow and secondary, so the band covers the
        // row as a whole rather than the individual time labels.
        var bandTop = Float.MAX_VALUE
        var bandBottom = -1f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == VISIBLE && child.height > 0) {
                if (child.top < bandTop) bandTop = child.top.toFloat()
                if (child.bottom > bandBottom) bandBottom = child.bottom.toFloat()
            }
        }
        // Returns null when nothing is visible or every visible child has zero height; for
        // example, row 0..48 and secondary 48..80 give (0, 80).
        return if (bandBottom > bandTop) bandTop to bandBottom else null
    }

    /**
     * A non-unit scale shrinks or grows the content about the left edge at the vertical centre,
     * and the bar is drawn inside the same scaled canvas, so it scales with the lyrics.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        val scale = renderScale
        if (scale == 1f) {
            super.dispatchDraw(canvas)
            drawProgressBar(canvas)
            return
        }
        val pivotY = height / 2f
        val save = canvas.save()
        canvas.scale(scale, scale, 0f, pivotY)
        try {
            super.dispatchDraw(canvas)
            drawProgressBar(canvas)
        } finally {
            // restoreToCount in finally keeps the canvas save stack balanced even if a child draw
            // throws.
            canvas.restoreToCount(save)
        }
    }

    /**
     * 组装主行 / 副行 / 两端时间并推入各子 View。
     * 主行文字变化且非保留滚动刷新时，下一帧播放行切换动画。
     */
    private fun refreshLines(animate: Boolean = false) {
        // Both results are rebuilt from the same rawLine on every refresh, including refreshes
        // caused only by time settings.
        val mainResult = assembler.buildMain(rawLine)
        val secResult = assembler.buildSecondary(rawLine)

        // Position 3 shows the total duration in the left label and a countdown in the right
        // label; other positions may instead put time text into secondary through
        // applyRemainingTime.
        val useRemainingNow = remainingPosition == 3 && showRemainingTime && songDuration > 0L
        val endLine = if (useRemainingNow) buildTotalDurationLine() else null
        val startLine = if (useRemainingNow) buildRemainLine() else null
        // The estimate is the wider of main and secondary plus both end labels; for example, 300,
        // 250, 40 and 45 give 385.
        val beforeMeasured = maxOf(
                main.measureLineWidth(mainResult.line),
                secondary.measureLineWidth(secResult.line)
            ) +
            (if (endLine != null) leftEndTime.measureLineWidth(endLine) else 0f) +
            (if (startLine != null) rightEndTime.measureLineWidth(startLine) else 0f)
        // With no preflight callback the refresh is never deferred.
        val preflightResult = pendingWillApply?.invoke(beforeMeasured) ?: false

        // The first true answer posts the same refresh to the next frame and returns without
        // touching the children or the callbacks.
        if (preflightResult && !preflightDeferred) {
            preflightDeferred = true
            post { refreshLines(animate) }
            return
        }
        preflightDeferred = false
        // The preflight is cleared once a line is applied, so each setLineWithCallbacks consults
        // it for at most two passes.
        pendingWillApply = null

        val newMainText = mainResult.line.text
        // This must be compared before applyMain overwrites currentMainText; animated refreshes
        // never count as a line change.
        val isPendingBeat = !animate && (newMainText != currentMainText)

        applyMain(mainResult, animate)
        applySecondary(secResult, animate)
        applyRemainingTime(secResult)
        applyEndsTime(endLine, startLine)
        updateMirrorState()
        if (isPendingBeat) {
            // Posting lets the new text lay out first; animateLineSwitch still returns if main has
            // no width yet.
            post { animateLineSwitch() }
        }
        // The applied callback runs exactly once per applied refresh and is then dropped together
        // with the cancel callback.
        pendingApplied?.invoke()
        pendingApplied = null
        pendingCancelled = null
    }

    private var currentMainText: String? = null

    fun setLineWithCallbacks(
        rawLine: IRichLyricLine?,
        pendingWillApply: ((measuredWidth: Float) -> Boolean)? = null,
        pendingApplied: (() -> Unit)? = null,
        pendingCancelled: (() -> Unit)? = null,
    ) {
        // Callbacks are installed before the refresh so that this refresh's preflight and applied
        // hooks are the ones used.
        this.pendingCancelled?.invoke()
        this.pendingWillApply = pendingWillApply
        this.pendingApplied = pendingApplied
        this.pendingCancelled = pendingCancelled
        this.rawLine = rawLine
        refreshLines()
    }

    fun updateMetadataLine(rawLine: IRichLyricLine?) {
        // The refresh is animated, so scroll is preserved and no switch animation plays even if
        // the text differs.
        this.rawLine = rawLine
        refreshLines(animate = true)
    }

    /** 两端时间占用的额外宽度(含内边距)。 */
    val endsExtraWidth: Float get() {
        var w = 0f
        if (leftEndTime.visibility == VISIBLE) w += leftEndTime.lineWidth + leftEndTime.paddingRight
        if (rightEndTime.visibility == VISIBLE) w += rightEndTime.lineWidth + rightEndTime.paddingLeft
        return w
    }

    fun setPlaybackActive(active: Boolean) {
        main.setPlaybackActive(active)
        secondary.setPlaybackActive(active)
    }

    /** 更新进度条比例(0..1)；变化极小时不重绘，到达两端时总会重绘。 */
    fun setPlaybackProgress(fraction: Float) {
        if (!progressBarEnabled) return
        val f = if (fraction.isNaN()) 0f else fraction.coerceIn(0f, 1f)
        val prev = progressFraction
        // Example: moving from 0.500 to 0.501 is below 0.002 and skipped, while dropping from 0.3
        // to exactly 0 or reaching 1 always redraws.
        val deltaSmall = (if (f > prev) f - prev else prev - f) < 0.002f
        val edgeReset = f == 0f && prev > 0f || f == 1f && prev < 1f
        if (deltaSmall && !edgeReset) return
        progressFraction = f
        invalidate()
    }

    fun setPosition(lastPosition: Long, lastPlaybackSpeed: Float = 1f) {
        // Non-finite or non-positive speeds are treated as 1.
        val speed = if (lastPlaybackSpeed.isFinite() && lastPlaybackSpeed > 0f) lastPlaybackSpeed else 1f
        // Identical position and speed are not forwarded again.
        if (this.lastPosition == lastPosition && this.lastPlaybackSpeed == speed) return
        this.lastPosition = lastPosition
        this.lastPlaybackSpeed = speed
        main.updatePosition(lastPosition, speed)
        secondary.updatePosition(lastPosition, speed)
        leftEndTime.updatePosition(lastPosition, speed)
        rightEndTime.updatePosition(lastPosition, speed)
    }

    /**
     * Only main and secondary are seeked. Because lastPosition is updated here, a following
     * setPosition with the same position and unchanged speed is skipped for all four children.
     */
    fun seekTo(lastPosition: Long) {
        this.lastPosition = lastPosition
        main.seekTo(lastPosition)
        secondary.seekTo(lastPosition)
    }

    open fun setStyle(style: LyricViewStyle) {
        // This flag reaches the assembler through the updateFlags call below.
        displayLineByLine = style.lineDisplay
        assembler.updateFlags(
            displayTranslation,
            displayRoma,
            style.primary.relativeProgress,
            style.primary.relativeHighlight,
            displayLineByLine,
            simulateUntimedWord,
        )
        mirrorDesired = style.mirror
        // The first primary color becomes the bar's follow color; a value of 0 keeps the previous
        // one.
        style.primary.colors.firstOrNull()?.let { color ->
            if (color != 0) progressBarFollowColor = color
        }
        // Only main receives the style's mirror value; updateMirrorState inside refreshLines may
        // then switch it off when secondary has text.
        applyLineStyle(
            main, style.primary, style.highlight, style.gradient, style.wordMotion,
            style.centerIfPossible, style.rightIfPossible, style.mirror, style.lyricEffect,
            style.effectSolidColor, style.emphasisGlow, style.marqueePacePxPerSec,
            style.marqueeStartDelayMs, style.marqueeLoopDelayMs, style.marqueeSpacingPx,
        )
        applyLineStyle(
            secondary, style.secondary, style.highlight, style.gradient, style.wordMotion,
            style.centerIfPossible, style.rightIfPossible, false, style.lyricEffect,
            style.effectSolidColor, style.emphasisGlow, style.marqueePacePxPerSec,
            style.marqueeStartDelayMs, style.marqueeLoopDelayMs, style.marqueeSpacingPx,
        )
        // The time labels use the secondary look. The left label is never centred or
        // right-aligned, while the right label asks for right alignment.
        applyLineStyle(
            leftEndTime, style.secondary, style.highlight, style.gradient, style.wordMotion,
            false, false, false, style.lyricEffect,
            style.effectSolidColor, style.emphasisGlow, style.marqueePacePxPerSec,
            style.marqueeStartDelayMs, style.marqueeLoopDelayMs, style.marqueeSpacingPx,
        )
        applyLineStyle(
            rightEndTime, style.secondary, style.highlight, style.gradient, style.wordMotion,
            false, true, false, style.lyricEffect,
            style.effectSolidColor, style.emphasisGlow, style.marqueePacePxPerSec,
            style.marqueeStartDelayMs, style.marqueeLoopDelayMs, style.marqueeSpacingPx,
        )
        // Re-assembles the current line so the new assembler flags and looks take effect at once.
        refreshLines()
        updateMirrorState()
    }

    private fun applyLineStyle(
        view: LyricLineView,
        look: TextLook,
        highlight: Highlight,
        gradient: Boolean,
        motion: WordMotion,
        centerIfPossible: Boolean,
        rightIfPossible: Boolean,
        mirror: Boolean,
        lyricEffect: Int,
        effectSolidColor: Int,
        emphasisGlow: Boolean,
        marqueePacePxPerSec: Float = 120f,
        marqueeStartDelayMs: Int = 400,
        marqueeLoopDelayMs: Long = 800L,
        marqueeSpacingPx: Float = 70f,
    ) {
        // The solid effect color is set before configureWith; mirror, glow and effect mode follow
        // it.
        view.effectSolidColor = effectSolidColor
        view.configureWith(
            look, highlight, gradient, centerIfPossible, rightIfPossible, motion,
            marqueePacePxPerSec, marqueeStartDelayMs, marqueeLoopDelayMs, marqueeSpacingPx,
        )
        view.mirrorEnabled = mirror
        view.emphasisGlow = emphasisGlow
        view.lyricEffectMode = lyricEffect
    }

    /**
     * The same arrays go to all four children; the progress bar's follow color is changed only by
     * setStyle.
     */
    override fun updateColor(primaryColors: IntArray, secondaryColors: IntArray, highlightColors: IntArray) {
        main.updateColor(primaryColors, secondaryColors, highlightColors)
        secondary.updateColor(primaryColors, secondaryColors, highlightColors)
        leftEndTime.updateColor(primaryColors, secondaryColors, highlightColors)
        rightEndTime.updateColor(primaryColors, secondaryColors, highlightColors)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // reset clears the line, callbacks and position caches, so a reattached view starts empty.
        reset()
    }

    /** renderScale != 1 时按缩放后的宽度测量子 View，自身仍占满原宽度。 */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A non-positive scale falls back to normal measuring, which avoids dividing by zero
        // below.
        if (renderScale == 1f || renderScale <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val rawW = MeasureSpec.getSize(widthMeasureSpec)
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        // Example: 1000px at a scale of 0.8 measures children at 1250px; dispatchDraw then scales
        // them back to 1000px.
        val scaledW = MeasureSpec.makeMeasureSpec((rawW / renderScale).toInt(), mode)
        super.onMeasure(scaledW, heightMeasureSpec)
        // The view still reports the raw width, so the parent layout is unaffected by the scale.
        setMeasuredDimension(rawW, measuredHeight)
    }

    /**
     * Visibility, child order, bar settings, progressFraction and running animations are not
     * touched here.
     */
    fun reset() {
        rawLine = null
        renderScale = 1f
        currentMainText = null
        pendingWillApply = null
        pendingApplied = null
        pendingCancelled?.invoke()
        pendingCancelled = null
        preflightDeferred = false
        lastPosition = Long.MIN_VALUE
        lastPlaybackSpeed = 1f
        main.reset()
        secondary.reset()
        leftEndTime.reset()
        rightEndTime.reset()
    }

    private fun applyMain(result: LyricLineAssembler.MainResult, animate: Boolean) {
        main.isSustainProgressEnabled = result.sustainAwareProgress
        main.isScrollOnly = result.isScrollOnly
        if (animate) main.setLyricPreservingScroll(result.line, result.isLineTimeline, result.fullHighlight)
        else main.setLyric(result.line, result.isLineTimeline, result.fullHighlight)
        // Recorded so the next refresh can detect a line change, and so playPromotion can find
        // where main's text starts.
        currentMainText = result.line.text
    }

    private fun applyEndsTime(end: IRichLyricLine?, remain: IRichLyricLine?) {
        val side = splitRightSide()
        // side true shows only the right label, false shows only the left, and null shows both
        // when they exist.
        val leftVisible = end != null && side != true
        val rightVisible = remain != null && side != false
        leftEndTime.visibility = if (leftVisible) VISIBLE else GONE
        rightEndTime.visibility = if (rightVisible) VISIBLE else GONE
        // A hidden label is also given a null lyric, so it holds no stale time.
        leftEndTime.setLyric(if (leftVisible) end else null, false)
        rightEndTime.setLyric(if (rightVisible) remain else null, false)
        // Visibility changes alter the row's widths, so a new layout pass is needed.
        requestLayout()
    }

    private fun applySecondary(result: LyricLineAssembler.SecondaryResult, animate: Boolean) {
        secondary.isSustainProgressEnabled = result.sustainAwareProgress
        secondary.isScrollOnly = result.isScrollOnly
        secondary.visibleIfChanged = result.alwaysShow
        secondary.isStaticPreview = result.isNextLinePreview
        if (animate) secondary.setLyricPreservingScroll(result.line, result.isLineTimeline)
        else secondary.setLyric(result.line, result.isLineTimeline)
    }

    /**
     * 副行改为显示倒计时或总时长(remainingPosition 为 3 或副行必须显示时不替换)。
     */
    private fun applyRemainingTime(result: LyricLineAssembler.SecondaryResult) {
        // Secondary is replaced only when time display is on, a duration exists, position 3 is not
        // in use and the assembler does not require secondary to stay shown.
        if (!showRemainingTime || songDuration <= 0L) return
        if (remainingPosition == 3) return
        if (result.alwaysShow) return
        val side = splitRightSide()
        val useForward = remainingPosition == 2
        // Outcome: position 2 with side false gives the total duration; any other position with
        // side false gives nothing; every remaining case gives a countdown.
        if (!useForward && side == false) return
        val toTotal = useForward && side == false
        val notRightSide = side != true
        // Only the built line's isTimeline flag depends on the side; it is true unless side is
        // true.
        val line = if (toTotal) buildTotalDurationLine(forQqMusic = notRightSide)
            else buildRemainLine(forQqMusic = notRightSide)
        secondary.isSustainProgressEnabled = false
        secondary.isScrollOnly = false
        secondary.visibleIfChanged = false
        secondary.isStaticPreview = false
        secondary.setLyric(line, false)
    }

    /** remainingPosition 为 1 时副行排在第一个，否则排在 timeRow 之后。 */
    private fun applySecondaryOrder() {
        // Index 0 puts secondary above the timeRow; index 1 puts it below.
        val targetSecondIndex = if (remainingPosition == 1) 0 else 1
        if (indexOfChild(secondary) != targetSecondIndex) {
            removeView(secondary)
            addView(secondary, targetSecondIndex, LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            invalidate()
        }
        val side = splitRightSide(); val order = childOrder()
        HookLogger.i("RemainPos", "pos=$remainingPosition targetIndex=$targetSecondIndex side=$side order=$order")
    }

    /** 子 View 顺序的描述，用于日志。 */
    private fun childOrder(): String =
        (0 until childCount).map { index ->
            val child = getChildAt(index)
            if (child === timeRow) "row" else if (child === secondary) "secondary" else "other"
        }.joinToString(">")

    /** 整首倒计时行，带 CountdownLine / CountdownWholeTrack 元数据。 */
    private fun buildRemainLine(forQqMusic: Boolean = true): RichLyricLine {
        // The line spans 0..songDuration with fixed text, and its metadata marks it as a countdown
        // covering the whole track.
        // The model has no timeline flag (forQqMusic): the views take it as setLyric's argument.
        return RichLyricLine(begin = 0L, end = songDuration,
            metadata = LyricMetadataKt.lyricMetadataOf("CountdownLine" to "true", "CountdownWholeTrack" to "true"),
            text = "-00:00")
    }

    /** 总时长 mm:ss。 */
    private fun buildTotalDurationLine(forQqMusic: Boolean = false): RichLyricLine {
        return RichLyricLine(begin = 0L, end = songDuration,
            metadata = LyricMetadataKt.lyricMetadataOf(),
            text = formatClock(songDuration))
    }

    /** ms → "mm:ss"，秒数向上取整。 */
    private fun formatClock(ms: Long): String {
        // Seconds are rounded up: 61001 ms gives 62 s, so "01:02", while 60000 ms gives "01:00".
        // Minutes are not capped, so one hour prints "60:00".
        val total = (ms + 999L) / 1000L
        val m = total / 60L
        val s = total % 60L
        fun pad(v: Long): String = if (v < 10) "0$v" else "$v"
        return "${pad(m)}:${pad(s)}"
    }

    private fun animateLineSwitch() {
        // Skips the animation when it is set to none or when main has not been laid out.
        if (lineSwitchAnimation == ANIM_NONE || main.width <= 0) return
        // Running animators are cancelled and transforms reset first, so an interrupted switch
        // starts from an identity state.
        main.animate().cancel()
        secondary.animate().cancel()
        resetTransforms()
        val animation = lineSwitchAnimation
        when (animation) {
            ANIM_PROMOTION -> playPromotion()
            ANIM_CROSS_FADE -> playCrossFade()
            ANIM_SLIDE_UP -> playSlide(upward = true)
            ANIM_SLIDE_DOWN -> playSlide(upward = false)
            ANIM_SCALE_FADE -> playScaleFade()
            ANIM_FLIP_Y -> playFlipVerticalAxis()
            ANIM_SLIDE_LEFT -> playSlideHorizontal(fromLeft = true)
            ANIM_SLIDE_RIGHT -> playSlideHorizontal(fromLeft = false)
            ANIM_ELASTIC -> playElasticScale()
            ANIM_FLIP_X -> playFlipHorizontalAxis()
            ANIM_BLUR_FADE -> playBlurFade()
            else -> if (animation >= 100) playYoYoPreset(animation)
        }
    }

    /** 主行上移淡出，副行移动并缩放到主行位置。 */
    private fun playPromotion() {
        // Example: main top 0 and secondary top 48 give -48; a main text size of 48 against 32
        // gives a scale of 1.5, kept within 0.5..2.
        val topDelta = (main.top - secondary.top).toFloat()
        val scaleMain = (main.textSize / secondary.textSize).coerceIn(0.5f, 2f)
        val leftDelta = (main.left - secondary.left).toFloat()
        // The horizontal shift lines secondary's text start up with where main's current text
        // starts, counting the difference in the views' left edges.
        val idealSecondaryX = main.textStartX(currentMainText, false) + leftDelta - secondary.currentTextStartX()
        main.animate()
            .alpha(0f)
            .translationY(-main.height * 0.65f)
            .setDuration(PROMOTION_OUT_MS)
            .withLayer()
            .start()

        // With a right-aligned main the pivot is secondary's right edge, so scaling keeps the text
        // anchored on that side.
        secondary.pivotX = if (main.rightIfPossible) secondary.width.toFloat() else 0f
        secondary.pivotY = 0f
        secondary.animate()
            .translationY(topDelta)
            .translationX(idealSecondaryX)
            .scaleX(scaleMain)
            .scaleY(scaleMain)
            .setDuration(PROMOTION_OUT_MS)
            .withLayer()
            .withEndAction { resetTransforms() }
            .start()
    }

    private fun playCrossFade() {
        // Main's fade has no end action; both views are restored by secondary's end action, which
        // runs after the same duration.
        main.animate().alpha(0f).setDuration(SWITCH_MS).withLayer().start()
        secondary.alpha = 0f
        secondary.animate()
            .alpha(1f)
            .setDuration(SWITCH_MS)
            .withLayer()
            .withEndAction { resetTransforms() }
            .start()
    }

    private fun playScaleFade() {
        main.pivotX = main.width / 2f
        main.pivotY = main.height / 2f
        main.animate().alpha(0f).scaleX(0.86f).scaleY(0.86f).setDuration(SWITCH_MS).withLayer().start()
        secondary.pivotX = secondary.width / 2f
        secondary.pivotY = secondary.height / 2f
        secondary.alpha = 0f
        secondary.scaleX = 1.12f
        secondary.scaleY = 1.12f
        secondary.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(SWITCH_MS)
            .withLayer()
            .withEndAction { resetTransforms() }
            .start()
    }

    private fun playSlide(upward: Boolean) {
        val direction = if (upward) -1f else 1f
        main.animate()
            .alpha(0f)
            .translationY(main.height * direction * 0.6f)
            .setDuration(SWITCH_MS)
            .withLayer()
            .start()
        secondary.alpha = 0f
        // Secondary starts on the opposite side: in upward mode main rises by 0.6 of its height
        // while secondary enters from 0.6 of its height below.
        secondary.translationY = -direction * secondary.height * 0.6f
        secondary.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(SWITCH_MS)
            .withLayer()
            .withEndAction { resetTransforms() }
            .start()
    }

    private fun playSlideHorizontal(fromLeft: Boolean) {
        val dir = if (fromLeft) -1f else 1f
        main.animate()
            .alpha(0f)
            .translationX(main.width * dir * 0.45f)
            .setDuration(SWITCH_MS)
            .withLayer()
            .start()
        secondary.alpha = 0f
        // Same mirrored layout as playSlide, horizontally at 45% of the width.
        secondary.translationX = -dir * secondary.width * 0.45f
        secondary.animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(SWITCH_MS)
            .withLayer()
            .withEndAction { resetTransforms() }
            .start()
    }

    private fun playBlurFade() {
        // Example: density 3 gives a 66px maximum blur on main and 42.9px on secondary.
        val maxBlur = resources.displayMetrics.density * BLUR_MAX_DP
        val anim = ValueAnimator.ofFloat(0f, maxBlur)
        anim.duration = BLUR_DURATION_MS
        anim.addUpdateListener {
            val radius = it.animatedValue as Float
            main.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP))
            val secondaryRadius = radius * BLUR_SECONDARY_RATIO
            secondary.setRenderEffect(
                RenderEffect.createBlurEffect(secondaryRadius, secondaryRadius, Shader.TileMode.CLAMP)
            )
        }
        anim.start()
        main.animate().alpha(0f).setDuration(BLUR_DURATION_MS).withLayer().start()
        secondary.alpha = 0f
        secondary.animate()
            .alpha(1f)
            .setDuration(BLUR_DURATION_MS)
            .withLayer()
            .withEndAction {
                // Stops the blur ticker and removes both effects before restoring the transforms,
                // so no blur is left on the views.
                anim.cancel()
                main.setRenderEffect(null)
                secondary.setRenderEffect(null)
                resetTransforms()
            }
            .start()
    }

    private fun playElasticScale() {
        main.pivotX = main.width / 2f
        main.pivotY = main.height / 2f
        main.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(SWITCH_MS).withLayer().start()
        secondary.pivotX = secondary.width / 2f
        secondary.pivotY = secondary.height / 2f
        secondary.alpha = 0f
        // Secondary starts at 70% and the 1.6 overshoot carries it past full size before it
        // settles at 1.
        secondary.scaleX = 0.7f
        secondary.scaleY = 0.7f
        secondary.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(OvershootInterpolator(1.6f))
            .setDuration(SWITCH_MS)
            .withLayer()
            .withEndAction { resetTransforms() }
            .start()
    }

    private fun playFlipHorizontalAxis() {
        // 主行绕水平轴翻转 90° 并淡出。
        prepareCamera()
        // Pivot at the centre so the flip turns around the middle of the line.
        main.pivotX = main.width / 2f
        main.pivotY = main.height / 2f
        main.animate().alpha(0f).rotationX(-90f).setDuration(SWITCH_MS).withLayer()
            .withEndAction { main.rotationX = 0f }
            .start()

        // 副行从 90° 翻回 0° 并淡入。
        secondary.pivotX = secondary.width / 2f
        // Secondary starts edge-on at 90° and invisible, then turns flat while fading in.
        secondary.pivotY = secondary.height / 2f
        secondary.alpha = 0f
        secondary.rotationX = 90f
        secondary.animate().alpha(1f).rotationX(0f).setDuration(SWITCH_MS).withLayer()
            .withEndAction { resetTransforms() }
            .start()
    }

    private fun playFlipVerticalAxis() {
        // Sets the camera distance before the rotation so the 3D flip does not distort.
        prepareCamera()
        // 主行绕垂直轴旋转 90° 并淡出。
        main.pivotX = main.width / 2f
        main.pivotY = main.height / 2f
        main.animate().alpha(0f).rotationY(-90f).setDuration(SWITCH_MS).withLayer()
            .withEndAction { main.rotationY = 0f }
            .start()

        secondary.pivotX = secondary.width / 2f
        secondary.pivotY = secondary.height / 2f
        secondary.alpha = 0f
        secondary.rotationY = 90f
        secondary.animate().alpha(1f).rotationY(0f).setDuration(SWITCH_MS).withLayer()
            .withEndAction { resetTransforms() }
            .start()
    }

    private fun prepareCamera() {
        // The distance is given in dp and scaled by density, so the perspective looks alike across
        // screens.
        val cameraDist = resources.displayMetrics.density * CAMERA_DISTANCE_DP
        main.cameraDistance = cameraDist
        secondary.cameraDistance = cameraDist
    }

    /** YoYo 预设入场动画，只作用于主行；失败时复原主行并记录日志。 */
    private fun playYoYoPreset(animationMode: Int) {
        // Unknown values or preset ids return silently without animating.
        val presetId = YoYoPresetCatalog.idForValue(animationMode) ?: return
        val preset = YoYoPresets.getById(presetId, AnimSpeed.Normal) ?: return
        val anim = preset.second
        main.pivotX = main.width / 2f
        main.pivotY = main.height / 2f
        // Any exception from building or starting the YoYo animation is caught; main is restored
        // and a warning is logged.
        runCatching {
            YoYo.with(anim.technique).duration(anim.duration).interpolate(anim.interpolator)
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) { resetOne(main) }
                    override fun onAnimationEnd(animation: Animator) { resetOne(main) }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
                .playOn(main)
        }.onFailure { e ->
            resetOne(main)
            HookLogger.w("RichLyricLineView", "YoYo \u5165\u573a\u52a8\u753b\u5931\u8d25 id=$presetId: ${e.message}")
        }
    }

    /**
     * Restores identity alpha, translation, scale and rotation and centres the pivot; render
     * effects and camera distance are left unchanged.
     */
    private fun resetOne(view: View) {
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
        view.scaleX = 1f
        view.scaleY = 1f
        view.rotationY = 0f
        view.rotationX = 0f
        view.pivotX = view.width / 2f
        view.pivotY = view.height / 2f
    }

    private fun resetTransforms() {
        resetOne(main)
        resetOne(secondary)
    }

    /** 进度条彩虹渐变色。 */
    private fun rainbowColors(): IntArray = intArrayOf(
        0xFFFF4D4F.toInt(), // red
        0xFFFF9F43.toInt(), // orange
        0xFFFFD93D.toInt(), // yellow
        0xFF2ED573.toInt(), // green
        0xFF1E90FF.toInt(), // blue
        0xFF5F27CD.toInt(), // indigo
        0xFFA55EEA.toInt(), // violet
    )

    /**
     * Animation ids 0 to 11 match lineSwitchAnimation values, whose default of 1 is the promotion
     * animation.
     */
    private companion object {
        const val ANIM_NONE = 0
        const val ANIM_PROMOTION = 1
        const val ANIM_CROSS_FADE = 2
        const val ANIM_SLIDE_UP = 3
        const val ANIM_SLIDE_DOWN = 4
        const val ANIM_SCALE_FADE = 5
        const val ANIM_FLIP_Y = 6
        const val ANIM_SLIDE_LEFT = 7
        const val ANIM_SLIDE_RIGHT = 8
        const val ANIM_ELASTIC = 9
        const val ANIM_FLIP_X = 10
        const val ANIM_BLUR_FADE = 11

        // Durations in milliseconds.
        const val SWITCH_MS = 320L
        const val PROMOTION_OUT_MS = 340L
        const val BLUR_DURATION_MS = 320L

        /** 模糊半径上限(dp)；副行按比例跟随主行。 */
        const val BLUR_MAX_DP = 22f
        // Secondary's blur radius as a fraction of main's at every frame.
        const val BLUR_SECONDARY_RATIO = 0.65f
        // Multiplied by display density in prepareCamera.
        const val CAMERA_DISTANCE_DP = 8000f
    }
}
