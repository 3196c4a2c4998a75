/*
 * Checks IslandLyricAppFilterRows in a bare activity. Tapping a mode writes
 * key_hook_island_lyric_app_filter_mode: 1 for the whitelist, 2 for the blacklist. The whitelist
 * picker lists an installed app, writes the tapped package name into the white list and shows the
 * picked count once closed.
 */
package com.vallatia.lyricon.app.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.vallatia.lyricon.app.UiTestSupport.idle
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.util.MasterPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The island lyric app filter: mode off/whitelist/blacklist and the installed-app picker writing the package list. */
@RunWith(RobolectricTestRunner::class)
class IslandAppFilterSettingsTest {
    @Test
    fun whitelistPickerWritesThePackageList() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val pm = shadowOf(activity.packageManager)
        // One fake package, given a MAIN/LAUNCHER activity below, is the app the picker is
        // expected to offer.
        pm.installPackage(PackageInfo().apply {
            packageName = "org.example.player"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.player"; name = "Player"; nonLocalizedLabel = "示例播放器" }
        })
        val main = ComponentName("org.example.player", "org.example.player.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        activity.setContent { IslandLyricAppFilterRows(activity) }
        idle()
        // With the mode still 0, the off summary is shown.
        assertTrue(shows(activity, "关闭：所有应用都按原规则出歌词"))

        tap(activity, "仅白名单")
        val prefs = MasterPrefs.INSTANCE
        assertEquals(1, prefs.getInt(activity, "key_hook_island_lyric_app_filter_mode", 0))
        tap(activity, "白名单应用")
        var waited = 0
        // The app list shows up some time after the tap, so this polls up to 100 rounds of a 100
        // ms sleep plus idle, about 10 seconds.
        while (!shows(activity, "org.example.player") && waited < 100) { Thread.sleep(100); idle(); waited++ }
        tap(activity, "org.example.player")
        // With one pick, the stored list is just that package name.
        assertEquals("org.example.player", prefs.getString(activity, "key_hook_island_lyric_app_filter_white", ""))
        tap(activity, "完成")
        assertTrue(shows(activity, "已选 1 个"))

        tap(activity, "黑名单")
        assertEquals(2, prefs.getInt(activity, "key_hook_island_lyric_app_filter_mode", 0))
        assertTrue(shows(activity, "黑名单应用"))
    }
}
