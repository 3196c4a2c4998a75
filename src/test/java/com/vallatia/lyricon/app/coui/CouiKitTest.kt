/*
 * Drives the COUI-style composables on a Robolectric activity: a shell with a top-bar action, one
 * section holding switch, choice and arrow rows, and a confirm dialog. The first test keeps row
 * state in remember and mirrors each callback into local variables. Taps can then be checked both
 * in the callback values and in the re-rendered text. The second test reads the dim amount that
 * the dialog sets on its window under a light and a dark scheme.
 */
package com.vallatia.lyricon.app.coui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.UiTestSupport.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.theme.darkColorScheme
import top.yukonga.miuix.kmp.theme.lightColorScheme

@RunWith(RobolectricTestRunner::class)
class CouiKitTest {
    @Test
    fun shellRowsAndDialogsAnswerTaps() {
        // setup() takes the activity through create, start and resume, so setContent composes into
        // a live window.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var switched = false
        var chosen = -1
        activity.setContent {
            var on by remember { mutableStateOf(false) }
            var pick by remember { mutableIntStateOf(0) }
            var dialog by remember { mutableStateOf(false) }
            // Both the top-bar button and the arrow row set dialog to true, so either path opens
            // the same confirm dialog.
            CouiSettingsShell(title = "测试页", actions = { CouiTopBarTextButton("完成") { dialog = true } }) {
                CouiSectionTitle("分组")
                CouiSectionCard {
                    CouiSwitchRow("开关", if (on) "开" else "关", on) { on = it; switched = it }
                    CouiChoiceRow("选择", options = listOf("甲", "乙"), selectedIndex = pick) { pick = it; chosen = it }
                    CouiArrowRow("箭头", value = "值$pick") { dialog = true }
                }
            }
            // Confirm and dismiss both clear the flag, so the dialog leaves composition whichever
            // button is pressed.
            if (dialog) CouiConfirmDialog("确认", "要继续吗", onConfirm = { dialog = false }, onDismiss = { dialog = false })
        }
        idle()
        assertTrue(shows(activity, "测试页"))
        tap(activity, "开关")
        assertTrue(switched)
        // The subtitle turns from 关 to 开 only because on is Compose state; the plain local
        // switched would not recompose anything.
        assertTrue(shows(activity, "开"))
        tap(activity, "乙")
        assertEquals(1, chosen)
        // The arrow row's value is built from pick, so 值1 shows the choice callback's state change
        // reached another row.
        assertTrue(shows(activity, "值1"))
        tap(activity, "箭头")
        assertTrue(shows(activity, "要继续吗"))
        // The test never passes 同意并开启, so this label comes from CouiConfirmDialog itself.
        tap(activity, "同意并开启")
        assertTrue(!shows(activity, "要继续吗"))
    }

    @Test
    fun dialogWindowMaskFollowsTheTheme() {
        // createMaskParams' strength: the window behind dims 0.6 under a dark theme, 0.2 under a light one
        for ((colors, strength) in listOf(lightColorScheme() to 0.2f, darkColorScheme() to 0.6f)) {
            // A fresh activity per scheme, so ShadowDialog.getLatestDialog() returns the dialog
            // shown under this scheme.
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent { MiuixTheme(colors) { CouiConfirmDialog("确认", "要继续吗", onConfirm = {}, onDismiss = {}) } }
            idle()
            // A delta of 0 demands the exact float, e.g. 0.6f under the dark scheme.
            assertEquals(strength, ShadowDialog.getLatestDialog().window!!.attributes.dimAmount, 0f)
        }
    }
}
