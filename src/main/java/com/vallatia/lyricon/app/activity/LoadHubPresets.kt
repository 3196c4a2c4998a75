/*
 * Fetches the online preset list on the IO dispatcher and publishes it into Compose state for a
 * picker dialog. A failure and an empty result look the same: both give an empty list and a Toast,
 * and only the loading flag changes.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.vallatia.lyricon.app.util.HubPresetClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 远端 listAll 拉在线预设；网络失败时为空列表（与 loadHubDetailSections 一样）。 */
internal fun loadHubPresets(): List<HubPresetClient.PresetSummary> {
    // runCatching catches every exception, not only network errors.
    return runCatching { HubPresetClient.listAll() }.getOrDefault(emptyList())
}

/** 拉在线预设到状态；列表为空时 Toast 提示。 */
internal suspend fun loadHubPresetsInto(
    context: Context,
    hubLoading: MutableState<Boolean>,
    hubPresets: MutableState<List<HubPresetClient.PresetSummary>>,
    hubActive: MutableState<HubPresetClient.PresetSummary?>,
    hubSections: MutableState<JSONObject?>,
    hubShowDialog: MutableState<Boolean>
) {
    val result = withContext(Dispatchers.IO) {
        loadHubPresets()
    }
    // Cleared before the empty check, so loading stops on both paths.
    hubLoading.value = false
    if (result.isEmpty()) {
        Toast.makeText(context, "无可用预设或网络失败", Toast.LENGTH_SHORT).show()
        return
    }
    hubPresets.value = result
    // A fresh list resets any earlier choice and its sections before the dialog opens.
    hubActive.value = null
    hubSections.value = null
    hubShowDialog.value = true
}
