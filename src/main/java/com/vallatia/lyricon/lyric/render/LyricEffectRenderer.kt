/*
 * Draws one line of lyric text onto a Canvas with one of 26 numbered animations, all driven by a
 * shared phase counter. Call setSpeed and step to advance that counter each frame, then call draw
 * with the caller's base and highlight paints. draw caches per-character advances, picks a routine
 * in drawEffect, and for most effects draws twice under complementary clips so the part left of
 * highlightWidth uses the highlight paint. Per-character colour comes from charPaint. Particle and
 * star positions persist across frames until reset, and draw restores the caller's paint colour
 * and alpha and clears their shader and mask filter afterwards.
 */
package com.vallatia.lyricon.lyric.render

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class LyricEffectRenderer {

    /**
     * Added to a character's index before taking it modulo the palette size, so changing it
     * rotates palette colours along the line.
     */
    var paletteOffset = 0

    companion object {
        const val EFFECT_STATIC = 0
        const val EFFECT_WAVE = 1
        const val EFFECT_DOTS = 2
        const val EFFECT_BOUNCE_DOTS = 3
        const val EFFECT_TYPEWRITER = 4
        const val EFFECT_NEON = 5
        const val EFFECT_BLUR = 6
        const val EFFECT_FADE_LOOP = 7
        const val EFFECT_SCALE_BREATH = 8
        const val EFFECT_SLIDE_LR = 9
        const val EFFECT_COLOR_FLOW = 10
        const val EFFECT_CHAR_ZOOM = 11
        const val EFFECT_FLOAT = 12
        const val EFFECT_FLIP_3D = 13
        const val EFFECT_SPOTLIGHT = 14
        const val EFFECT_MIRROR = 15
        const val EFFECT_PIXELATE = 16
        const val EFFECT_LASER_SCAN = 17
        const val EFFECT_PARTICLE = 18
        const val EFFECT_GLITCH = 19
        const val EFFECT_HANDWRITE = 20
        const val EFFECT_DANMAKU = 21
        const val EFFECT_WAVEFORM_BG = 22
        const val EFFECT_STARS = 23
        const val EFFECT_ROTATE_APPEAR = 24
        const val EFFECT_INDIA_CAMERA = 25

        /**
         * Returns the display label for an effect id; unknown ids get the wave label, matching
         * drawEffect's fallback to drawWave.
         */
        fun nameOf(effect: Int): String {
            return when (effect) {
                0 -> "静态"
                1 -> "波浪起伏"
                2 -> "三点倒计时"
                3 -> "歌名+三点"
                4 -> "打字机"
                5 -> "霓虹灯"
                6 -> "模糊入场"
                7 -> "渐入淡出"
                8 -> "缩放呼吸"
                9 -> "左右滑动"
                10 -> "颜色流动"
                11 -> "逐字放大"
                12 -> "上下浮动"
                13 -> "3D翻转"
                14 -> "聚光灯"
                15 -> "镜像倒影"
                16 -> "像素化"
                17 -> "激光扫描"
                18 -> "粒子聚合"
                19 -> "故障艺术"
                20 -> "手写效果"
                21 -> "弹幕滚动"
                22 -> "波形背景"
                23 -> "星星散落"
                24 -> "旋转出现"
                25 -> "印度运镜"
                else -> "波浪起伏"
            }
        }
    }

    /**
     * Mutable per-slot state reused across frames; the particle and star routines overwrite these
     * fields instead of allocating new objects.
     */
    class Particle {
        var x = 0f
        var y = 0f
        var vx = 0f
        var vy = 0f
        var targetX = 0f
        var targetY = 0f
        var life = 0f
        var size = 3f
        var alpha = 255
        var maxLife = 1f
    }

    /**
     * Fixed pool that caps the particle effect at 50 particles however long the text is.
     */
    private val particles = Array(50) { Particle() }
    private val starParticles = Array(15) { Particle() }

    /**
     * Animation clock shared by every effect; routines derive their cycles from it, for example
     * phase % 3f for a cycle of 3 phase units.
     */
    private var phase = 0f
    /**
     * Phase added per step call; setSpeed rescales it.
     */
    private var baseSpeed = 0.05f

    private val colorFlowPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val tintPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val glitchLinePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val laserPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val decorPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Scratch buffer that drawWaveformBg refills on every call before drawing its 14 bars.
     */
    private val waveformHeights = FloatArray(15)

    /**
     * Zeroing life makes every particle and star respawn at its seeded position on the next draw,
     * and emptying charWidths forces a remeasure for any non-empty text.
     */
    fun reset() {
        phase = 0f
        charWidths = FloatArray(0)
        cachedText = ""
        cachedTextSize = 0f
        for (p in particles) p.life = 0f
        for (p in starParticles) p.life = 0f
    }

    /**
     * Speed is floored at 0.3, so speed 0 gives 0.015 per step and speed 2 gives 0.1.
     */
    fun setSpeed(speed: Float) {
        baseSpeed = 0.05f * maxOf(0.3f, speed)
    }

    /**
     * frameTimeMs is not read: the phase grows by a fixed baseSpeed per call while isPlaying is
     * non-zero and wraps to 0 once past 10000.
     */
    fun step(frameTimeMs: Long, isPlaying: Int) {
        if (isPlaying != 0) {
            phase += baseSpeed
            if (phase > 10000f) phase = 0f
        }
    }

    /**
     * charWidths[i] is the advance of character i; the other three fields are the key that decides
     * when to remeasure.
     */
    private var charWidths = FloatArray(0)
    private var cachedText = ""
    private var cachedTextSize = 0f
    private var cachedTypeface: Typeface? = null

    /**
     * draw replaces these with the caller's paints, so effectAlpha and effectBlur change the
     * caller's objects until draw's finally block restores them.
     */
    private var basePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var highPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Horizontal pixel boundary: characters or clip regions left of it count as lit.
     */
    private var highlightWidth = 0f
    /**
     * Optional per-character colour lists; an empty array means the paint's own colour is used.
     */
    private var basePalette = intArrayOf()
    private var highPalette = intArrayOf()
    /**
     * Shared scratch paint returned by charPaint; each call overwrites it, so it must be used
     * before the next call.
     */
    private val charTintPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var forceLit = -1  // -1 自动(按 highlightWidth) / 0 强制暗 / 1 强制亮
    private val neonColors = intArrayOf(
        Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
        Color.BLUE, Color.MAGENTA, Color.RED
    )

    /**
     * Chooses lit or unlit by forceLit, or by comparing the character's start x with
     * highlightWidth. With a palette it copies that paint and picks a colour, e.g. palette size 3,
     * offset 1, index 4 gives (4 + 1) % 3 = 2. Alpha is set again after the colour because setting
     * color also replaces alpha, and a negative index takes palette[0].
     */
    private fun charPaint(charStart: Float, charIndex: Int): TextPaint {
        val lit = when (forceLit) {
            1 -> true
            0 -> false
            else -> charStart <= highlightWidth
        }
        val base = if (lit) highPaint else basePaint
        val palette = if (lit) highPalette else basePalette
        if (palette.isEmpty()) return base
        val a = base.alpha
        val mf = base.maskFilter
        charTintPaint.set(base)
        val color = if (charIndex >= 0) {
            palette[(charIndex + paletteOffset) % palette.size]
        } else palette[0]
        charTintPaint.color = color
        charTintPaint.alpha = a
        charTintPaint.maskFilter = mf
        return charTintPaint
    }

    /**
     * BlurMaskFilter needs a positive radius, so a sigma of 0.5 or less clears the filter; both
     * paints get the same filter and alpha.
     */
    private fun effectBlur(sigma: Float, alpha: Int, style: BlurMaskFilter.Blur = BlurMaskFilter.Blur.NORMAL) {
        val mf = if (sigma > 0.5f) BlurMaskFilter(sigma, style) else null
        basePaint.alpha = alpha
        basePaint.maskFilter = mf
        highPaint.alpha = alpha
        highPaint.maskFilter = mf
    }

    private fun effectAlpha(alpha: Int) {
        basePaint.alpha = alpha
        highPaint.alpha = alpha
    }

    /**
     * Entry point per frame; text, paints and size may change between calls, and the width cache
     * is rebuilt only when they do.
     */
    fun draw(
        canvas: Canvas,
        text: String,
        bp: TextPaint,
        hp: TextPaint,
        w: Int,
        h: Int,
        effect: Int,
        highlightWidth: Float,
        baseColors: IntArray = intArrayOf(),
        highColors: IntArray = intArrayOf()
    ) {
        basePaint = bp
        highPaint = hp
        this.highlightWidth = highlightWidth
        basePalette = baseColors
        highPalette = highColors

        // Empty text draws nothing except the standalone dots; alpha is saved because
        // drawThreeDots leaves the paint at 255.
        if (text.isEmpty()) {
            if (effect == EFFECT_DOTS) {
                val savedAlpha = bp.alpha
                drawDotsOnly(canvas, bp, w, h)
                bp.alpha = savedAlpha
            }
            return
        }
        // Baseline that centres text vertically: with h 100, ascent −30 and descent 8, y = 50 −
        // (−22 / 2) = 61.
        val y = h / 2f - (bp.ascent() + bp.descent()) / 2f
        // Remeasure when the text, size or typeface changes; the size check also catches a stale
        // cache after reset.
        if (charWidths.size != text.length || cachedText != text || cachedTextSize != bp.textSize || cachedTypeface != bp.typeface) {
            charWidths = FloatArray(text.length)
            var prev = 0f
            // Each width is the difference of two prefix measurements, so kerning between
            // neighbours is included in the positions every routine builds from these widths.
            for (i in text.indices) { val adv = bp.measureText(text, 0, i + 1); charWidths[i] = adv - prev; prev = adv }
            cachedText = text; cachedTextSize = bp.textSize; cachedTypeface = bp.typeface
        }
        // Saved so the finally block can undo alpha changes made by the effect routines and dot
        // drawing.
        val baseColor = bp.color
        val baseAlpha = bp.alpha
        val highColor = hp.color
        val highAlpha = hp.alpha
        try {
            // Unlit pass clipped to the right of highlightWidth, lit pass clipped to the left, so
            // a character crossed by the boundary shows both colours split at that x.
            if (supportsIntraCharHighlight(effect)) {
                forceLit = 0
                canvas.save()
                canvas.clipRect(highlightWidth, 0f, w.toFloat(), h.toFloat())
                drawEffect(canvas, text, 0f, y, effect, bp, w, h)
                canvas.restore()
                // With no highlight there is nothing to draw in the lit region.
                if (highlightWidth > 0f) {
                    forceLit = 1
                    canvas.save()
                    canvas.clipRect(0f, 0f, highlightWidth, h.toFloat())
                    drawEffect(canvas, text, 0f, y, effect, bp, w, h)
                    canvas.restore()
                }
            } else {
                // Single pass; charPaint then lights whole characters whose start x is at or
                // before highlightWidth.
                forceLit = -1
                drawEffect(canvas, text, 0f, y, effect, bp, w, h)
            }
        } finally {
            // Runs even if drawing throws, so the caller's paints never keep effect alphas, blur
            // filters or shaders.
            forceLit = -1
            bp.color = baseColor
            bp.alpha = baseAlpha
            bp.maskFilter = null
            bp.shader = null
            hp.color = highColor
            hp.alpha = highAlpha
            hp.maskFilter = null
            hp.shader = null
        }
    }

    /**
     * These routines advance particle or star state or draw full-area decorations on each call, so
     * drawing them twice per frame would step their state twice.
     */
    private fun supportsIntraCharHighlight(effect: Int): Boolean = when (effect) {
        EFFECT_PARTICLE, EFFECT_LASER_SCAN, EFFECT_WAVEFORM_BG, EFFECT_STARS -> false
        else -> true
    }

    /**
     * PIXELATE and DANMAKU reuse drawStatic, and unknown ids fall back to drawWave.
     */
    private fun drawEffect(canvas: Canvas, text: String, x: Float, y: Float,
                           effect: Int, bp: TextPaint, w: Int, h: Int) {
        when (effect) {
            EFFECT_STATIC -> drawStatic(canvas, text, x, y, bp)
            EFFECT_WAVE -> drawWave(canvas, text, x, y, bp)
            EFFECT_DOTS -> drawDotsOnly(canvas, bp, w, h)
            EFFECT_BOUNCE_DOTS -> drawBounceWithDots(canvas, text, x, y, bp, w)
            EFFECT_TYPEWRITER -> drawTypewriter(canvas, text, x, y, bp)
            EFFECT_NEON -> drawNeon(canvas, text, x, y, bp)
            EFFECT_BLUR -> drawBlur(canvas, text, x, y, bp, h)
            EFFECT_FADE_LOOP -> drawFadeLoop(canvas, text, x, y, bp)
            EFFECT_SCALE_BREATH -> drawScaleBreath(canvas, text, x, y, bp, w)
            EFFECT_SLIDE_LR -> drawSlideLR(canvas, text, x, y, bp, w)
            EFFECT_COLOR_FLOW -> drawColorFlow(canvas, text, x, y, bp, w)
            EFFECT_CHAR_ZOOM -> drawCharZoom(canvas, text, x, y, bp)
            EFFECT_FLOAT -> drawFloat(canvas, text, x, y, bp)
            EFFECT_FLIP_3D -> drawFlip3D(canvas, text, x, y, bp, w)
            EFFECT_SPOTLIGHT -> drawSpotlight(canvas, text, x, y, bp, w)
            EFFECT_MIRROR -> drawMirror(canvas, text, x, y, bp, h)
            EFFECT_PIXELATE -> drawStatic(canvas, text, x, y, bp)
            EFFECT_LASER_SCAN -> drawLaserScan(canvas, text, x, y, bp, w, h)
            EFFECT_PARTICLE -> drawParticle(canvas, text, x, y, bp, w, h)
            EFFECT_GLITCH -> drawGlitch(canvas, text, x, y, bp, w)
            EFFECT_HANDWRITE -> drawHandwrite(canvas, text, x, y, bp)
            EFFECT_DANMAKU -> drawStatic(canvas, text, x, y, bp)
            EFFECT_WAVEFORM_BG -> drawWaveformBg(canvas, text, x, y, bp, w, h)
            EFFECT_STARS -> drawStars(canvas, text, x, y, bp, w, h)
            EFFECT_ROTATE_APPEAR -> drawRotateAppear(canvas, text, x, y, bp, w)
            EFFECT_INDIA_CAMERA -> drawIndiaCamera(canvas, text, x, y, bp)
            else -> drawWave(canvas, text, x, y, bp)
        }
    }

    /**
     * Positions come from the cached widths, and each character's x is passed to charPaint for the
     * lit test.
     */
    private fun drawStatic(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
    }

    /**
     * Each character is raised by sin(i·0.5 + phase)·8 px, so neighbours sit half a radian apart
     * and the line undulates as phase grows.
     */
    private fun drawWave(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        val amp = 8f
        var px = x
        for (i in s.indices) {
            val dy = sin(i * 0.5f + phase) * amp
            c.drawText(s, i, i + 1, px, y - dy, charPaint(px, i))
            px += charWidths[i]
        }
    }

    /**
     * Centres are 4.5 radii apart (gap of 2.5 radii plus one diameter) and sit 0.15 text sizes
     * above the baseline. Each dot is offset 1.2 rad in phase; alpha runs 120–255 and radius from
     * half to full. p.alpha ends at 255.
     */
    private fun drawThreeDots(c: Canvas, x: Float, y: Float, radius: Float, p: TextPaint) {
        val spacing = radius * 2.5f
        var cx = x + radius
        val cy = y - p.textSize * 0.15f
        for (i in 0..2) {
            val offset = i * 1.2f
            val a = (sin(phase + offset) * 0.5f + 0.5f)
            p.alpha = (120 + a * 135f).toInt()
            c.drawCircle(cx, cy, radius * (0.5f + a * 0.5f), p)
            cx += spacing + radius * 2
        }
        p.alpha = 255
    }

    private fun drawDotsOnly(c: Canvas, p: TextPaint, w: Int, h: Int) {
        val r = p.textSize * 0.25f
        // The row spans 3 diameters plus 2 gaps of 2.5 radii, 11 radii in all; with r 10 and w
        // 300, startX = (300 − 110) / 2 = 95.
        val startX = (w - (r * 2 * 3 + r * 2.5f * 2)) / 2f
        val baseline = h / 2f - (p.ascent() + p.descent()) / 2f
        drawThreeDots(c, startX, baseline, r, p)
    }

    private fun drawBounceWithDots(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int) {
        drawWave(c, s, x, y, p)
        val dotRadius = p.textSize * 0.25f
        // Dots start one dot diameter after the end of the text.
        val textWidth = charWidths.sum()
        val dx = x + textWidth + dotRadius * 2
        drawThreeDots(c, dx, y, dotRadius, p)
    }

    /**
     * A counter advancing once per 0.15 phase units cycles 0..len+1; values at or above len show
     * the whole line. The cursor is drawn only while the counter ≤ len, so with 3 characters it is
     * hidden at value 4 before the cycle restarts.
     */
    private fun drawTypewriter(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        val interval = 0.15f
        val show = (phase / interval).toInt() % (s.length + 2)
        val visible = show.coerceAtMost(s.length)
        var px = x
        for (i in 0 until visible) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
        if (show <= s.length) {
            // The cursor toggles every 0.25 phase units and is drawn with p, not charPaint, after
            // the last visible character.
            val blinkOn = (phase * 4f).toInt() % 2 == 0
            if (blinkOn) c.drawRect(px, y - p.textSize * 0.8f, px + p.textSize * 0.08f, y, p)
        }
    }

    /**
     * Three layers: an outer blur glow, a stroke outline, then the normal fill. Glow and outline
     * always use the highlight colour, also in the unlit pass; flicker 0..1 sets glow alpha
     * 110–200 and blur radius 0.12–0.28 text sizes.
     */
    private fun drawNeon(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        val flicker = 0.5f + sin(phase * 1.5f) * 0.5f

        val ts = p.textSize
        val glow = TextPaint(highPaint)
        glow.shader = null
        glow.style = Paint.Style.FILL
        glow.color = highPaint.color
        glow.alpha = (110f + 90f * flicker).toInt().coerceIn(0, 255)
        glow.maskFilter = BlurMaskFilter(ts * (0.12f + 0.16f * flicker), BlurMaskFilter.Blur.OUTER)
        drawCharsSolid(c, s, x, y, glow)

        glow.maskFilter = null
        val line = TextPaint(highPaint)
        line.shader = null
        line.style = Paint.Style.STROKE
        line.strokeWidth = (ts * 0.07f).coerceAtLeast(1.2f)
        line.color = highPaint.color
        line.alpha = 255
        line.maskFilter = null
        drawCharsSolid(c, s, x, y, line)

        // The fill is drawn at full alpha whatever alpha the caller's paints had.
        effectAlpha(255)
        drawStatic(c, s, x, y, p)
    }

    private fun drawCharsSolid(c: Canvas, s: String, x: Float, y: Float, gp: TextPaint) {
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, gp); px += charWidths[i] }
    }

    /**
     * The unlit pass is blurred at 0.55 text sizes and dimmed to 110, the lit pass is sharp at
     * 255, so the highlight reads as text coming into focus.
     */
    private fun drawBlur(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, h: Int) {
        val sigma = when (forceLit) { 0 -> p.textSize * 0.55f; 1 -> 0f; else -> p.textSize * 0.55f }
        val alpha = when (forceLit) { 0 -> 110; 1 -> 255; else -> 130 }
        effectBlur(sigma, alpha)
        var px = x
        for (i in s.indices) {
            c.drawText(s, i, i + 1, px, y, charPaint(px, i))
            px += charWidths[i]
        }
    }

    /**
     * Alpha follows (sin + 1) / 2 · 255, one full fade every 2π phase units, about 126 steps at
     * the default speed.
     */
    private fun drawFadeLoop(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        val alpha = ((sin(phase) + 1f) / 2f * 255).toInt().coerceIn(0, 255)
        effectAlpha(alpha)
        var px = x
        for (i in s.indices) {
            c.drawText(s, i, i + 1, px, y, charPaint(px, i))
            px += charWidths[i]
        }
    }

    /**
     * Scales 0.9–1.1 about the text's horizontal centre on the baseline.
     */
    private fun drawScaleBreath(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int) {
        val scale = 1f + sin(phase) * 0.1f
        val textWidth = charWidths.sum()
        val centerX = x + textWidth / 2f
        c.save()
        c.scale(scale, scale, centerX, y)
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
        c.restore()
    }

    /**
     * A 3-unit cycle: the first 20% slides in from −totalWidth to 0, the text holds until 70%,
     * then moves right by up to w. For example t 0.1 gives an offset of −0.5·totalWidth. The
     * shifted px also feeds the lit test, so highlighting follows on-screen x.
     */
    private fun drawSlideLR(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int) {
        val totalWidth = charWidths.sum()
        val cycle = 3f
        val t = (phase % cycle) / cycle
        val offsetX = when {
            t < 0.2f -> -totalWidth * (1f - t / 0.2f)
            t < 0.7f -> 0f
            else -> w * ((t - 0.7f) / 0.3f)
        }
        var px = x + offsetX
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
    }

    /**
     * A gradient twice the text width slides left by one text width every 2 phase units. A palette
     * of more than two colours is closed with its first colour again; otherwise it is base, high,
     * base. Drawing uses a copy of p with that shader, so charPaint and the palettes are bypassed
     * and both passes look alike.
     */
    private fun drawColorFlow(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int) {
        // Floor of 1 px keeps the gradient ends apart for zero-width text.
        val totalWidth = charWidths.sum().coerceAtLeast(1f)
        val flow = (phase * 0.5f % 1f) * totalWidth

        val x0 = x - flow
        val x1 = x0 + totalWidth * 2f
        val colors = if (highPalette.size > 2) IntArray(highPalette.size + 1) { i ->
            if (i < highPalette.size) highPalette[i] else highPalette[0]
        } else {
            intArrayOf(basePaint.color, highPaint.color, basePaint.color)
        }
        val shader = LinearGradient(x0, 0f, x1, 0f, colors, null, Shader.TileMode.CLAMP)

        colorFlowPaint.set(p)
        colorFlowPaint.shader = shader
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, colorFlowPaint); px += charWidths[i] }
        colorFlowPaint.shader = null
    }

    /**
     * Only the positive half of the sine enlarges, so each character scales 1–1.3 about its own
     * centre on the baseline and otherwise stays at 1.
     */
    private fun drawCharZoom(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        var px = x
        for (i in s.indices) {
            val s1 = sin(i * 0.3f + phase).coerceAtLeast(0f); val sc = 1f + 0.3f * s1
            val w = charWidths[i]; val cx = px + w / 2f
            c.save(); c.scale(sc, sc, cx, y); c.drawText(s, i, i + 1, px, y, charPaint(px, i)); c.restore(); px += w
        }
    }

    /**
     * The whole line bobs by up to 10 px as one piece.
     */
    private fun drawFloat(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        val dy = sin(phase) * 10f
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y - dy, charPaint(px, i)); px += charWidths[i] }
    }

    /**
     * Vertical scale follows cos(phase·1.6); its size is floored at 0.03 so the text never
     * collapses to nothing, and a negative cosine mirrors it about a pivot 0.35 text sizes above
     * the baseline. The clip limits how far the flipped text extends downward.
     */
    private fun drawFlip3D(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int) {
        val cx = charWidths.sum() / 2f + x
        val cycle = phase * 1.6f
        val sy0 = cos(cycle)
        val sy = abs(sy0).coerceAtLeast(0.03f)
        val top = y - p.textSize * 0.35f
        c.save()
        c.clipRect(0f, 0f, w.toFloat(), top + p.textSize * 1.6f)
        c.scale(1f, if (sy0 >= 0f) sy else -sy, cx, top)
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
        c.restore()
    }

    /**
     * The spot crosses the text once every 2 phase units with a radius of 30% of the width; with
     * width 200 the radius is 60, and a character centre 30 px away gets alpha 127. Characters
     * outside the spot get alpha 40.
     */
    private fun drawSpotlight(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int) {
        val totalWidth = charWidths.sum()
        val spotX = x + (phase * 0.5f % 1f) * totalWidth
        val spotRadius = totalWidth * 0.3f
        var px = x
        for (i in s.indices) {
            val cx = px + charWidths[i] / 2f
            val dist = abs(cx - spotX)
            val alpha = if (dist < spotRadius) ((1f - dist / spotRadius) * 255).toInt() else 40
            effectAlpha(alpha.coerceIn(0, 255))
            c.drawText(s, i, i + 1, px, y, charPaint(px, i))
            px += charWidths[i]
        }
        effectAlpha(255)
    }

    /**
     * Draws the line, then a flipped, squashed copy below the baseline at alpha 70.
     */
    private fun drawMirror(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, h: Int) {
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }

        val gap = p.textSize * 0.03f
        val top = y + gap
        val mirrorHeight = p.descent() - p.ascent()
        val available = (h - y - gap).coerceAtLeast(1f)
        // Squash ratio is the space below the baseline over the text height, clamped to 0.18–0.35;
        // with h 100, y 61 and height 38 it comes to about 1 and is clamped to 0.35.
        val ratio = (available / mirrorHeight.coerceAtLeast(1f)).coerceIn(0.18f, 0.35f)
        c.save()
        c.clipRect(0f, y, 32767f, h.toFloat())
        c.scale(1f, -ratio, 0f, top)
        effectAlpha(70)
        // ±2 px ripple moves the reflected baseline before the flip.
        val ripple = sin(phase) * 2f
        px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y + ripple, charPaint(px, i)); px += charWidths[i] }
        effectAlpha(255)
        c.restore()
    }

    /**
     * Glitching happens when either of two sines passes its threshold; the shift is a whole number
     * from −6 to 6, and a shift of 0 skips the overlay. The overlay is two tinted copies offset in
     * opposite directions plus a 2 px scan line across the full width at alpha 80.
     */
    private fun drawGlitch(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int) {
        val trigger = sin(phase * 2.1f) > 0.7f || sin(phase * 3.7f) > 0.85f
        val offset = if (trigger) (sin(phase * 10f) * 6f).toInt() else 0
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
        if (trigger && offset != 0) {
            drawTintedChars(c, s, x + offset, y, p, highPaint.color, 120)
            drawTintedChars(c, s, x - offset, y, p, basePaint.color, 120)
            val scanY = y - p.textSize / 2f + sin(phase * 5f) * p.textSize * 0.5f
            glitchLinePaint.set(p)
            glitchLinePaint.color = highPaint.color
            glitchLinePaint.alpha = 80
            c.drawRect(0f, scanY - 1f, w.toFloat(), scanY + 1f, glitchLinePaint)
        }
    }

    /**
     * A clip widens from 5 px left of the text to its full width every 3 phase units, while each
     * character wobbles ±2 px at eight times the phase rate.
     */
    private fun drawHandwrite(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        val totalWidth = charWidths.sum()
        val revealCycle = phase % 3f
        val revealWidth = (revealCycle / 3f) * totalWidth
        c.save()
        c.clipRect(x - 5f, y - p.textSize, x + revealWidth, y + p.textSize)
        var px = x
        for (i in s.indices) {
            val wobble = sin(i * 1.5f + phase * 8f) * 2f
            c.drawText(s, i, i + 1, px, y + wobble, charPaint(px, i))
            px += charWidths[i]
        }
        c.restore()
    }

    /**
     * Each phase unit is one cycle of two full turns. Scale goes 0.5 → 1.5 at mid-cycle → 0.5, and
     * the ±20 px and ±15 px offsets apply after the rotation and scale, so they act in the
     * rotated, scaled frame.
     */
    private fun drawIndiaCamera(c: Canvas, s: String, x: Float, y: Float, p: TextPaint) {
        val totalWidth = charWidths.sum()
        val cx = x + totalWidth / 2f
        val cycle = phase % 1f
        val spinAngle = cycle * 720f
        val scaleExtra = sin(cycle * PI).toFloat()
        val scale = 0.5f + scaleExtra * 1f
        val ampX = 20f; val ampY = 15f
        val offX = sin(cycle * 3f * PI).toFloat() * ampX
        val offY = cos(cycle * 2f * PI).toFloat() * ampY
        c.save()
        c.rotate(spinAngle, cx, y)
        c.scale(scale, scale, cx, y)
        c.translate(offX, offY)
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
        c.restore()
    }

    /**
     * One colour and alpha for every character, ignoring lit state and palettes.
     */
    private fun drawTintedChars(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, color: Int, alpha: Int) {
        tintPaint.set(p); tintPaint.color = color; tintPaint.alpha = alpha
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, tintPaint); px += charWidths[i] }
    }

    /**
     * Fourteen 8 px bars spaced evenly across the text width and centred half a text size above
     * the baseline; with width 280 the spacing is 20 and the first bar centre is x + 10. Heights
     * range 0.15–1.45 text sizes.
     */
    private fun drawWaveformBg(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int, h: Int) {
        val barSpacing = charWidths.sum() / 14f
        val centerY = y - p.textSize * 0.5f
        decorPaint.set(p); decorPaint.shader = null; decorPaint.maskFilter = null
        decorPaint.color = highPaint.color
        decorPaint.alpha = 150
        for (i in 0 until 14) {
            val level = sin(i * 0.7f + phase * 3f) * 0.5f + 0.5f
            waveformHeights[i] = p.textSize * 0.15f + p.textSize * level * 1.3f
        }
        for (i in 0 until 14) {
            val barX = barSpacing / 2f + (i * barSpacing + x)
            val half = waveformHeights[i] / 2f
            c.drawRect(barX - 4f, centerY - half, barX + 4f, centerY + half, decorPaint)
        }
        decorPaint.alpha = 255
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
    }

    /**
     * Stars are drawn as two crossed bars rotated 45° behind the text.
     */
    private fun drawStars(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int, h: Int) {
        decorPaint.set(p); decorPaint.shader = null; decorPaint.maskFilter = null
        decorPaint.color = highPaint.color
        // Only the first 14 of the star slots are used
        for (i in 0 until 14) {
            val star = starParticles[i]
            if (star.life <= 0f) {
                // Positions depend only on the index; w and h are floored at 40 and 30 so the
                // modulus is at least 16 and 14. With w 300, star 3 sits at x = 12 + 141 % 276 =
                // 153.
                star.x = 12f + (i * 47 % (w.coerceAtLeast(40) - 24))
                star.y = 8f + (i * 53 % (h.coerceAtLeast(30) - 16))
                star.life = 1f; star.maxLife = 1f; star.size = 0f
            }
            // Life drops 0.005 per call, so one twinkle lasts 200 draws. Size rises then falls
            // with t, alpha fades linearly, and the star respawns in the same place.
            star.life -= 0.005f
            val t = (1f - star.life).coerceIn(0f, 1f)
            val pulse = if (t < 0.5f) t * 2f else 1f - (t - 0.5f) * 2f
            star.size = (6f + (i % 3) * 2f) * pulse
            star.alpha = ((1f - t) * 255).toInt().coerceIn(0, 255)
            if (star.size > 0.5f && star.alpha > 0) {
                decorPaint.alpha = star.alpha
                c.save(); c.translate(star.x, star.y); c.rotate(45f)
                c.drawRect(-star.size / 2f, -star.size / 6f, star.size / 2f, star.size / 6f, decorPaint)
                c.drawRect(-star.size / 6f, -star.size / 2f, star.size / 6f, star.size / 2f, decorPaint)
                c.restore()
            }
        }
        decorPaint.alpha = 255
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
    }

    /**
     * The scan line sweeps top to bottom once every 1/0.6 ≈ 1.67 phase units. Its gradient fades
     * to a transparent copy of the highlight colour 4 px above and below, and the rect covers ±3
     * px.
     */
    private fun drawLaserScan(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int, h: Int) {
        val scanHeight = (phase * 0.6f % 1f) * h
        val scanRange = 3f
        laserPaint.set(p); laserPaint.alpha = 255
        val transColor = highPaint.color and 0x00FFFFFF
        laserPaint.shader = LinearGradient(
            0f, scanHeight - 4f, 0f, scanHeight + 4f,
            intArrayOf(transColor, highPaint.color, highPaint.color, transColor),
            floatArrayOf(0f, 0.4f, 0.6f, 1f), Shader.TileMode.CLAMP)
        c.drawRect(0f, scanHeight - scanRange, w.toFloat(), scanHeight + scanRange, laserPaint)
        laserPaint.shader = null
        // Text is revealed from one text size above the baseline down to the scan line, at most
        // 1.5 text sizes tall and padded 10 px on each side.
        val revealH = (scanHeight / h).coerceIn(0f, 1f) * h
        val textTop = y - p.textSize
        if (textTop < revealH) {
            val clipH = (revealH - textTop).coerceAtMost(p.textSize * 1.5f)
            val textLeft = x - 10f; val textRight = x + charWidths.sum() + 10f
            c.save(); c.clipRect(textLeft, textTop, textRight, textTop + clipH)
            var px = x
            for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
            c.restore()
        }
    }

    /**
     * A 4-unit cycle: the first 30% turns from 180° to 0, grows from 0.5 to 1 and fades in; the
     * text holds until 70%, then turns to −180°, shrinks and fades out. At progress 0.15, t = 0.5
     * gives 90°, scale 0.75 and alpha 127.
     */
    private fun drawRotateAppear(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int) {
        val cycle = phase % 4f
        val progress = cycle / 4f
        val textWidth = charWidths.sum()
        val centerX = x + textWidth / 2f
        val rotation: Float; val scale: Float; val alpha: Int
        when {
            progress < 0.3f -> { val t = progress / 0.3f; rotation = 180f * (1f - t); scale = 0.5f + 0.5f * t; alpha = (255 * t).toInt() }
            progress < 0.7f -> { rotation = 0f; scale = 1f; alpha = 255 }
            else -> { val t = (progress - 0.7f) / 0.3f; rotation = -180f * t; scale = 1f - 0.5f * t; alpha = ((1f - t) * 255).toInt() }
        }
        effectAlpha(alpha.coerceIn(0, 255))
        c.save(); c.rotate(rotation, centerX, y); c.scale(scale, scale, centerX, y)
        var px = x
        for (i in s.indices) { c.drawText(s, i, i + 1, px, y, charPaint(px, i)); px += charWidths[i] }
        c.restore(); effectAlpha(255)
    }

    /**
     * Six particles per character up to 50, each aimed at the centre of character i % len.
     * Velocity and position persist between frames, so the motion builds up over calls.
     */
    private fun drawParticle(c: Canvas, s: String, x: Float, y: Float, p: TextPaint, w: Int, h: Int) {
        val period = 4.0f
        val progress = (phase % period) / period

        val totalWidth = charWidths.sum()
        var total = 0
        val particleCount = (s.length * 6).coerceAtMost(50)
        for (i in 0 until particleCount) {
            val ci = i % s.length
            particles[i].apply {
                // Prefix sum of the widths before character ci plus half its own width gives that
                // character's centre.
                targetX = x + charWidths.take(ci).sum() + charWidths[ci] / 2f
                targetY = y
                size = 2f + (i % 3)
            }
            total++
            if (particles[i].life <= 0f) {
                // Dead particles respawn at index-derived points scattered over the view.
                particles[i].x = (i * 37 % w).toFloat()
                particles[i].y = (i * 53 % h).toFloat()
                particles[i].life = 1f
            }
        }
        // For the first 60% of the cycle each particle springs toward its target. After that it
        // gets a constant index-based push and fades to 0 by the cycle's end. Velocity is damped
        // by 0.9 on every call.
        val converging = progress < 0.6f
        for (i in 0 until total) {
            val particle = particles[i]
            if (converging) {
                particle.vx += (particle.targetX - particle.x) * 0.05f
                particle.vy += (particle.targetY - particle.y) * 0.05f
            } else {
                particle.vx += (i % 7 - 3) * 0.5f
                particle.vy += (i % 5 - 2) * 0.5f
            }
            particle.vx *= 0.9f; particle.vy *= 0.9f
            particle.x += particle.vx; particle.y += particle.vy
            particle.alpha = if (converging) 255 else (255 * (1f - (progress - 0.6f) / 0.4f)).toInt().coerceIn(0, 255)
        }
        for (i in 0 until total) {
            p.alpha = particles[i].alpha
            c.drawCircle(particles[i].x, particles[i].y, particles[i].size, p)
        }
        p.alpha = 255

        // Near the end of the cycle every particle is marked dead, so the next cycle respawns them
        // at their scattered start points.
        if (progress > 0.98f) for (i in 0 until total) particles[i].life = 0f

        // Text fades in over 45–62% of the cycle, stays opaque until 85% and fades out by the end,
        // overlapping the particles' convergence.
        val textAlpha = when {
            progress < 0.45f -> 0
            progress < 0.62f -> ((progress - 0.45f) / 0.17f * 255).toInt()
            progress < 0.85f -> 255
            else -> ((1f - (progress - 0.85f) / 0.15f) * 255).toInt()
        }.coerceIn(0, 255)
        if (textAlpha > 0) {
            effectAlpha(textAlpha)
            var tx = x
            for (i in s.indices) {
                c.drawText(s, i, i + 1, tx, y, charPaint(tx, i))
                tx += charWidths[i]
            }
        }
    }
}
