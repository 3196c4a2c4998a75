/*
 * Drives the online-preset flow against a local HubServer. loadHubPresetsInto fills the list,
 * clears the loading flag and opens the dialog; loadHubSectionsInto fetches one preset's sections
 * and preselects them; applyHubSectionsAndToast writes the selected sections into MasterPrefs and
 * reports counts in a toast. The calls run in that order and share the same mutableStateOf
 * holders. Each failure path checked ends in a toast while the earlier list is kept.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.vallatia.lyricon.app.util.HubPresetClient
import com.vallatia.lyricon.app.util.MasterPrefs
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.server.appcore.HubServer

/** Online presets: list every page, load one preset's sections, apply the chosen ones into the preferences. */
@RunWith(RobolectricTestRunner::class)
class HubPresetsTest {
    private lateinit var hub: HubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        hub = HubServer(2)
        // Points the presets host at this server's base URL; stop clears it so the override
        // doesn't carry into other tests.
        System.setProperty("lyricon.host.presets.example", hub.baseUrl())
    }

    @After
    fun stop() {
        hub.close()
        System.clearProperty("lyricon.host.presets.example")
    }

    @Test
    fun listLoadAndApply() {
        // Three sections: appearance_background with five keys, an empty ai and other with one
        // key, six keys in all.
        hub.upload("p1", "蓝色玻璃", "a", "1", JSONObject()
            .put("appearance_background", JSONObject()
                .put("pref_island_material_enabled", true)
                .put("pref_island_blur_big_radius", 24.0)
                .put("pref_island_bg_big_path", "/bg.png")
                .put("pref_island_glass_alpha", 0.5)
                .put("key_hook_text_size", 12))
            .put("ai", JSONObject())
            .put("other", JSONObject().put("key_hook_hide_x", true)))
        hub.upload("p2", "二", "b", "2", JSONObject())
        hub.upload("p3", "三", "c", "3", JSONObject())

        val loading = mutableStateOf(true)
        val presets = mutableStateOf(emptyList<HubPresetClient.PresetSummary>())
        val active = mutableStateOf<HubPresetClient.PresetSummary?>(null)
        val sections = mutableStateOf<JSONObject?>(null)
        val dialog = mutableStateOf(false)
        runBlocking { loadHubPresetsInto(app, loading, presets, active, sections, dialog) }
        assertEquals(listOf("p1", "p2", "p3"), presets.value.map { it.hubId })
        assertEquals(HubPresetClient.PresetSummary("p1", "蓝色玻璃", "a", "1"), presets.value[0])
        assertFalse(loading.value)
        assertTrue(dialog.value)

        val detailLoading = mutableStateOf(true)
        val selected = mutableStateOf(emptySet<String>())
        active.value = presets.value[0]
        runBlocking { loadHubSectionsInto(app, presets.value[0], detailLoading, active, sections, selected) }
        // Only non-empty sections are preselected: ai, holding no keys, is left out.
        assertEquals(setOf("appearance_background", "other"), selected.value)

        // Switched on beforehand so the final assertion can show the apply turning it off.
        MasterPrefs.INSTANCE.setBoolean(app, "island_cover_bg_enabled", true)
        runBlocking { applyHubSectionsAndToast(app, sections.value!!, selected) }
        // Of the six keys in the two selected sections, four are written and two are skipped as
        // unsupported; key_hook_text_size is one of the skipped.
        assertEquals("已应用 4 项（2 项词岛暂不支持已跳过）", ShadowToast.getTextOfLatestToast())
        val local = app.getSharedPreferences(MasterPrefs.PREF_NAME, Context.MODE_PRIVATE)
        // The JSON numbers 24.0 and 0.5 land as Int and Float, the types these keys are read back
        // with.
        assertEquals(24, local.getInt("pref_island_blur_big_radius", 0))
        assertEquals(0.5f, local.getFloat("pref_island_glass_alpha", 0f))
        assertEquals("/bg.png", local.getString("pref_island_bg_big_path", null))
        assertFalse(local.contains("key_hook_text_size"))
        // the background preset turns the cover background off while the material switch is on
        assertFalse(local.getBoolean("island_cover_bg_enabled", true))
    }

    @Test
    fun failuresToast() {
        val loading = mutableStateOf(true)
        val presets = mutableStateOf(listOf(HubPresetClient.PresetSummary("old", "", "", "")))
        val active = mutableStateOf<HubPresetClient.PresetSummary?>(null)
        val sections = mutableStateOf<JSONObject?>(null)
        val dialog = mutableStateOf(false)
        hub.setUp(false)
        runBlocking { loadHubPresetsInto(app, loading, presets, active, sections, dialog) }
        assertEquals("无可用预设或网络失败", ShadowToast.getTextOfLatestToast())
        assertEquals("old", presets.value.single().hubId)
        assertFalse(loading.value)
        assertFalse(dialog.value)

        // an unreachable host: the same toast, nothing thrown out of the page's coroutine
        hub.close()
        // Cleared so the next assertion sees a toast from this call, not the one already shown.
        ShadowToast.reset()
        runBlocking { loadHubPresetsInto(app, loading, presets, active, sections, dialog) }
        assertEquals("无可用预设或网络失败", ShadowToast.getTextOfLatestToast())
        assertEquals("old", presets.value.single().hubId)

        // A fresh server holding no uploads, so the detail fetch for the old preset fails.
        hub = HubServer(2)
        System.setProperty("lyricon.host.presets.example", hub.baseUrl())
        active.value = presets.value[0]
        runBlocking { loadHubSectionsInto(app, presets.value[0], mutableStateOf(true), active, sections, mutableStateOf(emptySet())) }
        assertEquals("拉取预设详情失败", ShadowToast.getTextOfLatestToast())
        // A failed detail fetch clears the active preset as well as showing the toast.
        assertNull(active.value)
    }
}
