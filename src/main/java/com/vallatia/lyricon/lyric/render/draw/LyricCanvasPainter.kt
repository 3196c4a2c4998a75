/*
 * Paints one lyric line onto an Android Canvas as two layers split at the horizontal progress
 * position: the unsung part to the right in the dim paint and the sung part to the left in the
 * glow paint. render picks the horizontal offset and visible span. It then routes each layer
 * through plain clipped text, per-unit wave drawing, per-unit palette colors or per-character
 * emphasis transforms, and finally overlays stroked sustain glows. Model positions are in line
 * coordinates, so after the canvas is translated every painter clips by those x values and draws
 * each unit at its own start position. syncMetrics must run whenever the paint's font or size
 * changes, so that baselineY matches the paint.
 */
package com.vallatia.lyricon.lyric.render.draw

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint

import com.vallatia.lyricon.lyric.render.EmphasisGlow
import com.vallatia.lyricon.lyric.render.anim.GradientShaderFactory
import com.vallatia.lyricon.lyric.render.model.LyricRenderModel
import com.vallatia.lyricon.lyric.render.model.WordRenderModel

import kotlin.math.max
import kotlin.math.min

class LyricCanvasPainter {
    /**
     * Distance from the view's vertical center to the text baseline; it stays 0 until syncMetrics
     * runs, and syncMetrics sets it so the font's ascent-descent box is centered.
     */
    private var baselineY: Float = 0f

    /**
     * Only paintWaveUnits consults this flag; paintCharColored and paintEmphasisUnits always split
     * words containing CJK per character and check only latinByChar.
     */
    private var hanByChar: Boolean = true

    private var latinByChar: Boolean = false

    /**
     * Lift is the largest vertical offset and wave the distance over which it eases out, both as
     * fractions of the text size; at text size 40 the CJK lift is 16 px, easing over 36 px.
     */
    private var hanLift: Float = 0.40f
    private var hanWave: Float = 0.90f
    private var latinLift: Float = 0.30f
    private var latinWave: Float = 0.70f

    /**
     * A one-entry palette paints a solid color, and more entries switch that layer to per-unit
     * colors. applyColors accepts only non-empty arrays, so both palettes keep at least one entry
     * and the modulo in unitPaintOf never divides by zero.
     */
    private var dimColors: IntArray = intArrayOf(0xFF888888.toInt())
    private var litColors: IntArray = intArrayOf(0xFFFFFFFF.toInt())
    /**
     * Rotates which palette entry the first unit gets, both in unitPaintOf and in getGrad.
     */
    var paletteOffset: Int = 0
    val hasRainbowDim: Boolean get() = dimColors.size > 1
    val hasRainbowLit: Boolean get() = litColors.size > 1

    var glowEnabled: Boolean = false

    private val fm = Paint.FontMetrics()

    /**
     * Scratch paints reused across units; each use overwrites them with set(base), so a returned
     * reference is valid only until the next unit is painted.
     */
    private val emphasisPaint = TextPaint()

    private val unitPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Caches one gradient shader along with the key it was built for: the x span and a hash of the
     * colors plus paletteOffset; invalidate clears the shader so getGrad rebuilds it on next use.
     */
    class GradientHolder {
        var shader: LinearGradient? = null; var startX = Float.NaN; var endX = Float.NaN; var hash = 0
        fun invalidate() { shader = null; startX = Float.NaN; endX = Float.NaN; hash = 0 }
    }
    private val dimGrad = GradientHolder()
    private val litGrad = GradientHolder()

    /**
     * An empty array leaves that palette unchanged; both gradient caches are cleared either way.
     */
    fun applyColors(dimColors: IntArray, litColors: IntArray) {
        if (dimColors.isNotEmpty()) this.dimColors = dimColors
        if (litColors.isNotEmpty()) this.litColors = litColors
        dimGrad.invalidate(); litGrad.invalidate()
    }

    fun dropGradientCache() { dimGrad.invalidate(); litGrad.invalidate() }

    /**
     * Headroom reserved for wave lift: the larger lift fraction times the text size, e.g. 0.40 ×
     * 40 = 16 px, or 0 when the line has no words.
     */
    fun liftReserve(model: LyricRenderModel, textSize: Float): Float {
        if (model.words.isEmpty()) return 0f
        return max(hanLift, latinLift) * textSize
    }

