/*
 * Talks to a preset hub over HTTP and writes chosen preset values into local prefs through
 * MasterPrefs. Every call goes through request, which returns the status code with a parsed JSON
 * body. listAll walks the pages into summaries. detailSections returns the section map that
 * applySections and applyIslandBackground then filter by key prefix, convert with typedValue and
 * store with writePref. After writing background keys, both apply paths clear the transparent-big
 * and cover-background flags when the material master switch is on.
 */
package com.vallatia.lyricon.app.util

import android.content.Context
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * HUB 预设 REST 客户端。
 *
 *   GET /api/configs?page=N            列出预设，返回 {pages,items[]}
 *   GET /api/configs/<hub_id>          详情，返回 {payload:{sections:{<section_key>:{pref_key:value}}}}
 *
 * section_key 如 appearance_background、ai、filter_rules、default_config、ext_*、appconfig:<包名>；
 * 写入时由本地按 key 前缀过滤。条目字段为 id/name/author/version。
 *
 * 列表只收录 HTTP 2xx 的分页；详情请求非 2xx 时抛错。所有方法应在 IO 线程调用。
 */
object HubPresetClient {

    private const val TAG = "HubPreset"
    // The system property lyricon.host.presets.example points the hub elsewhere (a stand-in
    // server); it is read when each request URL is built.
    private val BASE get() = System.getProperty("lyricon.host.presets.example", "https://presets.example").trimEnd('/')
    /**
     * Timeouts are in milliseconds: 10 s to connect and 20 s to read each response.
     */
    private const val CONNECT_TIMEOUT = 10_000
    private const val READ_TIMEOUT = 20_000

    /** 列表条目，取自 /api/configs 条目的 id/name/author/version */
    data class PresetSummary(
        val hubId: String,
        val title: String,
        val author: String,
        val version: String
    )

    /** section_key → 中文标签 */
    private val SECTION_ZH: Map<String, String> = mapOf(
        "appearance_size" to "外观尺寸",
        "appearance_text" to "文字",
        "appearance_icon" to "图标",
        "appearance_outline" to "描边",
        "appearance_animation" to "动画",
        "appearance_background" to "背景",
        "ai" to "AI",
        "filter_rules" to "过滤规则",
        "default_config" to "默认配置",
        "hide_behavior" to "隐藏行为",
        "keep_island" to "常驻岛",
        "other" to "其他",
        "ext_system_ui" to "系统扩展",
        "ext_settings" to "设置扩展",
        "ext_security_center" to "安全中心",
        "ext_xmsf" to "小米服务",
        "ext_screen_recorder" to "录屏",
        "ext_download_manager" to "下载管理"
    )

    /**
     * Keys without a label fall back to the raw key, so an appconfig:<package> key comes back
     * unchanged.
     */
    fun sectionTitleZh(key: String): String = SECTION_ZH[key] ?: key

    /**
     * 列出所有预设（拉完全部分页）。
     */
    fun listAll(): List<PresetSummary> {
        val result = ArrayList<PresetSummary>()
        val firstBody = request("GET", "/api/configs?page=1")
        // A failed first page returns an empty list, because the page count comes only from that
        // body.
        if (firstBody.first !in 200..299) {
            return result
        }
        appendItems(firstBody.second, result)
        // A missing pages field means a single page; with pages=3 the loop then fetches pages 2
        // and 3.
        val pages = firstBody.second.optInt("pages", 1)
        var page = 2
        while (page <= pages) {
            val body = request("GET", "/api/configs?page=$page")
            // A failed later page is skipped silently, so the list can be partial without any
            // error.
            if (body.first in 200..299) appendItems(body.second, result)
            page++
        }
        return result
    }

