/*
 * Checks how LyricStyleHelper.buildStyle turns preference values into a lyric style: colours, text
 * sizes, effect id, alignment and line display. A third argument of 7 turns on options that 0
 * leaves off, namely right alignment and a secondary size taken from a ratio. The colour styles
 * are tested as solid, rainbow with 16 colours, and cover. The cover style draws its colour from a
 * CoverColorHelper session and falls back to white when the session is null.
 */
package com.vallatia.lyricon.hyper.root.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import com.vallatia.lyricon.hyper.common.LyricTextColorStylePolicy
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LyricStyleHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * One shared file, cleared on each call, so each style sees only the keys passed in; apply
     * returns the SharedPreferences itself.
     */
    private fun prefs(vararg values: Pair<String, Any>) = app.getSharedPreferences("style-test", 0).apply {
        val e = edit().clear()
        for ((k, v) in values) when (v) {
            is Boolean -> e.putBoolean(k, v)
            is Int -> e.putInt(k, v)
            is Float -> e.putFloat(k, v)
            else -> e.putString(k, v.toString())
        }
        e.commit()
    }

    @Test
    fun solidRainbowAndCoverColoursSizesAndTheIslandOnlyOptions() {
        val res = app.resources
        // Sets an island-only option (right alignment) under a third argument of 0, so the style
        // is expected to ignore it.
        val solid = LyricStyleHelper.buildStyle(
            prefs("key_hook_text_size" to 14, "key_hook_text_color" to Color.YELLOW, "island_lyric_effect" to 26,
                "key_hook_right_lyric" to true, "key_hook_syllable_line_display" to true),
            res, 0, null)
        assertArrayEquals(intArrayOf(Color.YELLOW), solid.primary.colors)
        // The size preference counts as sp and is turned into pixels with the resources' display
        // metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, res.displayMetrics), solid.primary.size)
        assertEquals(0f, solid.secondary.size) // no translation outside the island masks
        assertEquals(0, solid.lyricEffect) // effect 26 counts as none
        assertFalse(solid.rightIfPossible) // right alignment is for the island only
        assertTrue(solid.lineDisplay)
        assertFalse(solid.primary.relativeProgress) // line display turns relative progress off

        // A ratio of 0.5 makes the secondary size half of the primary.
        val island = LyricStyleHelper.buildStyle(prefs("key_hook_right_lyric" to true, "key_hook_text_size_ratio" to 0.5f), res, 7, null)
        assertTrue(island.rightIfPossible)
        assertEquals(island.primary.size * 0.5f, island.secondary.size)

        val rainbow = LyricStyleHelper.buildStyle(prefs(LyricTextColorStylePolicy.KEY to "rainbow"), res, 0, null)
        assertEquals(16, rainbow.primary.colors.size)
        // The rainbow style's highlight background has alpha 0xCC.
        assertEquals(0xCC, Color.alpha(rainbow.highlight.background[0]))

        val cover = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 40)) }
        // A red-dominant cover, so the derived colour can be checked by channel order rather than
        // by exact value.
        val session = CoverColorHelper.updateSession("song|cover", cover)
        val covered = LyricStyleHelper.buildStyle(prefs(LyricTextColorStylePolicy.KEY to LyricTextColorStylePolicy.STYLE_COVER), res, 0, session)
        val c = covered.primary.colors.single()
        assertTrue(Color.red(c) > Color.green(c) && Color.red(c) > Color.blue(c))
        // 255 * 0.7f is 178.5, and toInt truncates it to 178.
        assertEquals((255 * 0.7f).toInt(), Color.alpha(covered.highlight.background[0]))

        // With the cover style but no session, the style falls back to white.
        val noCover = LyricStyleHelper.buildStyle(prefs(LyricTextColorStylePolicy.KEY to LyricTextColorStylePolicy.STYLE_COVER), res, 0, null)
        assertArrayEquals(intArrayOf(Color.WHITE), noCover.primary.colors)
    }
}
