/*
 * Hosts SponsorListScreen in a bare ComponentActivity, once with CouiUiState on and once off. Each
 * run checks the empty-list placeholder texts and counts calls to the screen's back callback.
 */
package com.vallatia.lyricon.app.activity

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.vallatia.lyricon.app.UiTestSupport
import com.vallatia.lyricon.app.UiTestSupport.idle
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.coui.CouiUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SponsorListScreenTest {
    /**
     * The CouiUiState flag and the static background are set before setContent, so the first
     * composition already uses them; the one-slot array lets the back lambda count its calls.
     */
    private fun open(coui: Boolean): Pair<ComponentActivity, IntArray> {
        CouiUiState.enabled.value = coui
        UiTestSupport.staticBackground()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val backs = IntArray(1)
        activity.setContent { SponsorListScreen { backs[0]++ } }
        idle()
        return activity to backs
    }

    private fun emptyListShowsThePlaceholderAndBackLeaves(coui: Boolean) {
        val (activity, backs) = open(coui)
        assertTrue(shows(activity, "赞助鸣谢"))
        assertTrue(shows(activity, "名单正在整理"))
        assertTrue(shows(activity, "词岛对所有人一样开放全部功能"))
        tap(activity, "← 返回")
        // One tap must give exactly 1, so a callback fired twice per tap would fail here.
        assertEquals(1, backs[0])
    }

    @Test
    fun couiPageShowsThePlaceholderAndBackLeaves() = emptyListShowsThePlaceholderAndBackLeaves(true)

    @Test
    fun plainPageShowsThePlaceholderAndBackLeaves() = emptyListShowsThePlaceholderAndBackLeaves(false)
}
