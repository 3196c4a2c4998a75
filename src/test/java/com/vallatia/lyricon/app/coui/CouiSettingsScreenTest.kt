package com.vallatia.lyricon.app.coui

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

/** The UI style page: the MIUI / 凝光 choice, the line mode (one of its four core settings) and the way back. */
@RunWith(RobolectricTestRunner::class)
class CouiSettingsScreenTest {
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