    // Vertical lift of a unit: full lift before the progress reaches its center, easing to zero after it.
    private fun waveOffset(progress: Float, startPos: Float, endPos: Float, textSize: Float, lift: Float, wave: Float): Float {
        // A zero wave would also divide by zero below.
        if (lift <= 0f || wave <= 0f) return 0f
        val center = (startPos + endPos) / 2f
        // Example: textSize 40, wave 0.9 and lift 0.4 give a 36 px span and a 16 px lift; progress
        // 18 px past the center gives t 0.5, eased 0.96875 and an offset of 0.5 px. The result is
        // added to y, so a positive value moves glyphs down.
        val t = ((progress - center) / (textSize * wave)).coerceIn(0f, 1f)
        val eased = easeOut5(t)
        return (1f - eased) * (lift * textSize)
    }

    private fun getGrad(x0: Float, x1: Float, colors: IntArray, h: GradientHolder): Shader {
        // On any mismatch of span or key the shader is rebuilt and stored back in the holder.
        val hash = colors.contentHashCode() * 31 + paletteOffset
        if (h.shader == null || h.startX != x0 || h.endX != x1 || h.hash != hash) {
            // Rotates the palette left, e.g. offset 1 turns [A, B, C] into [B, C, A].
            val src = if (paletteOffset == 0 || colors.isEmpty()) colors
            else IntArray(colors.size) { colors[(paletteOffset + it) % colors.size] }
            h.shader = GradientShaderFactory.create(x0, x1, src)
            h.startX = x0; h.endX = x1; h.hash = hash
        }
        return h.shader!!
    }

    fun syncMetrics(textPaint: TextPaint) {
        textPaint.getFontMetrics(fm)
        // Ascent is negative, so ascent −30 and descent 8 give 11; adding half the view height
        // then centers the glyph box.
        baselineY = -(fm.descent + fm.ascent) / 2f
    }

    fun render(
        canvas: Canvas,
        model: LyricRenderModel,
        viewW: Int,
        viewH: Int,
        anchorX: Float,
        anchorSet: Boolean,
        progress: Float,
        isPrev: Boolean,
        isActive: Boolean,
        isWave: Boolean,
        centered: Boolean,
        endAligned: Boolean,
        normal: TextPaint,
        glow: TextPaint,
        sub: TextPaint,
        sungGlows: List<SustainGlow>,
        emphasis: EmphasisGlow? = null,
    ) {
        // Inactive wave lines reserve lift headroom, which raises the baseline by half of it.
        val topHeadroom = if (isWave && !isActive) liftReserve(model, normal.textSize) else 0f
        val baseline = baselineY + max(viewH - topHeadroom, 0f) / 2f
        // The finally block restores this save even on the early returns below.
        val save = canvas.save()
        try {
            canvas.clipRect(0f, 0f, viewW.toFloat(), viewH.toFloat())
            // Without an anchor, right or end alignment sets the line flush right and centering
            // splits the slack, e.g. view 300 and width 200 give 50; a set anchor always wins.
            val offset = when {
                model.isAlignedRight -> if (anchorSet) anchorX else viewW - model.width.toFloat()
                centered              -> if (anchorSet) anchorX else (viewW - model.width.toFloat()) / 2f
                endAligned           -> if (anchorSet) anchorX else viewW - model.width.toFloat()
                else                 -> if (anchorSet) anchorX else 0f
            }
            canvas.translate(offset, 0f)
            // Visible span in line coordinates after the translate, e.g. offset −40, view 300 and
            // width 500 give 40..340; an empty span means the line is entirely off-screen.
            val clipL = (-offset).coerceAtLeast(0f)
            val clipR = min(viewW - offset, model.width)
            if (clipR <= clipL) return
            val fullText = model.fullText
            // An active line is drawn whole with the sub paint, with no progress split.
            if (isActive) { canvas.drawText(fullText, 0f, baseline, sub); return }

            // The dim layer starts at progress so it never overlaps the lit layer; the
            // single-color path clears any shader and clips from progress to the right edge.
            if (hasRainbowDim) paintCharColored(canvas, model, dimColors, false, progress, max(progress, clipL), clipR, viewH, baseline, normal, isWave)
            else { normal.shader = null; if (isWave) paintWaveUnits(canvas, model, progress, max(progress, clipL), clipR, viewH, baseline, normal) else { val save1 = canvas.save(); try { canvas.clipRect(progress, 0f, Float.MAX_VALUE, viewH.toFloat()); canvas.drawText(fullText, 0f, baseline, normal) } finally { canvas.restoreToCount(save1) } } }

            if (progress <= 0f) return
            val lit = minOf(model.width, progress)
            // Sustain glow spans are clamped into the line and sorted; the plain lit path leaves
            // them as holes because drawGlow fills them afterwards.
            val holes = sungGlows
                .map { Pair(it.x0.coerceAtLeast(0f), it.x1.coerceAtMost(model.width.toFloat())) }
                .filter { (a, b) -> b > a }
                .sortedBy { it.first }

            // Emphasis takes precedence over the lit palette, and the palette over the plain glow
            // paint; holes apply only to the plain non-wave path.
            if (emphasis != null && emphasis.hasAny) paintEmphasisUnits(canvas, model, emphasis, progress, clipL, minOf(lit, clipR), viewH, baseline, glow, isWave)
            else if (hasRainbowLit) paintCharColored(canvas, model, litColors, true, progress, clipL, minOf(lit, clipR), viewH, baseline, glow, isWave)
            else { val save1 = canvas.save(); try { canvas.clipRect(0f, 0f, lit, viewH.toFloat()); glow.shader = null; if (isWave) paintWaveUnits(canvas, model, progress, clipL, minOf(lit, clipR), viewH, baseline, glow) else paintWithExclusion(canvas, fullText, baseline, glow, 0f, lit, holes, viewH) } finally { canvas.restoreToCount(save1) } }

            // Drawn last so the glows sit on top of the lit text.
            for (g in sungGlows) drawGlow(canvas, model, baseline, viewH, g, glow)
        } finally { canvas.restoreToCount(save) }
    }

