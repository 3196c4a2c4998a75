/*
 * Checks applyDefaultPrefs against MasterPrefs. With the six listed keys cleared, it seeds both
 * island switches to true and writes lyric mode 1 with left and right content 7. A second call
 * keeps a switch already set to false and, with split mode set off, writes lyric mode 0 and left
 * content 8.
 */
package com.vallatia.lyricon.app.activity

import com.vallatia.lyricon.app.util.MasterPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultPrefsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs = MasterPrefs.INSTANCE
    private val keys = listOf("key_hook_enable_super_island", "key_hook_island_disable_width_limit", "island_split_lyric_mode",
        "key_hook_lyric_mode", "key_hook_island_content_left", "key_hook_island_content_right")

    @Test
    fun unsetSwitchesAreSeededAndTheLyricModeFollowsSplitMode() {
        // MasterPrefs keeps this process's writes: start from none of these keys
        keys.forEach { prefs.setString(app, it, null) }
        applyDefaultPrefs(app)
        assertTrue(prefs.getBoolean(app, "key_hook_enable_super_island", false))
        assertTrue(prefs.getBoolean(app, "key_hook_island_disable_width_limit", false))
        // Read straight from the MasterPrefs.PREF_NAME file with -1 as the default, so an
        // unwritten key fails instead of matching.
        assertEquals(listOf(1, 7, 7), listOf("key_hook_lyric_mode", "key_hook_island_content_left", "key_hook_island_content_right")
            .map { app.getSharedPreferences(MasterPrefs.PREF_NAME, 0).getInt(it, -1) })

        // set switches are left alone; split mode off gives mode 0 and left content 8
        prefs.setBoolean(app, "key_hook_enable_super_island", false)
        prefs.setBoolean(app, "island_split_lyric_mode", false)
        applyDefaultPrefs(app)
        assertFalse(prefs.getBoolean(app, "key_hook_enable_super_island", true))
        assertEquals(0, prefs.getInt(app, "key_hook_lyric_mode", -1))
        assertEquals(8, prefs.getInt(app, "key_hook_island_content_left", -1))
        // Cleared again so the seeded values don't reach later tests in this process.
        keys.forEach { prefs.setString(app, it, null) }
    }
}