    private fun appendItems(json: JSONObject, out: MutableList<PresetSummary>) {
        // Entries that are not objects are skipped, and missing fields become empty strings
        // through optString.
        json.optJSONArray("items")?.let { arr ->
            for (i in 0 until arr.length()) {
                arr.optJSONObject(i)?.let { it ->
                    out.add(
                        PresetSummary(
                            hubId = it.optString("id"),
                            title = it.optString("name"),
                            author = it.optString("author"),
                            version = it.optString("version")
                        )
                    )
                }
            }
        }
    }

    /**
     * 取某条预设的全部分段：section_key → (pref_key → value)。
     * 无 sections 时返回 payload 本身，无 payload 时返回空对象。
     */
    fun detailSections(hubId: String): JSONObject {
        val body = request("GET", "/api/configs/$hubId")
        if (body.first !in 200..299) {
            // The message takes the body's error field, which is empty when the error body was not
            // JSON.
            throw IllegalStateException("Hub 详情请求失败 HTTP ${body.first}: ${body.second.optString("error")}")
        }
        val payload = body.second.optJSONObject("payload") ?: return JSONObject()
        // With no sections object, the payload's own top-level keys are treated as sections.
        return payload.optJSONObject("sections") ?: payload
    }

    /** 列出岛背景段以外的分段标签，用于提示预设包含的内容 */
    private fun describeOtherSections(sections: JSONObject): String {
        // Every non-background key gets a label, and all appconfig keys map to the same
        // notification label, so that label repeats once per package.
        val labels = sections.keys().asSequence()
            .filter { it != "appearance_background" }
            .map { key ->
                // 通知段（appconfig:<pkg>）统一显示为「通知」
                if (key.startsWith("appconfig:")) "通知" else SECTION_ZH[key] ?: key
            }
            .toList()
        // The result is empty when there are no other sections, so the caller's message gets no
        // suffix.
        if (labels.isEmpty()) {
            return ""
        }
        return "（其包含：${labels.joinToString("、")}）"
    }

    /**
     * 是否为可写入的岛背景相关键。
     */
    private fun isSupportedKey(key: String): Boolean {
        // These prefixes match the list in applyIslandBackground, but each path checks its own
        // copy.
        return key.startsWith("pref_island_bg_")
            || key.startsWith("pref_island_material_")
            || key.startsWith("pref_island_blur_")
            || key.startsWith("pref_island_glass_")
            || key.startsWith("pref_island_refraction_")
    }

    /**
     * JSON null arrives as JSONObject.NULL rather than Kotlin null, and is mapped to null as well.
     */
    private fun typedValue(v: Any?): Any? {
        return when (v) {
            is Boolean -> v
            is Int -> v
            is Long -> v.toInt()
            is Float, is Double -> {
                // Whole-valued doubles become Int and others become Float, so 2.0 gives 2 and 0.5
                // gives 0.5f. Any other Number is truncated to Int.
                val d = (v as Number).toDouble()
                if (d % 1.0 == 0.0) d.toInt() else d.toFloat()
            }
            is Number -> v.toInt()
            is String -> v
            // Callers drop null results, so JSON nulls are never written.
            null, JSONObject.NULL -> null
            else -> v.toString()
        }
    }

    private fun writePref(context: Context, key: String, raw: Any) {
        // Each type goes to the matching MasterPrefs setter, and anything else is stored as its
        // string form.
        when (raw) {
            is Boolean -> MasterPrefs.INSTANCE.setBoolean(context, key, raw)
            is Int -> MasterPrefs.INSTANCE.setInt(context, key, raw)
            is Float -> MasterPrefs.INSTANCE.setFloat(context, key, raw)
            is String -> MasterPrefs.INSTANCE.setString(context, key, raw)
            else -> MasterPrefs.INSTANCE.setString(context, key, raw.toString())
        }
    }

