/*
 * Draws an audio-reactive glow ring along a droplet-shaped outline for a view, as two stroked
 * passes of the same path whose alpha and width follow smoothed energy levels and a beat value
 * from IslandAudioEnergy. One Field is kept per view in a weak map, and each new Field takes an
 * acquire on IslandAudioEnergy. That acquire is matched by one release when the feature is
 * switched off for that view or the view is collected, tracked through the held list under the
 * fields lock. Rainbow mode uses a rotating sweep gradient; other modes use a base colour cached
 * for 250 ms. draw returns whether another frame is wanted.
 */
package com.vallatia.lyricon.hyper.root.island.effects.particle

import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.SweepGradient
import android.os.SystemClock
import android.view.View

import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.utils.CoverColorHelper
import com.vallatia.lyricon.hyper.root.utils.HookLogger

import java.lang.ref.WeakReference
import java.util.WeakHashMap

object IslandRingGlowOverlay {
    private const val TAG = "IslandRingGlowOverlay"
    private const val PREF_KEY = "key_hook_island_ring_glow"
    private const val KEY_RING_GLOW_MODE = "key_hook_island_ring_glow_mode"
    private const val KEY_RING_GLOW_COLOR = "key_hook_island_ring_glow_color"
    private const val KEY_RING_GLOW_CUSTOM_COLOR = "key_hook_island_ring_glow_custom_color"

    // 1 = preset colour, 2 = custom colour, 3 = rotating rainbow, anything else = cover colour
    private const val RING_GLOW_MODE_PRESET = 1
    private const val RING_GLOW_MODE_CUSTOM = 2
    private const val RING_GLOW_MODE_RAINBOW = 3

    private const val DEFAULT_RING_GLOW_COLOR = -7549441

    /**
     * The last entry repeats the first so the sweep gradient wraps around without a seam.
     */
    private val RING_RAINBOW_COLORS = intArrayOf(
        -50384,
        -38110,
        -27392,
        -19712,
        -11264,
        -3741650,
        -13318311,
        -16725933,
        -16726082,
        -13455898,
        -16745729,
        -10987818,
        -8560641,
        -5287202,
        -53931,
        -39760,
        -50384,
    )

    private const val PROBE_INTERVAL_MS = 250L

    /**
     * Keyed weakly so a Field does not keep its view alive; every access is synchronized on this
     * map.
     */
    private val fields = WeakHashMap<View, Field>()

    /** The Fields that hold an acquire (same lock as fields), so a collected view's is released. */
    private val held = ArrayList<Field>()
    /**
     * Set on the first successful mount, so the mount message is logged once for this object.
     */
    private var logged = false

    /**
     * Shared by all Fields and read without the fields lock: the last resolved non-rainbow base
     * colour and when it was resolved.
     */
    @Volatile
    private var cachedColor = 0

    @Volatile
    private var cachedAtMs = 0L

    /**
     * A missing HookEntry instance or any failure reading preferences counts as disabled.
     */
    val isEnabled: Boolean
        get() = runCatching {
            HookEntry.instance?.prefs?.getBoolean(PREF_KEY, false) ?: false
        }.getOrNull() == true

    fun draw(
        canvas: Canvas,
        view: View?,
        droplet: Path,
        pathMeasure: PathMeasure,
        densityScale: Float,
    ): Boolean {
        if (view == null) return false
        if (!isEnabled) {
            // A release happens only if a Field was actually removed, so acquires and releases
            // stay paired.
            synchronized(fields) { releaseCollected(); fields.remove(view)?.also { held.remove(it) } }
                ?.let { IslandAudioEnergy.INSTANCE.release() }
            return false
        }
        val field = synchronized(fields) {
            releaseCollected()
            fields[view] ?: run {
                // If the acquire is refused, no Field is created and nothing is drawn, and the
                // next frame tries again. The return leaves draw from inside the synchronized
                // block.
                if (!IslandAudioEnergy.INSTANCE.acquire()) return false
                Field(WeakReference(view), densityScale)
                    .also { fields[view] = it; held.add(it) }
            }
        }
        val nowMs = SystemClock.uptimeMillis()
        if (!logged) {
            logged = true
            HookLogger.i(TAG, "环绕光圈已挂载 轮廓长=${pathMeasure.length.toInt()}px")
        }
        return field.draw(canvas, droplet, pathMeasure, nowMs)
    }

