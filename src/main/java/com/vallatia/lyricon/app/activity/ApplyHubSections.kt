/*
 * Reads the current selection from Compose state once and passes it, with the sections JSON, to
 * HubPresetClient.applySections, returning that call's message unchanged.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.runtime.MutableState
import com.vallatia.lyricon.app.util.HubPresetClient
import org.json.JSONObject

/** 应用所选 sections；返回提示信息。 */
internal fun applyHubSections(
    context: Context,
    sections: JSONObject,
    selectedSections: MutableState<Set<String>>
): String {
    // Later changes to the state do not affect this call.
    val sectionsToApply = selectedSections.value
    return HubPresetClient.applySections(context, sections, sectionsToApply)
}