    /**
     * Quintic ease-out: 0 maps to 0, 1 to 1 and 0.5 to 0.96875.
     */
    private fun easeOut5(x: Float): Float { val t = 1f - x; return 1f - t * t * t * t * t }

    private fun paintWaveUnits(canvas: Canvas, model: LyricRenderModel, progress: Float, left: Float, right: Float, viewH: Int, baseline: Float, paint: TextPaint) {
        // Words containing CJK use the han settings, others the latin ones; per-character units
        // read charStartPositions and charEndPositions at each char index.
        for (word in model.words) {
            val cjk = word.containsCjk
            val perChar = if (cjk) hanByChar else latinByChar
            val lift = if (cjk) hanLift else latinLift
            val wave = if (cjk) hanWave else latinWave
            if (perChar) {
                for (i in word.chars.indices) paintOneUnit(canvas, word.text, i, i + 1, word.charStartPositions[i], word.charStartPositions[i], word.charEndPositions[i], progress, left, right, viewH, baseline, paint, lift, wave)
            } else {
                paintOneUnit(canvas, word.text, 0, word.text.length, word.startPosition, word.startPosition, word.endPosition, progress, left, right, viewH, baseline, paint, lift, wave)
            }
        }
    }

    private fun paintOneUnit(canvas: Canvas, text: String, start: Int, end: Int, drawX: Float, startPos: Float, endPos: Float, progress: Float, left: Float, right: Float, viewH: Int, baseline: Float, paint: TextPaint, lift: Float, wave: Float) {
        // A partly covered unit is clipped to the overlap, e.g. unit 50..80 with left 60 shows
        // 60..80.
        if (endPos <= left || startPos >= right) return
        val y = baseline + waveOffset(progress, startPos, endPos, paint.textSize, lift, wave)
        val clipL = if (startPos < left) left else startPos
        val clipR = if (endPos > right) right else endPos
        val save = canvas.save()
        try {
            canvas.clipRect(clipL, 0f, clipR, viewH.toFloat())
            canvas.drawText(text, start, end, drawX, y, paint)
        } finally { canvas.restoreToCount(save) }
    }