    /**
     * The caller must hold the fields lock. A collected view's Field has already vanished from the
     * weak map, so held is the only place its acquire can still be released.
     */
    private fun releaseCollected() {
        val it = held.iterator()
        while (it.hasNext()) if (it.next().viewRef.get() == null) { it.remove(); IslandAudioEnergy.INSTANCE.release() }
    }

    class Field(
        internal val viewRef: WeakReference<View>,
        private val densityScale: Float,
    ) {
        private val dropletBounds = RectF()
        private val energy = FloatArray(32)
        private var lastMs = 0L
        private var timeSec = 0f
        private var smooth = 0f
        private var rainbowShader: SweepGradient? = null
        private var shaderCenterX = Float.NaN
        private var shaderCenterY = Float.NaN
        private val shaderMatrix = Matrix()
        private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        private val corePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        fun draw(canvas: Canvas, droplet: Path, pathMeasure: PathMeasure, nowMs: Long): Boolean {
            viewRef.get() ?: return false
            // Rebinds the caller's PathMeasure to this outline; outlines shorter than half a pixel
            // draw nothing.
            pathMeasure.setPath(droplet, false)
            if (pathMeasure.length <= 0.5f) return false

            // Frame step in seconds: 16 ms on the first frame, otherwise the real gap clamped to
            // 4–45 ms. A 100 ms pause therefore adds only 0.045 s, so the rainbow never jumps.
            val dt = if (lastMs == 0L) 0.016f else ((nowMs - lastMs) / 1000f).coerceIn(0.004f, 0.045f)
            lastMs = nowMs
            timeSec += dt

            IslandAudioEnergy.INSTANCE.copyLevels(energy)
            val avgE = energy.sum() / energy.size
            val smoothUp = 0.55f
            // Asymmetric smoothing: rising energy moves 55% toward the new average per frame,
            // falling energy only 14%, so the ring brightens fast and fades slowly. For example,
            // smooth 0.2 and avgE 0.6 give 0.09 + 0.33 = 0.42.
            smooth = if (avgE > smooth) smooth * 0.45f + avgE * smoothUp else smooth * 0.86f + avgE * 0.14f

            val beat = IslandAudioEnergy.INSTANCE.beatValue(nowMs)

            val mode = modeNow()
            if (mode == RING_GLOW_MODE_RAINBOW) {
                droplet.computeBounds(dropletBounds, true)
                val cx = dropletBounds.centerX()
                val cy = dropletBounds.centerY()
                // The gradient is rebuilt only when the outline's centre moves; rotation goes
                // through the local matrix instead.
                if (rainbowShader == null || shaderCenterX != cx || shaderCenterY != cy) {
                    rainbowShader = SweepGradient(cx, cy, RING_RAINBOW_COLORS, null)
                    shaderCenterX = cx
                    shaderCenterY = cy
                }
                val shader = rainbowShader ?: return false
                // 30 degrees per second of accumulated frame time, so a full turn takes 12 s.
                val hueShift = (timeSec * 30f)
                shaderMatrix.setRotate(hueShift, cx, cy)
                shader.setLocalMatrix(shaderMatrix)
                // Wide, faint trail pass: alpha 6 at silence, capped at 90. For example, smooth
                // 0.5 and beat 0.5 give 6 + 13 + 23 = 42.
                val trailAlpha = (6f + 26f * smooth + 46f * beat)
                    .toInt()
                    .coerceIn(0, 90)
                glowPaint.shader = shader
                glowPaint.alpha = trailAlpha
                glowPaint.strokeWidth = (2.6f + 2.2f * smooth + 3.2f * beat) * densityScale
                canvas.drawPath(droplet, glowPaint)
                // Narrow, brighter core pass drawn over the trail: alpha 35 at silence, capped at
                // 220.
                val coreAlpha = (35f + 70f * smooth + 110f * beat)
                    .toInt()
                    .coerceIn(0, 220)
                corePaint.shader = shader
                corePaint.alpha = coreAlpha
                corePaint.strokeWidth = (1f + 0.9f * smooth + 2f * beat) * densityScale
                canvas.drawPath(droplet, corePaint)
            } else {
                // Clears the shaders left by rainbow mode; otherwise the gradient would keep
                // overriding the solid colour.
                glowPaint.shader = null
                corePaint.shader = null
                val baseColor = resolveBaseColor(nowMs)
                val bR = Color.red(baseColor)
                val bG = Color.green(baseColor)
                val bB = Color.blue(baseColor)
                // The core mixes 48% white into the base colour. For example, a red channel of 200
                // becomes 200 × 0.52 + 122.4 = 226.
                val coreTint = tint(baseColor, white = 0.48f, dim = 1f)
                val trailAlpha = (6f + 26f * smooth + 46f * beat)
                    .toInt()
                    .coerceIn(0, 90)
                glowPaint.color = Color.argb(trailAlpha, bR, bG, bB)
                glowPaint.strokeWidth = (2.6f + 2.2f * smooth + 3.2f * beat) * densityScale
                canvas.drawPath(droplet, glowPaint)
                val coreAlpha = (35f + 70f * smooth + 110f * beat)
                    .toInt()
                    .coerceIn(0, 220)
                corePaint.color = Color.argb(coreAlpha, coreTint.first, coreTint.second, coreTint.third)
                corePaint.strokeWidth = (1f + 0.9f * smooth + 2f * beat) * densityScale
                canvas.drawPath(droplet, corePaint)
            }
            // Keeps requesting frames while audio is active or until both the smoothed level and
            // the beat have decayed to 0.02 or below.
            return IslandAudioEnergy.INSTANCE.isActive() || smooth > 0.02f || beat > 0.02f
        }
    }

