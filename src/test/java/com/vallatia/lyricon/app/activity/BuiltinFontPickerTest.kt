/*
 * Builds a fonts root holding one curated file and one file with no usable cmap, and renders
 * BuiltinFontPreference in a plain ComponentActivity. It waits for the scan, opens the picker and
 * taps a font. It then expects that font's path under both the island and the hook font keys in
 * MasterPrefs.
 */
package com.vallatia.lyricon.app.activity

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.vallatia.lyricon.app.UiTestSupport.idle
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.util.MasterPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The built-in font picker: scans the font folders, lists what it kept, stores the picked font's path. */
@RunWith(RobolectricTestRunner::class)
class BuiltinFontPickerTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Clears the fonts-root property so later tests do not scan this temporary folder, which is
     * deleted after the test.
     */
    @After
    fun clear() = System.clearProperty("lyricon.fonts.root").let { }

    @Test
    fun pickedFontIsStored() {
        // a curated font file (kept by name) and a Latin-only one (dropped by its cmap)
        val misans = File(tmp.root, "system/fonts/MiSansVF.ttf").apply { parentFile.mkdirs(); writeBytes(ByteArray(10)) }
        File(tmp.root, "system/fonts/Latin.ttf").writeBytes(ByteArray(64))
        System.setProperty("lyricon.fonts.root", tmp.root.path)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { BuiltinFontPreference(activity) }
        // Waits up to 100 rounds of 100 ms, idling the main looper each round, until the scan's
        // summary text appears.
        var waited = 0
        while (!shows(activity, "点选即换") && waited < 100) { Thread.sleep(100); idle(); waited++ }
        assertTrue(shows(activity, "系统默认（点选即换"))

        // Opening the list must show the curated font's note and leave out the dropped Latin file.
        tap(activity, "内置字体")
        assertTrue(shows(activity, "HyperOS 默认中文字体"))
        assertTrue(!shows(activity, "Latin"))
        tap(activity, "MiSans")
        val prefs = MasterPrefs.INSTANCE
        assertEquals(misans.path, prefs.getString(activity, "island_typeface_path", ""))
        assertEquals(misans.path, prefs.getString(activity, "key_hook_custom_font_path", ""))
    }
}