    // Draws the text within [left, right] while skipping the given ranges.
    private fun paintWithExclusion(canvas: Canvas, text: String, baseline: Float, paint: TextPaint, left: Float, right: Float, holes: List<Pair<Float, Float>>, viewH: Int) {
        var cur = left.coerceAtLeast(0f); val end = right.coerceAtLeast(cur)
        if (end <= cur) return

        val clipped = ArrayList<Pair<Float, Float>>()
        // Holes that are empty or miss the range are dropped; the rest are trimmed to it.
        for ((h0, h1) in holes) {
            if (h1 <= h0 || h1 <= cur || h0 >= end) continue
            clipped.add(h0.coerceIn(cur, end) to h1.coerceIn(cur, end))
        }
        val sorted = clipped.sortedBy { it.first }
        if (sorted.isEmpty()) {
            val save = canvas.save()
            try { canvas.clipRect(cur, 0f, end, viewH.toFloat()); canvas.drawText(text, 0f, baseline, paint) } finally { canvas.restoreToCount(save) }
            return
        }
        // Draws the gap before each hole, then jumps past it; maxOf merges overlapping holes, e.g.
        // range 0..100 with holes 20..30 and 25..50 draws 0..20 and 50..100.
        for ((h0, h1) in sorted) {
            if (h0 > cur) { val s = canvas.save(); try { canvas.clipRect(cur, 0f, h0, viewH.toFloat()); canvas.drawText(text, 0f, baseline, paint) } finally { canvas.restoreToCount(s) } }
            cur = maxOf(cur, h1)
        }
        if (cur < end) { val s = canvas.save(); try { canvas.clipRect(cur, 0f, end, viewH.toFloat()); canvas.drawText(text, 0f, baseline, paint) } finally { canvas.restoreToCount(s) } }
    }

    private fun paintCharColored(
        canvas: Canvas, model: LyricRenderModel,
        colors: IntArray, isLit: Boolean,
        progress: Float, originL: Float, originR: Float,
        viewH: Int, baseline: Float, paint: TextPaint, isWave: Boolean,
    ) {
        // The palette index advances by one per drawn unit, so colors cycle unit by unit across
        // the line.
        var idx = 0
        for (word in model.words) {
            val perChar = word.containsCjk || latinByChar
            val lift = if (word.containsCjk) hanLift else latinLift
            val wave = if (word.containsCjk) hanWave else latinWave
            // Falls back to whole-word drawing when there are fewer char positions than chars.
            if (perChar && word.charStartPositions.size >= word.chars.size) {
                for (ci in word.chars.indices) {
                    drawOneColored(canvas, word.text, ci, ci + 1, word.charStartPositions[ci], word.charStartPositions[ci], word.charEndPositions[ci], colors, idx, isLit, progress, originL, originR, viewH, baseline, paint, lift, wave, isWave); idx += 1
                }
            } else {
                drawOneColored(canvas, word.text, 0, word.text.length, word.startPosition, word.startPosition, word.endPosition, colors, idx, isLit, progress, originL, originR, viewH, baseline, paint, lift, wave, isWave); idx += 1
            }
        }
    }

    private fun drawOneColored(
        canvas: Canvas, text: String, start: Int, end: Int, drawX: Float, startPos: Float, endPos: Float,
        colors: IntArray, idx: Int, isLit: Boolean,
        progress: Float, originL: Float, originR: Float,
        viewH: Int, baseline: Float, paint: TextPaint,
        lift: Float, wave: Float, isWave: Boolean,
    ) {
        // Lit units span startPos to progress and dim units span progress to endPos, each narrowed
        // to [originL, originR]; unit 50..80 at progress 60 is lit on 50..60 and dim on 60..80.
        val cutoffR = if (isLit) min(endPos, progress) else endPos
        val L = maxOf(if (isLit) startPos else maxOf(startPos, progress), originL)
        val R = minOf(cutoffR, originR)
        if (R <= L) return
        val y = baseline + if (isWave) waveOffset(progress, startPos, endPos, paint.textSize, lift, wave) else 0f
        val up = unitPaintOf(paint, colors, idx, isLit)
        val s = canvas.save()
        try {
            canvas.clipRect(L, 0f, R, viewH.toFloat())
            canvas.drawText(text, start, end, drawX, y, up)
        } finally { canvas.restoreToCount(s) }
    }

