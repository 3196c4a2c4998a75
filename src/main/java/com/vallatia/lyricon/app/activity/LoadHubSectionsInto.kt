/*
 * Loads one preset's sections on the IO dispatcher, stores them, and preselects every section
 * whose value is a non-empty JSON object. On failure it shows a Toast and clears the active
 * preset, leaving sections and selection unchanged.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.vallatia.lyricon.app.util.HubPresetClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 加载预设详情到状态，并选中所有非空 section；失败时清空 active。 */
internal suspend fun loadHubSectionsInto(
    context: Context,
    preset: HubPresetClient.PresetSummary,
    hubDetailLoading: MutableState<Boolean>,
    hubActive: MutableState<HubPresetClient.PresetSummary?>,
    hubSections: MutableState<JSONObject?>,
    selectedSections: MutableState<Set<String>>
) {
    val detail = withContext(Dispatchers.IO) {
        loadHubDetailSections(preset)
    }
    // Reset on both paths, so detail loading always ends.
    hubDetailLoading.value = false
    if (detail == null) {
        Toast.makeText(context, "拉取预设详情失败", Toast.LENGTH_SHORT).show()
        hubActive.value = null
        return
    }
    hubSections.value = detail
    val nonEmpty = buildSet {
        val keys = detail.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            // Non-object or empty values are skipped; for example, {a:{x:1}, b:{}, c:3} selects
            // only a.
            if (detail.optJSONObject(k)?.length()?.let { it > 0 } == true) add(k)
        }
    }
    selectedSections.value = nonEmpty
}
