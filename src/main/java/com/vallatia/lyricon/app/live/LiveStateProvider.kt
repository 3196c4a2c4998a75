/*
 * Receives state that SystemUI pushes through ContentProvider.call and stores it for the app. call
 * dispatches on the method name and checks the caller of both publish methods with
 * isTrustedCaller. Once a known method gets past that check, it answers with a non-null Bundle.
 * Snapshots, heartbeats and perf JSON go into the live_state preferences. A finalize turns a
 * finished song into a ListenRecordDb row and then rewrites the daily and totals JSON in
 * listen_records. The whole finalize path runs under the companion LOCK, so concurrent binder
 * calls perform the legacy migration, the row write and the aggregate update one at a time.
 */
package com.vallatia.lyricon.app.live

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Process
import android.util.Base64
import com.vallatia.lyricon.axis.api.ManualAxisApi
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * 实时状态入口：SystemUI 侧（LiveStatePusher / HookPerfMonitor / ManualAxisBridge）经
 * `content://io.github.exampledev.chidao.live-state` 的 call() 把数据写给 App。
 *
 *  - `publish_live`：当前歌曲、歌词、进度、来源与封面 → [livePrefs]（封面落 filesDir/live_cover.jpg）；
 *    带 `hb` 时是心跳（hb_at / sysui_started_at，ModuleHealth 读），带 `finalize` 时结算一条听歌记录。
 *  - `publish_perf`：Hook 性能快照 JSON。
 *  - `axis_lookup`：按 songKey 查手动轴，回 Bundle{hit, json}。
 * 回 null 在发送端算失败，所以认得的方法一律回非空 Bundle。
 */
class LiveStateProvider : ContentProvider() {