    private fun paintEmphasisUnits(
        canvas: Canvas, model: LyricRenderModel, em: EmphasisGlow,
        progress: Float, originL: Float, originR: Float,
        viewH: Int, baseline: Float, paint: TextPaint, isWave: Boolean,
    ) {
        // idx is a flat character index across the line, advanced by each word's char count in
        // both branches, so emphasis arrays line up with characters; a whole-word unit reads its
        // first character's entry.
        var idx = 0
        for (word in model.words) {
            val perChar = word.containsCjk || latinByChar
            val lift = if (word.containsCjk) hanLift else latinLift
            val wave = if (word.containsCjk) hanWave else latinWave
            if (perChar && word.charStartPositions.size >= word.chars.size) {
                for (ci in word.chars.indices) {
                    drawOneEmphasis(canvas, word.text, ci, ci + 1, word.charStartPositions[ci], word.charStartPositions[ci], word.charEndPositions[ci], idx + ci, em, progress, originL, originR, viewH, baseline, paint, lift, wave, isWave)
                }
                idx += word.chars.size
            } else {
                drawOneEmphasis(canvas, word.text, 0, word.text.length, word.startPosition, word.startPosition, word.endPosition, idx, em, progress, originL, originR, viewH, baseline, paint, lift, wave, isWave)
                idx += word.chars.size
            }
        }
    }

    private fun drawOneEmphasis(
        canvas: Canvas, text: String, start: Int, end: Int, drawX: Float, startPos: Float, endPos: Float,
        flatIdx: Int, em: EmphasisGlow, progress: Float, originL: Float, originR: Float,
        viewH: Int, baseline: Float, paint: TextPaint,
        lift: Float, wave: Float, isWave: Boolean,
    ) {
        val cutoffR = minOf(endPos, progress)
        if (cutoffR <= startPos) return
        val yOff = if (isWave) waveOffset(progress, startPos, endPos, paint.textSize, lift, wave) else 0f
        // An index outside scales falls back to scale 1, no shift and no glow; the other arrays
        // are read at the same index.
        val has = flatIdx >= 0 && flatIdx < em.scales.size
        val s = if (has) em.scales[flatIdx] else 1f
        val dx = if (has) em.dxs[flatIdx] else 0f
        val dy = if (has) em.dys[flatIdx] else 0f
        val gA = if (has) em.glows[flatIdx] else 0f
        val gR = if (has) em.radii[flatIdx] else 0f
        val transformed = s != 1f || dx != 0f || dy != 0f
        val glowing = gA > 0.01f && gR > 0.5f
        val needsFullExtent = progress >= endPos
        val tColor = if (hasRainbowLit) unitPaintOf(paint, litColors, flatIdx, true).color else paint.color
        val src: TextPaint = when {
            // The shadow takes the unit's color with alpha from gA, e.g. 0.5 gives 127.
            glowing -> { emphasisPaint.set(paint); emphasisPaint.shader = null; emphasisPaint.color = tColor; emphasisPaint.setShadowLayer(gR, 0f, 0f, ((gA * 255f).toInt().coerceIn(0, 255) shl 24) or (tColor and 0x00FFFFFF)); emphasisPaint }
            hasRainbowLit -> unitPaintOf(paint, litColors, flatIdx, true)
            else          -> paint
        }
        val litL = maxOf(startPos, originL)
        val litR = minOf(cutoffR, originR)
        val haloPad = gR + 2f
        // Margin for scaled glyphs and halos: 15% of the unit width or the radius plus 2,
        // whichever is larger; width 40 and gR 10 give 12.
        val slack = maxOf((endPos - startPos) * 0.15f, haloPad)
        val save = canvas.save()
        try {
            when {
                (transformed || glowing) && needsFullExtent -> {
                    canvas.clipRect(startPos - slack, 0f, endPos + slack, viewH.toFloat())
                }
                else -> {
                    if (litR <= litL) return; canvas.clipRect(litL, 0f, litR, viewH.toFloat())
                }
            }
            // Scales about the unit's center on its current baseline, then shifts it by dx and dy.
            if (transformed) {
                val cx = (startPos + endPos) / 2f; val cy = baseline + yOff
                canvas.translate(cx + dx, cy + dy); canvas.scale(s, s); canvas.translate(-cx, -cy)
            }
            canvas.drawText(text, start, end, drawX, baseline + yOff, src)
        } finally { canvas.restoreToCount(save) }
    }

