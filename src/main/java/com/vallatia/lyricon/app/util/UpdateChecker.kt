/*
 * Looks for a newer release of the module by fetching a release list from a primary JSON endpoint
 * and, only if that fails, from a releases API, then keeps the newest usable release above the
 * installed versionCode. check() calls fetchLatest, which uses get() and one parser per source.
 * Each parser returns a Parsed flag that says whether the data had a usable shape, separately from
 * whether an update was found. The shared lastFetchOk flag carries that success back to check(),
 * which stores the check time in preferences and publishes the result to Compose state.
 * shouldAutoCheck reads that timestamp to limit automatic checks to one per day.
 */
package com.vallatia.lyricon.app.util

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * 版本更新检查。
 *
 * 数据来源：
 *  1. 主源：LSPosed 仓库生成的 JSON（modules.lsposed.org）
 *  2. 兜底：GitHub Releases API，主源失败时尝试。
 *
 * 解析容错：解析异常会被吞掉，最终返回 null，不阻塞主流程。
 */
object UpdateChecker {

    /** 检查结果（已比较过本地 versionCode）。null 表示无更新或检查失败。 */
    data class Update(
        val versionCode: Int,
        val versionName: String,
        val notes: String,
        val downloadUrl: String,
        val originalUrl: String,
        val pageUrl: String,
        val sizeBytes: Long,
    )

    private const val TAG = "UpdateChecker"
    private const val MODULE_PKG = "io.github.exampledev.chidao"
    private const val MODULE_PAGE = "https://modules.lsposed.org/module/$MODULE_PKG"
    // Each host can be pointed elsewhere (a stand-in server) by the system property
    // lyricon.host.<host>, read when the URL is built.
    private val MODULE_JSON get() = host("https://modules.lsposed.org") + "/module/$MODULE_PKG.json"
    private val GITHUB_RELEASES get() = host("https://api.github.com") + "/repos/Xposed-Modules-Repo/$MODULE_PKG/releases"
    private const val CONNECT_TIMEOUT = 6000
    private const val READ_TIMEOUT = 8000
    private const val PREFS = "update_check"
    private const val KEY_LAST_CHECK = "last_check_ms"
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private const val AUTO_INTERVAL_MS = 24 * 60 * 60 * 1000L

    /**
     * Compose state, so UI reading getResult() updates when check() assigns it; null covers both
     * no update and a failed check.
     */
    private val result = mutableStateOf<Update?>(null)
    /** 最近一次 fetch 是否成功解析过任一源。 */
    @Volatile private var lastFetchOk = false

    fun getResult() = result

    private fun host(base: String): String =
        System.getProperty("lyricon.host." + base.substringAfter("://"), base).trimEnd('/')

    /**
     * Falls back to 0 when the lookup throws, so any release with a positive tag code then counts
     * as newer.
     */
    fun localVersionCode(context: Context): Int {
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (_: Throwable) { 0 }
    }