    // ── config & colour helpers ─────────────────────────────────────────────

    private fun prefs(): SharedPreferences? = runCatching { HookEntry.instance?.prefs }.getOrNull()

    /**
     * Missing or unreadable preferences fall back to preset mode.
     */
    private fun modeNow(): Int =
        runCatching {
            prefs()?.getInt(
                KEY_RING_GLOW_MODE,
                RING_GLOW_MODE_PRESET,
            )
        }.getOrNull() ?: RING_GLOW_MODE_PRESET

    private fun resolveBaseColor(nowMs: Long): Int {
        // The cached colour is reused for 250 ms. A cached value of 0 counts as empty and is
        // resolved again on every call.
        if (cachedColor != 0 && nowMs - cachedAtMs < PROBE_INTERVAL_MS) {
            return cachedColor
        }
        val preferences = prefs()
        val mode = preferences?.getInt(
            KEY_RING_GLOW_MODE,
            RING_GLOW_MODE_PRESET,
        ) ?: RING_GLOW_MODE_PRESET
        val preset = preferences?.getInt(
            KEY_RING_GLOW_COLOR,
            DEFAULT_RING_GLOW_COLOR,
        ) ?: DEFAULT_RING_GLOW_COLOR
        val custom = preferences?.getInt(
            KEY_RING_GLOW_CUSTOM_COLOR,
            DEFAULT_RING_GLOW_COLOR,
        ) ?: DEFAULT_RING_GLOW_COLOR
        val resolved = when (mode) {
            RING_GLOW_MODE_PRESET -> preset
            RING_GLOW_MODE_CUSTOM -> custom
            else -> runCatching {
                val sid = CoverColorHelper.currentSession() ?: return@runCatching null
                CoverColorHelper.getCachedColors(false, sid)?.first?.firstOrNull()
            }.getOrNull() ?: preset
        }
        cachedColor = resolved
        cachedAtMs = nowMs
        return resolved
    }

    /**
     * Blends each channel toward white by the white fraction, then scales it by dim; with dim 1
     * the second step only clamps.
     */
    private fun tint(color: Int, white: Float, dim: Float): Triple<Int, Int, Int> {
        val a = 1f - white
        val r = (Color.red(color) * a + white * 255f).toInt().coerceIn(0, 255)
        val g = (Color.green(color) * a + white * 255f).toInt().coerceIn(0, 255)
        val b = (Color.blue(color) * a + white * 255f).toInt().coerceIn(0, 255)
        return Triple(
            (r * dim).toInt().coerceIn(0, 255),
            (g * dim).toInt().coerceIn(0, 255),
            (b * dim).toInt().coerceIn(0, 255),
        )
    }
}
