/*
 * Fetches a preset's detail sections by its hubId and turns any thrown exception into null.
 */
package com.vallatia.lyricon.app.activity

import com.vallatia.lyricon.app.util.HubPresetClient
import org.json.JSONObject

/** 拉取预设详情的各 section；出错时返回 null。 */
internal fun loadHubDetailSections(preset: HubPresetClient.PresetSummary): JSONObject? {
    return runCatching { HubPresetClient.detailSections(preset.hubId) }.getOrNull()
}