    /**
     * A null versionName and a thrown exception both give "unknown".
     */
    fun localVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
        } catch (_: Throwable) { "unknown" }
    }

    /**
     * 是否应做自动检查。只看时间阈值，与上轮结果无关
     */
    fun shouldAutoCheck(context: Context): Boolean {
        val last = lastCheckTime(context)
        // Zero means no check has been recorded yet, so an automatic check runs at once.
        if (last <= 0) return true
        // If the clock is set back before the stored time, the difference is negative and this
        // stays false until the clock passes it again.
        return System.currentTimeMillis() - last >= AUTO_INTERVAL_MS
    }

    fun lastCheckTime(context: Context): Long =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getLong(KEY_LAST_CHECK, 0L)

    /**
     * 同步检查更新。
     *
     * 行为约定：
     *  • 任一源解析成功或发现新版 → 写入检查时间戳
     *  • 全部失败 → 不写时间戳
     */
    fun check(context: Context, force: Boolean): Update? {
        val current = localVersionCode(context)
        // Reset before fetching so a success from an earlier call is not counted for this one.
        lastFetchOk = false
        // get() and both parsers catch their own errors; this outer guard turns anything else into
        // a null result.
        val latest = runCatching { fetchLatest(current) }.getOrNull()

        // A source that parsed but had no newer version still counts as a finished check and
        // restarts the day-long wait. If every source failed, the old timestamp stays, so the next
        // automatic check retries.
        if (latest != null || lastFetchOk) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_LAST_CHECK, System.currentTimeMillis())
                .apply()
        }
        // A failed check also replaces any update found earlier with null.
        result.value = latest
        Log.i(TAG, if (latest == null)
            "检查更新：无可用新版本（本地 $current）"
        else
            "检查更新：发现 ${latest.versionName}（${latest.versionCode}），本地 $current")
        return latest
    }

    private fun fetchLatest(current: Int): Update? {
        val journalText = get(MODULE_JSON)
        // A null body from a network error or a non-200 status skips straight to the fallback
        // source.
        if (journalText != null) {
            val parsed = parseModuleJson(journalText, current)
            // ok can be true with a null update; returning here makes the primary's "no newer
            // version" final, and the fallback is not asked.
            if (parsed.ok) {
                lastFetchOk = true
                Log.i(TAG, "主源解析成功：${parsed.update?.let { "新版 ${it.versionName}" } ?: "无新版本"}（本地 $current）")
                return parsed.update
            }
            Log.w(TAG, "主源 JSON 结构不可用，转 GitHub API")
        }

        // 主源失败（结构错配或网络），走 GitHub 兜底。
        val ghText = get(GITHUB_RELEASES, accept = "application/vnd.github+json")
        if (ghText != null) {
            val parsed = parseGithubJson(ghText, current)
            if (parsed.ok) {
                lastFetchOk = true
                Log.i(TAG, "GitHub 兜底解析成功：${parsed.update?.let { "新版 ${it.versionName}" } ?: "无新版本"}（本地 $current）")
                return parsed.update
            }
            Log.w(TAG, "GitHub 兜底 JSON 结构不可用")
        }
        // Both sources are unusable: the result is null and lastFetchOk stays false.
        return null
    }

    /**
     * Returns the body only for status 200; any other status, including other 2xx codes, gives
     * null.
     */
    private fun get(url: String, accept: String = "application/json"): String? {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = CONNECT_TIMEOUT
            conn.readTimeout = READ_TIMEOUT
            conn.requestMethod = "GET"
            conn.instanceFollowRedirects = true
            conn.setRequestProperty("User-Agent", "Chidao-UpdateCheck")
            conn.setRequestProperty("Accept", accept)
            if (conn.responseCode != 200) {
                Log.w(TAG, "请求 $url 返回 ${conn.responseCode}")
                return null
            }
            // Kotlin's bufferedReader() decodes as UTF-8, and readText() holds the whole body in
            // memory.
            conn.inputStream.use { it.bufferedReader().readText() }
        } catch (t: Throwable) {
            Log.w(TAG, "请求 $url 失败：${t.javaClass.simpleName} ${t.message}")
            null
        } finally {
            // Runs on every path, including the early non-200 return; runCatching keeps a
            // disconnect failure from replacing the result.
            runCatching { conn?.disconnect() }
        }
    }

    /**
     * ok means the JSON had the expected shape; ok with a null update means no newer release
     * qualified.
     */
    class Parsed(val ok: Boolean, val update: Update?)

    /**
     * 解析 LSPosed 主源 JSON。
     * 结构约定：
     *   { "releases": [ { tagName, name?, descriptionHTML?, isDraft, isPrerelease,
     *                     url, releaseAssets: [ { name, downloadUrl,
     *                                              originalDownloadUrl, size } ] } ] }
     */
    private fun parseModuleJson(text: String, current: Int): Parsed = runCatching {
        val root = JSONObject(text)
        /**
         * A missing "releases" array counts as unusable and leads to the fallback; malformed JSON
         * throws and is handled in getOrElse.
         */
        val releases = root.optJSONArray("releases") ?: return@runCatching Parsed(false, null)
        var best: Update? = null
        for (i in 0 until releases.length()) {
            val r = releases.optJSONObject(i) ?: continue
            if (r.optBoolean("isDraft")) continue
            if (r.optBoolean("isPrerelease")) continue

            val tag = r.optString("tagName").trim()
            // tag 以 versionCode 开头，非数字 tag 直接跳过
            val tagCode = tag.substringBefore('-').toIntOrNull() ?: continue
            if (tagCode <= current) continue

            // Tag "120-1.4.2" gives code 120 and name "1.4.2". Tag "120" has no dash, so
            // substringAfter returns "", and the name falls back to the release name, then to
            // "120".
            val displayName = tag.substringAfter('-', "").ifBlank { r.optString("name") }
                .ifBlank { tagCode.toString() }

            var downloadUrl = ""
            var originalUrl = ""
            var size = 0L
            r.optJSONArray("releaseAssets")?.let { assets ->
                for (j in 0 until assets.length()) {
                    val a = assets.optJSONObject(j) ?: continue
                    val name = a.optString("name")
                    // The arm64 rule below counts every asset, so one APK plus a non-APK file
                    // still needs "arm64" in the APK name; a single asset is taken whatever its
                    // ABI.
                    if (!name.endsWith(".apk", ignoreCase = true)) continue
                    // 多 ABI 资产只挑 arm64
                    if (assets.length() > 1 && !name.contains("arm64", ignoreCase = true)) continue
                    downloadUrl = a.optString("downloadUrl")
                    originalUrl = a.optString("originalDownloadUrl")
                    size = a.optLong("size", 0L)
                    // The first asset that qualifies wins.
                    break
                }
            }
            // A newer release with no usable URL is skipped, not treated as a parse failure.
            if (downloadUrl.isBlank() && originalUrl.isBlank()) continue

            val description = r.optString("descriptionHTML")
            val notes = cleanHtml(description)
            val pageUrl = r.optString("url").ifBlank { MODULE_PAGE }

            val update = Update(
                versionCode = tagCode,
                versionName = displayName,
                notes = notes,
                downloadUrl = downloadUrl,
                originalUrl = originalUrl,
                pageUrl = pageUrl,
                sizeBytes = size,
            )
            // 取 versionCode 最大的一个
            if (best == null || update.versionCode > best.versionCode) best = update
        }
        /**
         * Still ok when every release was skipped, so the fallback is not tried.
         */
        Parsed(true, best)
    }.getOrElse { err ->
        Log.w(TAG, "主源解析异常：${err.message}")
        Parsed(false, null)
    }

    /**
     * 解析 GitHub Releases API JSON（兜底）。
     * 结构约定：
     *   [ { tag_name, name?, body?, html_url, draft, prerelease,
     *       assets: [ { name, browser_download_url, size } ] } ]
     */
    private fun parseGithubJson(text: String, current: Int): Parsed = runCatching {
        // The root must be an array; an object body fails here and the source counts as unusable.
        val arr = JSONArray(text)
        var best: Update? = null
        for (i in 0 until arr.length()) {
            val r = arr.optJSONObject(i) ?: continue
            if (r.optBoolean("draft")) continue
            if (r.optBoolean("prerelease")) continue

            val tag = r.optString("tag_name").trim()
            val tagCode = tag.substringBefore('-').toIntOrNull() ?: continue
            if (tagCode <= current) continue

            val displayName = tag.substringAfter('-', "").ifBlank { r.optString("name") }
                .ifBlank { tagCode.toString() }

            var downloadUrl = ""
            var size = 0L
            r.optJSONArray("assets")?.let { assets ->
                for (j in 0 until assets.length()) {
                    val a = assets.optJSONObject(j) ?: continue
                    val name = a.optString("name")
                    if (!name.endsWith(".apk", ignoreCase = true)) continue
                    if (assets.length() > 1 && !name.contains("arm64", ignoreCase = true)) continue
                    downloadUrl = a.optString("browser_download_url")
                    size = a.optLong("size", 0L)
                    break
                }
            }
            // The same asset rules as the primary parser, but only one URL field exists here.
            if (downloadUrl.isBlank()) continue

            val notes = cleanHtml(r.optString("body"))
            val pageUrl = r.optString("html_url").ifBlank { MODULE_PAGE }

            // The single asset URL goes into originalUrl and downloadUrl stays empty, unlike
            // primary releases, which can fill both.
            val update = Update(
                versionCode = tagCode,
                versionName = displayName,
                notes = notes,
                downloadUrl = "",
                originalUrl = downloadUrl,
                pageUrl = pageUrl,
                sizeBytes = size,
            )
            if (best == null || update.versionCode > best.versionCode) best = update
        }
        Parsed(true, best)
    }.getOrElse { err ->
        Log.w(TAG, "GitHub 兜底解析异常：${err.message}")
        Parsed(false, null)
    }

    private fun cleanHtml(html: String): String {
        if (html.isBlank()) return ""
        var s = html
        // 去标签；保留基础文字
        s = "<[^>]+>".toPattern().matcher(s).replaceAll(" ")
        // Only these six entities are decoded; any other entity stays as literal text.
        s = s
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
        // Collapses the spaces left by tag removal and line breaks into single spaces.
        s = "\\s+".toPattern().matcher(s).replaceAll(" ").trim()
        // Longer text is cut to 160 characters plus an ellipsis, e.g. 200 characters become 161.
        if (s.length > 160) s = s.take(160) + "…"
        return s
    }
}
