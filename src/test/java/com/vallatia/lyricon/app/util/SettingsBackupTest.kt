/*
 * Round-trips both preference files through SettingsBackup's JSON. exportJson writes a version
 * plus "main" and "statusBar" sections, each key as {"t": type, "v": value}. importJson writes
 * each valid entry back into its own file, skips non-object entries, and returns how many it
 * wrote. The test also checks suggestedFileName's date pattern.
 */
package com.vallatia.lyricon.app.util

import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsBackupTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun exportHoldsBothFilesAndImportWritesThemBack() {
        val main = app.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)
        val statusBar = app.getSharedPreferences("com.example.lyricon_status_bar_preferences", Context.MODE_PRIVATE)
        // Covers boolean, float, a long too big for an int and a string set, beside an int and a
        // string in the status-bar file.
        main.edit().putBoolean("backup_test_b", true).putFloat("backup_test_f", 1.5f).putLong("backup_test_big", 5_000_000_000L)
            .putStringSet("backup_test_set", linkedSetOf("a", "b")).commit()
        statusBar.edit().putInt("backup_test_size", 12).putString("backup_test_s", "右").commit()

        val json = JSONObject(SettingsBackup.INSTANCE.exportJson(app))
        assertEquals(1, json.getInt("version"))
        assertEquals("""{"t":"b","v":true}""", json.getJSONObject("main").getJSONObject("backup_test_b").toString())
        // 5 000 000 000 is above the int maximum of 2 147 483 647; the test expects its exact
        // digits back.
        assertEquals("5000000000", json.getJSONObject("main").getJSONObject("backup_test_big").getString("v"))
        // The set's two members come out joined by a comma in insertion order.
        assertEquals("a,b", json.getJSONObject("main").getJSONObject("backup_test_set").getString("v"))
        assertEquals(12, json.getJSONObject("statusBar").getJSONObject("backup_test_size").getInt("v"))
        // The status-bar key stays out of "main", so sections never mix.
        assertTrue(!json.getJSONObject("main").has("backup_test_size"))

        // restore an edited backup: each section goes back into its own file
        json.getJSONObject("statusBar").getJSONObject("backup_test_size").put("v", 16)
        // A new float entry with type "f" checks that import creates keys the file never held.
        json.getJSONObject("main").put("backup_test_new", JSONObject().put("t", "f").put("v", 0.25))
        json.getJSONObject("main").put("backup_test_junk", "not an entry")
        val written = SettingsBackup.INSTANCE.importJson(app, json.toString())
        // The junk value is not an object, so it is the one entry not written: main's count minus
        // one plus statusBar's count.
        assertEquals(json.getJSONObject("main").length() - 1 + json.getJSONObject("statusBar").length(), written)
        assertEquals(16, statusBar.getInt("backup_test_size", 0))
        assertEquals(0.25f, main.getFloat("backup_test_new", 0f))
        // After import the set key reads back as the string "a,b".
        assertEquals("a,b", main.getString("backup_test_set", null))
        // The name is the fixed prefix, eight digits, a dash, four digits and .json.
        assertTrue(SettingsBackup.INSTANCE.suggestedFileName().matches(Regex("词岛设置备份-\\d{8}-\\d{4}\\.json")))
    }
}