    /**
     * 只应用预设的岛背景段（appearance_background），写入带岛背景前缀的键。
     * @return 人类可读摘要。
     */
    fun applyIslandBackground(context: Context, sections: JSONObject): String {
        // A missing or non-object background section writes nothing and returns a message naming
        // the other sections.
        val background = sections.optJSONObject("appearance_background")
            ?: return "该预设不含岛背景配置" + describeOtherSections(sections)
        val prefixes = listOf(
            "pref_island_bg_",
            "pref_island_material_",
            "pref_island_blur_",
            "pref_island_glass_",
            "pref_island_refraction_"
        )
        var appliedCount = 0
        for (key in background.keys()) {
            // Keys outside the background prefixes are ignored and not counted.
            if (prefixes.none { key.startsWith(it) }) continue
            // JSON null values are skipped and not counted.
            val value = typedValue(background.opt(key)) ?: continue
            writePref(context, key, value)
            Log.i(TAG, "应用岛背景预设键: $key = $value")
            appliedCount++
        }
        // mutex: 写入了岛背景键时互斥材质/封面
        if (appliedCount > 0) {
            // The two flags are turned off only while the material master switch is on. When it is
            // off, they are left unchanged.
            if (MasterPrefs.INSTANCE.isMaterialMasterOn(context)) {
                MasterPrefs.INSTANCE.setBoolean(context, "island_transparent_big_enabled", false)
                MasterPrefs.INSTANCE.setBoolean(context, "island_cover_bg_enabled", false)
            }
        }
        if (appliedCount > 0) {
            return "已应用岛背景预设（$appliedCount 项）"
        }
        return "该预设的岛背景部分无可写入项"
    }

    /**
     * 将预设所选分段（section_key）内受支持的键写入本地，其余键跳过。
     * @return 人类可读摘要，如"已应用 12 项（3 项词岛暂不支持已跳过）"。
     */
    fun applySections(context: Context, sections: JSONObject, sectionKeys: Set<String>): String {
        // Null values count in neither total. Non-null keys outside the supported prefixes count
        // as unknown.
        var appliedCount = 0
        var unknownCount = 0
        // Selected keys that are absent from the preset or are not objects are skipped.
        sectionKeys.forEach { sectionKey ->
            val section = sections.optJSONObject(sectionKey) ?: return@forEach
            section.keys().forEach { k ->
                val value = typedValue(section.opt(k)) ?: return@forEach
                // Only island-background prefixes are writable in any section, so a section like
                // ai only adds to unknownCount.
                if (!isSupportedKey(k)) {
                    unknownCount++
                    return@forEach
                }
                writePref(context, k, value)
                appliedCount++
            }
        }
        // mutex: 选中了岛背景段时互斥材质/封面
        if ("appearance_background" in sectionKeys && appliedCount > 0) {
            // This needs the background section to be selected and at least one write, even if the
            // written keys came from another section.
            if (MasterPrefs.INSTANCE.isMaterialMasterOn(context)) {
                MasterPrefs.INSTANCE.setBoolean(context, "island_transparent_big_enabled", false)
                MasterPrefs.INSTANCE.setBoolean(context, "island_cover_bg_enabled", false)
            }
        }

        return buildString {
            append("已应用 $appliedCount 项")
            // With 12 written and 3 skipped, the skipped note follows the count. With nothing
            // skipped, no note is added.
            if (unknownCount > 0) append("（$unknownCount 项词岛暂不支持已跳过）")
        }
    }

    private fun request(method: String, path: String): Pair<Int, JSONObject> {
        // BASE is read again here, so a changed system property affects the next request.
        val conn = URL("$BASE$path").openConnection() as HttpURLConnection
        return try {
            conn.requestMethod = method
            conn.connectTimeout = CONNECT_TIMEOUT
            conn.readTimeout = READ_TIMEOUT
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "Lyricon-CiDao/3.0")

            val code = conn.responseCode
            // Non-2xx bodies come from the error stream. When that stream is null, the body is
            // empty.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            // A body that is not a JSON object becomes an empty object, so callers see missing
            // fields instead of an exception.
            code to (runCatching { JSONObject(body) }.getOrElse { JSONObject() })
        } finally {
            // The connection is released even when reading or the status code throws, and such
            // exceptions still reach the caller.
            conn.disconnect()
        }
    }
}
