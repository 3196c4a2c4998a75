package com.vallatia.lyricon.app.compose.effect

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.RuntimeShader
import android.graphics.Shader
import android.os.Build
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Paints the flowing background of BgEffectBackground: four coloured light points (the preset's
 * points, 3 floats each: x, y, radius, in fractions of the effect area) drift on slow circles, and
 * every pixel blends their colours by distance, lifted by the preset's light and saturation
 * offsets. On Android 13+ the field is an AGSL RuntimeShader; where no RuntimeShader can be made
 * (older systems, or a host without the shader compiler) the same field is
 * computed on the CPU into a small bitmap that a scaled BitmapShader stretches over the area.
 */
class BgEffectPainter {
    private var width = 1f
    private var height = 1f
    private var presetHeight = 1f
    private var dark = false
    private var points = FloatArray(12)
    private var lightOffset = 0f
    private var saturateOffset = 0f
    private var pointOffset = 0f
    private val colors = FloatArray(16)
    private var time = 0f

    private val runtimeShader: RuntimeShader? = if (Build.VERSION.SDK_INT >= 33) {
        runCatching { RuntimeShader(AGSL) }.getOrNull()
    } else {
        null
    }

    /** True when the field is drawn by the RuntimeShader, false on the bitmap fallback. */
    val usesRuntimeShader: Boolean get() = runtimeShader != null

    private val fallback = Bitmap.createBitmap(FALLBACK_W, FALLBACK_H, Bitmap.Config.ARGB_8888)
    private val fallbackPixels = IntArray(FALLBACK_W * FALLBACK_H)

    /** The brush to fill the effect area with, for the state last set. */
    val brush: Brush
        get() {
            val rs = runtimeShader
            if (rs != null) {
                rs.setFloatUniform("uResolution", width, height)
                rs.setFloatUniform("uPresetHeight", presetHeight)
                rs.setFloatUniform("uTime", time)
                rs.setFloatUniform("uPoints", points)
                rs.setFloatUniform("uColors", colors)
                rs.setFloatUniform("uOffsets", lightOffset, saturateOffset, pointOffset)
                return ShaderBrush(rs)
            }
            renderFallback()
            val shader = BitmapShader(fallback, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            shader.setLocalMatrix(Matrix().apply { setScale(width / FALLBACK_W, height / FALLBACK_H) })
            return ShaderBrush(shader)
        }

    fun updateResolution(width: Float, height: Float) {
        this.width = max(1f, width)
        this.height = max(1f, height)
    }

    /** Loads the preset for [isDark] when the mode or the effect area changed. */
    fun updatePresetIfNeeded(presetHeight: Float, height: Float, width: Float, isDark: Boolean) {
        if (this.presetHeight == presetHeight && dark == isDark && points.any { it != 0f }) return
        this.presetHeight = max(1f, presetHeight)
        dark = isDark
        val preset = BgEffectConfig.INSTANCE.get(DeviceType.PHONE, isDark)
        points = preset.points.copyOf(12)
        lightOffset = preset.lightOffset
        saturateOffset = preset.saturateOffset
        pointOffset = preset.pointOffset
    }

    /** Four RGBA colours, one per point. */
    fun updateColors(colors: FloatArray) {
        colors.copyInto(this.colors, endIndex = min(16, colors.size))
    }

    fun updateAnimTime(seconds: Float) {
        time = seconds
    }

    /** The colour at (x, y) in pixels, as ARGB; the CPU form of the AGSL below. */
    internal fun colorAt(x: Float, y: Float): Int {
        var r = 0f
        var g = 0f
        var b = 0f
        var a = 0f
        var total = 0f
        for (i in 0 until 4) {
            val px = points[i * 3] + sin(time * 0.35f + i * 1.7f) * pointOffset * 0.5f
            val py = points[i * 3 + 1] + cos(time * 0.3f + i * 2.3f) * pointOffset * 0.5f
            val radius = max(0.05f, points[i * 3 + 2])
            val dx = x / width - px
            val dy = y / presetHeight - py * (height / presetHeight).coerceAtMost(1f)
            val d = sqrt(dx * dx + dy * dy) / radius
            val w = 1f / (0.02f + d * d * d)
            r += colors[i * 4] * w
            g += colors[i * 4 + 1] * w
            b += colors[i * 4 + 2] * w
            a += colors[i * 4 + 3] * w
            total += w
        }
        r /= total; g /= total; b /= total; a /= total
        val mean = (r + g + b) / 3f
        r = mean + (r - mean) * (1f + saturateOffset) + lightOffset * 0.5f
        g = mean + (g - mean) * (1f + saturateOffset) + lightOffset * 0.5f
        b = mean + (b - mean) * (1f + saturateOffset) + lightOffset * 0.5f
        fun ch(v: Float) = (v.coerceIn(0f, 1f) * 255f + 0.5f).toInt()
        return (ch(a) shl 24) or (ch(r) shl 16) or (ch(g) shl 8) or ch(b)
    }

    private fun renderFallback() {
        for (j in 0 until FALLBACK_H) {
            val y = (j + 0.5f) * height / FALLBACK_H
            for (i in 0 until FALLBACK_W) {
                fallbackPixels[j * FALLBACK_W + i] = colorAt((i + 0.5f) * width / FALLBACK_W, y)
            }
        }
        fallback.setPixels(fallbackPixels, 0, FALLBACK_W, 0, 0, FALLBACK_W, FALLBACK_H)
    }

    private companion object {
        const val FALLBACK_W = 24
        const val FALLBACK_H = 40

        val AGSL = """
            uniform float2 uResolution;
            uniform float uPresetHeight;
            uniform float uTime;
            uniform float uPoints[12];
            uniform float uColors[16];
            uniform float3 uOffsets;

            half4 main(float2 xy) {
                float4 acc = float4(0.0);
                float total = 0.0;
                for (int i = 0; i < 4; i++) {
                    float px = uPoints[i * 3] + sin(uTime * 0.35 + float(i) * 1.7) * uOffsets.z * 0.5;
                    float py = uPoints[i * 3 + 1] + cos(uTime * 0.3 + float(i) * 2.3) * uOffsets.z * 0.5;
                    float radius = max(0.05, uPoints[i * 3 + 2]);
                    float dx = xy.x / uResolution.x - px;
                    float dy = xy.y / uPresetHeight - py * min(uResolution.y / uPresetHeight, 1.0);
                    float d = length(float2(dx, dy)) / radius;
                    float w = 1.0 / (0.02 + d * d * d);
                    acc += float4(uColors[i * 4], uColors[i * 4 + 1], uColors[i * 4 + 2], uColors[i * 4 + 3]) * w;
                    total += w;
                }
                float4 c = acc / total;
                float mean = (c.r + c.g + c.b) / 3.0;
                float3 rgb = mean + (c.rgb - mean) * (1.0 + uOffsets.y) + uOffsets.x * 0.5;
                rgb = clamp(rgb, 0.0, 1.0);
                float alpha = clamp(c.a, 0.0, 1.0);
                return half4(half3(rgb * alpha), half(alpha));
            }
        """.trimIndent()
    }
}