    /**
     * Nothing is set up here; each call opens the preferences it needs.
     */
    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Without a context, null is returned, which the sender counts as a failure.
        val ctx = context ?: return null
        return when (method) {
            METHOD_PUBLISH -> {
                // A caller that fails isTrustedCaller gets null, so nothing is written and the
                // sender sees a failure.
                if (!isTrustedCaller(ctx)) return null
                val b = extras ?: Bundle()
                // hb is checked first, so a bundle that sets both hb and finalize is stored only
                // as a heartbeat.
                when {
                    b.getBoolean("hb", false) -> heartbeat(ctx, b)
                    b.getBoolean("finalize", false) -> finalize(ctx, b)
                    else -> publish(ctx, b)
                }
                // The reply is ok even when finalize silently skips a song that fails its checks.
                Bundle().apply { putBoolean("ok", true) }
            }
            METHOD_PERF -> {
                if (!isTrustedCaller(ctx)) return null
                // With no extras, perf_json becomes an empty string and perf_at becomes 0.
                livePrefs(ctx).edit()
                    .putString("perf_json", extras?.getString("json").orEmpty())
                    .putLong("perf_at", extras?.getLong("at", 0L) ?: 0L)
                    .apply()
                Bundle().apply { putBoolean("ok", true) }
            }
            METHOD_AXIS_LOOKUP -> {
                // 手动轴库在 App 里：按 songKey 查，命中回 json；未命中也是确定答复（hit=false）
                val json = arg?.takeIf { it.isNotBlank() }?.let { runCatching { ManualAxisApi.lookupJsonByKey(ctx, it) }.getOrNull() }
                Bundle().apply {
                    putBoolean("hit", json != null)
                    json?.let { putString("json", it) }
                }
            }
            else -> null
        }
    }

    /** 只收 SystemUI（持有状态栏服务权限）或本 App 自己的写入。 */
    private fun isTrustedCaller(ctx: Context): Boolean =
        Binder.getCallingUid() == Process.myUid() ||
            ctx.checkCallingPermission("android.permission.STATUS_BAR_SERVICE") == PackageManager.PERMISSION_GRANTED

    /**
     * Writes only the two heartbeat fields, leaving the song snapshot as it was.
     */
    private fun heartbeat(ctx: Context, b: Bundle) {
        livePrefs(ctx).edit()
            .putLong("hb_at", System.currentTimeMillis())
            .putLong("sysui_started_at", b.getLong("sysui_started_at", 0L))
            .apply()
    }

    /**
     * Every key in STRING_KEYS and LONG_KEYS is written on each publish, with missing ones stored
     * as "" or 0. A publish therefore replaces the whole snapshot instead of merging into it.
     */
    private fun publish(ctx: Context, b: Bundle) {
        val e = livePrefs(ctx).edit()
        for (k in STRING_KEYS) e.putString(k, b.getString(k).orEmpty())
        for (k in LONG_KEYS) e.putLong(k, b.getLong(k, 0L))
        e.putBoolean("playing", b.getBoolean("playing", false))
        e.putLong("updated_at", System.currentTimeMillis())
        // 封面只在变了的时候随包带来；写临时文件再改名，读方不会读到半张图
        b.getString("cover_b64")?.takeIf { it.isNotBlank() }?.let { b64 ->
            runCatching {
                // A decode or file error is caught by the runCatching around this block, and the
                // rest of the snapshot is still written below.
                val bytes = Base64.decode(b64, Base64.NO_WRAP)
                val tmp = File(ctx.filesDir, "live_cover.jpg.tmp")
                tmp.writeBytes(bytes)
                // The image is written in full to the .tmp file before the rename gives it the
                // name that readers open.
                tmp.renameTo(File(ctx.filesDir, "live_cover.jpg"))
            }
        }
        // The preferences are applied only after the cover work, and apply commits them
        // asynchronously.
        e.apply()
    }

    /** 一首歌结束（换歌 / 停播）：写库、留封面、裁剪，并更新日聚合与总量。 */
    private fun finalize(ctx: Context, b: Bundle) {
        val title = b.getString("title").orEmpty()
        val artist = b.getString("artist").orEmpty()
        val pkg = b.getString("package").orEmpty()
        val listened = b.getLong("f_listened_ms", 0L)
        // A blank title, the "未在播放" placeholder, or a listened time of 0 or less ends the call
        // before anything is written.
        if (title.isBlank() || title == "未在播放" || listened <= 0L) return
        // An empty package passes; a non-empty one must be a music app according to
        // ListenRecordsStore.
        if (pkg.isNotBlank() && !ListenRecordsStore.isMusicApp(pkg)) return
        if (!ListenRecordsStore.isEnabled(ctx)) return
        val now = System.currentTimeMillis()
        // A start time outside 1..now, such as 0 or a time in the future, is replaced by now.
        val startedAt = b.getLong("f_started_at", 0L).takeIf { it in 1..now } ?: now
        synchronized(LOCK) {
            // Runs first, so any legacy records are imported before this song's row is written.
            migrateLegacy(ctx)
            val res = ListenRecordDb.write(
                ctx, title, artist, pkg, startedAt, listened, b.getLong("f_duration_ms", 0L), now,
            )
            // The cover snapshot is attached to the row that was just written, found by res.id.
            CoverStore.snapshot(ctx, title, artist)?.let { ListenRecordDb.setCover(ctx, res.id, it) }
            // The day comes from the finalize time in the default time zone. A song that started
            // before midnight and ends after it therefore counts on the later day.
            val dayKey = dayKeyOf(now)
            val dayStart = ListenRecordDb.dayStartOf(dayKey)
            ListenRecordDb.trimDay(ctx, dayStart)
            // Drops rows older than RETAIN_DAYS days before now.
            ListenRecordDb.prune(ctx, now - ListenRecordDb.RETAIN_DAYS * ListenRecordDb.DAY_MS)
            updateAggregates(ctx, dayKey, dayStart, res, startedAt)
        }
    }

    private fun updateAggregates(ctx: Context, dayKey: String, dayStart: Long, res: ListenRecordDb.WriteResult, startedAt: Long) {
        val sp = recordsPrefs(ctx)
        // Stored text that fails to parse is treated as an empty list.
        val daily = runCatching { JSONArray(sp.getString("daily", "[]")) }.getOrDefault(JSONArray())
        var today: JSONObject? = null
        val kept = JSONArray()
        for (i in 0 until daily.length()) {
            val o = daily.optJSONObject(i) ?: continue
            // Entries are matched by "date" with "day" as the fallback. If two entries carry
            // today's key, only the last one is kept.
            if (o.optString("date", o.optString("day")) == dayKey) today = o else kept.put(o)
        }
        val isNewDay = today == null
        val t = today ?: JSONObject().put("date", dayKey)
        // A merged row adds listening time but not a new play. The same rule applies to totalCount
        // below.
        if (!res.merged) t.put("count", t.optInt("count") + 1)
        t.put("listenedMs", t.optLong("listenedMs", t.optLong("ms")) + res.msDelta)
        // 当天最常听的歌手 / 歌曲按库里当天的行算（合并后的一行算一次，听得久的排前）
        val rows = ListenRecordDb.listRange(ctx, dayStart, dayStart + ListenRecordDb.DAY_MS)
        // Rows with no artist are left out of topArtist, but every row counts for topSong.
        topOf(rows.filter { it.artist.isNotBlank() }.map { it.artist to it.listenedMs })?.let { t.put("topArtist", it) }
        topOf(rows.map { it.title to it.listenedMs })?.let { t.put("topSong", it) }
        // Dates in yyyy-MM-dd form sort correctly as strings. So the next step puts the days
        // oldest first and keeps the last RETAIN_DAYS of them.
        kept.put(t)
        // 只留最近 RETAIN_DAYS 天，新的在后
        val sorted = (0 until kept.length()).map { kept.getJSONObject(it) }
            .sortedBy { it.optString("date", it.optString("day")) }
            .takeLast(ListenRecordDb.RETAIN_DAYS)
        val totals = runCatching { JSONObject(sp.getString("totals", "{}")) }.getOrDefault(JSONObject())
        val firstAt = totals.optLong("firstAt", 0L)
        totals.put("totalCount", totals.optLong("totalCount") + if (res.merged) 0 else 1)
        totals.put("totalListenedMs", totals.optLong("totalListenedMs") + res.msDelta)
        // totalDays grows only when no entry for today existed before this call.
        totals.put("totalDays", totals.optLong("totalDays") + if (isNewDay) 1 else 0)
        // Keeps the earliest start. A stored 0, or a stored value later than startedAt, is
        // replaced by startedAt.
        totals.put("firstAt", if (firstAt in 1..startedAt) firstAt else startedAt)
        // Writes daily and totals in one edit, so they are applied together.
        sp.edit().putString("daily", JSONArray(sorted).toString()).putString("totals", totals.toString()).apply()
    }

    /**
     * Ranks names by number of rows and breaks ties by total time, and returns null for an empty
     * list. For example, A with two 1-minute rows beats B with one 10-minute row.
     */
    private fun topOf(items: List<Pair<String, Long>>): String? =
        items.groupBy({ it.first }, { it.second })
            .entries.sortedWith(compareByDescending<Map.Entry<String, List<Long>>> { it.value.size }.thenByDescending { it.value.sum() })
            .firstOrNull()?.key

    /** 旧版把记录存成 prefs 里的 JSON（records / records_day）：导入库后删掉。 */
    private fun migrateLegacy(ctx: Context) {
        // With no "records" key this returns at once, which makes the migration a no-op after it
        // has run.
        val sp = recordsPrefs(ctx)
        val raw = sp.getString("records", null) ?: return
        val list = runCatching { JSONArray(raw) }.getOrDefault(JSONArray())
        val records = (0 until list.length()).mapNotNull { i ->
            val o = list.optJSONObject(i) ?: return@mapNotNull null
            val time = o.optLong("time")
            // The package name is read from "packageName", then "pkg", then "package". A missing
            // lastTime falls back to time.
            ListenRecord(
                title = o.optString("title"),
                artist = o.optString("artist"),
                packageName = o.optString("packageName", o.optString("pkg", o.optString("package"))),
                time = time,
                lastTime = o.optLong("lastTime", time),
                listenedMs = o.optLong("listenedMs"),
                durationMs = o.optLong("durationMs"),
                cover = o.optString("cover"),
            )
        }
        // After the import, both legacy keys are removed so the next call returns at the null
        // check.
        runCatching { ListenRecordDb.importLegacy(ctx, records) }
        sp.edit().remove("records").remove("records_day").apply()
    }

    /**
     * Only call() carries data. The query and CRUD methods return null or 0.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        /** 清单里登记的唯一写法；SystemUI 侧的发送方都指向它。 */
        const val AUTHORITY = "io.github.exampledev.chidao.live-state"
        /**
         * These method names must match the strings the SystemUI senders pass to call().
         */
        const val METHOD_PUBLISH = "publish_live"
        const val METHOD_PERF = "publish_perf"
        const val METHOD_AXIS_LOOKUP = "axis_lookup"

        private const val LIVE_PREFS = "live_state"
        private const val RECORDS_PREFS = "listen_records"
        /**
         * The lock lives in the companion, so every instance of the provider shares it.
         */
        private val LOCK = Any()

        private val STRING_KEYS = listOf(
            "title", "artist", "package", "lyric", "next", "song", "src_song",
            "provider_pkg", "provider_player", "cover_tag",
        )
        private val LONG_KEYS = listOf("duration_ms", "position_ms", "provider_at")

        /** SystemUI 推来的实时状态（NowPlayingReader / ModuleHealth 读）。 */
        fun livePrefs(context: Context): SharedPreferences =
            context.getSharedPreferences(LIVE_PREFS, Context.MODE_PRIVATE)

        /** 听歌记录的开关、日聚合 daily 与总量 totals。 */
        fun recordsPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences(RECORDS_PREFS, Context.MODE_PRIVATE)

        /**
         * A new formatter is made on each call, so no SimpleDateFormat instance, which is not
         * thread-safe, is shared across binder threads.
         */
        private fun dayKeyOf(ts: Long): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(ts))
    }
}
