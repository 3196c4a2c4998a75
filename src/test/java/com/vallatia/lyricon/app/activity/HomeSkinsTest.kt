package com.vallatia.lyricon.app.activity

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home skins HomeSkinPicker offers and the choice kept in pref_home_skin. */
@RunWith(RobolectricTestRunner::class)
class HomeSkinsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val skins = HomeSkins.INSTANCE

    @Test
    fun builtInSkinsAndTheStoredChoice() {
        assertEquals(listOf(5, 1, 2, 3, 4, 6), skins.all.map { it.id })
        assertEquals(listOf("纯净蓝", "唱片机", "晨雾概览", "深空仪表", "歌词杂志", "星云·深空"), skins.all.map { it.name })
        assertEquals("art_dark", skins.of(6)!!.artThemeId)
        assertNull(skins.of(7))
        val vinyl = skins.vinyl
        assertEquals(HomeSkins.LAYOUT_DECK, vinyl.layout)
        // packed colours: the card background is a copy with alpha 0.92
        assertEquals(Color((-62457672116469760L).toULong()).copy(alpha = 0.92f), vinyl.cardBg)
        assertEquals(0.92f, vinyl.cardBg.alpha, 0.005f)
        assertEquals(4, vinyl.chips.size)
        assertEquals(vinyl.chips[Math.floorMod("x".hashCode(), 4)], vinyl.chipFor("x"))
        assertEquals(HomeGlow(Color(6141267324440674304L.toULong()), 0.12f, 0.74f, 0.6f), vinyl.glows[1])

        // a choice written before the first read is reset to the default once
        skins.write(app, 3)
        assertEquals(HomeSkins.DEFAULT, skins.read(app))
        skins.write(app, 3)
        assertEquals(3, skins.read(app))
        assertEquals(3, app.getSharedPreferences("com.example.lyricon_preferences", 0).getInt(HomeSkins.KEY, 0))
    }
}
