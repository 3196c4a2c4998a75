package com.vallatia.lyricon.app.coui

import com.vallatia.lyricon.app.UiTestSupport
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.vallatia.lyricon.app.UiTestSupport.idle
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.util.MasterPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.view.View
import com.vallatia.lyricon.app.util.StatusBarPrefs
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricHooker

/** The UI style page: the MIUI / 凝光 choice, the line mode (one of its four core settings) and the way back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class CouiSettingsScreenTest {
    /**
     * The three switches (CouiHomeSwitch) take a finger, not a click action: each is a 44x24 dp
     * pointerInput canvas at the end of its row, with no semantics of its own, so a tap on the
     * row's title (a node with no OnClick) reaches nothing. Each is touched where it is drawn; a
     * second touch flips it back (the handler is rebuilt with the new value). The values are read
     * where SystemUI reads them: the module group for the island keys, the status-bar group for
     * the status-bar hook's switch.
     */
    @Test
    fun eachSwitchFlipsAndWritesItsPreference() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CouiSettingsScreen(onSkinChange = { }, onBack = { }) }
        idle()
        val island = activity.getSharedPreferences(MasterPrefs.PREF_NAME, 0)
        val statusBar = activity.getSharedPreferences(StatusBarPrefs.PREF_NAME, 0)
        val switches = listOf(
            Triple("启用超级岛", island, MasterPrefs.KEY_ENABLE_SUPER_ISLAND),
            Triple("状态栏歌词", statusBar, StatusBarLyricHooker.SB_ENABLED),
            Triple("不做宽度限制", island, MasterPrefs.KEY_ISLAND_DISABLE_WIDTH_LIMIT),
        )
        for ((title, prefs, key) in switches) {
            assertFalse(prefs.contains(key))
            touchSwitchOf(activity, title)
            assertEquals(title, false, prefs.getBoolean(key, true))
            touchSwitchOf(activity, title)
            assertEquals(title, true, prefs.getBoolean(key, false))
        }
    }

    private fun touchSwitchOf(activity: ComponentActivity, title: String) {
        val label = UiTestSupport.node(activity, title)
        val density = activity.resources.displayMetrics.density
        val switch = label.parent!!.children.dropWhile { it.id != label.id }
            .first { it.size.width == (44 * density).toInt() && it.size.height == (24 * density).toInt() }
        val at = switch.boundsInWindow.center
        UiTestSupport.touch(UiTestSupport.composeRoot(activity) as View, at.x, at.y)
    }

    @Test
    fun styleChoiceLineModeAndBack() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var skin: Boolean? = null
        var back = false
        activity.setContent { CouiSettingsScreen(onSkinChange = { skin = it }, onBack = { back = true }) }
        idle()
        assertTrue(shows(activity, "界面风格"))
        assertTrue(shows(activity, "启用超级岛"))

        tap(activity, "MIUI")
        assertEquals(false, skin)

        // single line: the split mode off
        tap(activity, "单行")
        assertFalse(MasterPrefs.INSTANCE.getBoolean(activity, "island_split_lyric_mode", true))
        assertTrue(shows(activity, "单行：只显示歌词"))

        tap(activity, "返回")
        assertTrue(back)
    }
}
