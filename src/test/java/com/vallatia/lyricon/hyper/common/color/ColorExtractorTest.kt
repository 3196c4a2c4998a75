/*
 * Checks ColorExtractor's theme palette on drawn bitmaps, and the soft cover tone rules of
 * MediaCardTonePolicy. The palette's colors come in population order. forLightBg and forDarkBg are
 * contrast-adjusted copies, and the test measures them with its own relative luminance.
 */
package com.vallatia.lyricon.hyper.common.color

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.vallatia.lyricon.hyper.common.media.MediaCardTonePolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColorExtractorTest {
    /**
     * Relative luminance in the sRGB form: each channel is linearised, then weighted 0.2126,
     * 0.7152 and 0.0722, so white gives 1.0 and black 0.0.
     */
    private fun luminance(c: Int): Double {
        fun lin(v: Int) = (v / 255.0).let { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) /* the extractor's own curve */ }
        return 0.2126 * lin(Color.red(c)) + 0.7152 * lin(Color.green(c)) + 0.0722 * lin(Color.blue(c))
    }

    @Test
    fun coverColoursComeOutInPopulationOrderWithReadableVariants() {
        // a cover: three quarters pale yellow, one quarter dark blue
        val cover = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)
        Canvas(cover).apply {
            drawColor(Color.rgb(250, 240, 120))
            drawRect(0f, 0f, 60f, 60f, Paint().apply { color = Color.rgb(20, 30, 90) })
        }
        // Yellow fills 10800 of the 14400 pixels and the blue square 3600, so yellow comes first.
        val palette = ColorExtractor.INSTANCE.extractThemePalette(cover, 2)
        assertEquals(2, palette.colors.size)
        assertTrue(luminance(palette.colors[0]) > luminance(palette.colors[1]))
        // on a light background the yellow is darkened until it reads; on dark it already reads
        assertTrue(luminance(palette.forLightBg[0]) <= 0.30)
        assertEquals(palette.colors[0], palette.forDarkBg[0])
        assertTrue(luminance(palette.forDarkBg[1]) >= 0.10)

        // A new bitmap is fully transparent, and for it the extractor answers with these two
        // greys. Grey 102 has a luminance near 0.13, already under 0.30, so forLightBg keeps both
        // unchanged.
        val grey = ColorExtractor.INSTANCE.extractThemePalette(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 2)
        assertEquals(listOf(Color.rgb(48, 48, 48), Color.rgb(102, 102, 102)), grey.colors)
        assertEquals(grey.colors, grey.forLightBg)
    }

    @Test
    fun midToneCoverIsDarkenedUntilItReadsOnWhite() {
        // grey 160 has luminance about 0.35, under 3:1 against white
        val cover = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(160, 160, 160)) }
        val palette = ColorExtractor.INSTANCE.extractThemePalette(cover, 1)
        assertEquals(listOf(Color.rgb(160, 160, 160)), palette.colors)
        assertTrue(luminance(palette.forLightBg[0]) <= 0.30)
    }

    @Test
    fun softCoverTone() {
        val p = MediaCardTonePolicy.INSTANCE
        assertEquals(0, p.resolveSoftCoverTone(0, true))
        assertEquals(1, p.resolveSoftCoverTone(2, true))
        assertEquals(0, p.resolveSoftCoverTone(2, false))
        assertTrue(p.isSoftCoverDark(7, false))
    }
}