    /**
     * Draws three passes over the whole text, clipped to the glow span: a wide translucent stroke,
     * a narrower stroke, then an opaque fill.
     */
    private fun drawGlow(canvas: Canvas, model: LyricRenderModel, baseline: Float, viewH: Int, g: SustainGlow, paint: TextPaint) {
        val x0 = g.x0.coerceAtLeast(0f)
        val x1 = g.x1.coerceAtMost(model.width)
        if (x1 <= x0) return

        // Alpha is stripped so each pass applies its own; the strokes use a rim 22% lighter.
        val solid = (litColors.firstOrNull() ?: paint.color) and 0x00FFFFFF
        val rim = lighten(solid, 0.22f)
        // With a lit palette every pass uses a gradient across the full line width, and the paint
        // alpha alone sets opacity.
        val grad = if (hasRainbowLit) getGrad(0f, model.width.toFloat(), litColors, litGrad) else null
        val density = if (paint.density > 0f) paint.density else 1f
        // Widths follow the glow radius with a density-based floor, e.g. radius 20 gives 3.6 and
        // 2.0.
        val glowW = max(g.radius * 0.18f, 0.25f * density)
        val coreW = max(g.radius * 0.10f, 0.18f * density)
        // Alpha 255 and strength 1 give 71 for the outer stroke and 117 for the inner one.
        val glowA = (g.alpha * 0.28f * g.strength).toInt().coerceIn(0, 255)
        val coreA = (g.alpha * 0.46f).toInt().coerceIn(0, 255)
        val coreArgb = 0xFF000000.toInt() or solid
        // Works on a copy so the caller's paint keeps its style and shader.
        val p = TextPaint(paint); p.shader = null

        val save = canvas.save()
        try {
            canvas.clipRect(x0, 0f, x1, viewH.toFloat())
            p.style = Paint.Style.STROKE
            p.strokeWidth = glowW
            if (grad != null) { p.shader = grad; p.color = 0xFFFFFFFF.toInt(); p.alpha = glowA } else { p.shader = null; p.alpha = 255; p.color = (glowA shl 24) or rim }
            canvas.drawText(model.fullText, 0f, baseline, p)
            p.strokeWidth = coreW
            if (grad != null) { p.shader = grad; p.color = 0xFFFFFFFF.toInt(); p.alpha = coreA } else { p.shader = null; p.alpha = 255; p.color = (coreA shl 24) or rim }
            canvas.drawText(model.fullText, 0f, baseline, p)
            p.style = Paint.Style.FILL
            p.strokeWidth = 0f
            if (grad != null) { p.shader = grad; p.alpha = 255; p.color = 0xFFFFFFFF.toInt() } else { p.shader = null; p.alpha = 255; p.color = coreArgb }
            canvas.drawText(model.fullText, 0f, baseline, p)
        } finally { canvas.restoreToCount(save) }
    }

    private fun lighten(c: Int, amount: Float): Int {
        // Each channel moves toward 255 by the fraction, e.g. 128 at 0.22 becomes 155; alpha is
        // dropped.
        val r = (Color.red(c)   + (255 - Color.red(c))   * amount).toInt().coerceIn(0, 255)
        val gC = (Color.green(c) + (255 - Color.green(c)) * amount).toInt().coerceIn(0, 255)
        val b = (Color.blue(c)  + (255 - Color.blue(c))  * amount).toInt().coerceIn(0, 255)
        return (r shl 16) or (gC shl 8) or b
    }

    private fun unitPaintOf(base: TextPaint, colors: IntArray, idx: Int, isLit: Boolean): TextPaint {
        // Picks entry (idx + paletteOffset) modulo the palette size, e.g. 3 colors, offset 1 and
        // idx 4 give entry 2; a negative idx uses entry 0.
        unitPaint.set(base); unitPaint.shader = null
        unitPaint.color = colors[if (idx >= 0) (idx + paletteOffset) % colors.size else 0]
        return unitPaint
    }
}
