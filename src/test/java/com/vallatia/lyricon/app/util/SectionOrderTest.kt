package com.vallatia.lyricon.app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SectionOrderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val order = SectionOrder.INSTANCE
    private val sections = listOf("status", "master", "quick", "preview", "skin", "sysinfo")

    @Test
    fun storedOrderKnownSectionsAndMoves() {
        assertEquals(sections, order.read(app, "pref_home_section_order", sections))
        // moving "skin" to the top, then "status" past the end
        var moved = order.move(sections, 4, 0)
        moved = order.move(moved, 1, 99)
        assertEquals(listOf("skin", "master", "quick", "preview", "sysinfo", "status"), moved)
        order.write(app, "pref_home_section_order", moved)
        assertEquals(moved, order.read(app, "pref_home_section_order", sections))

        // unknown names are dropped and sections missing from the stored order come first
        app.getSharedPreferences("com.example.lyricon_preferences", 0).edit()
            .putString("pref_home_quick_order", """["store","gone","axis"]""").apply()
        assertEquals(listOf("superIsland", "store", "axis"),
            order.read(app, "pref_home_quick_order", listOf("axis", "superIsland", "store")))
        // a value that is not a JSON array gives the given list
        app.getSharedPreferences("com.example.lyricon_preferences", 0).edit().putString("k", "{").apply()
        assertEquals(sections, order.read(app, "k", sections))
    }
}
