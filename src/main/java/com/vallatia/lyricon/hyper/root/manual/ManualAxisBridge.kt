/*
 * Resolves a timed lyric axis for a song and rebuilds the song's lyric lines from it. Lookups try
 * four sources in order: an in-memory LRU cache, a local mirror database, a resolver over the
 * mirror directory, and a cross-process content-provider call. applyIfHit returns at once and
 * queues the lookup on a single worker thread, then posts the rebuilt song to the main thread;
 * applyIfHitNow runs the same lookup on the caller's thread. attach must run first, because it
 * stores the context that lookup needs and opens the mirror database. The shared state cache,
 * cacheAt and querying is only touched while holding cacheLock.
 */
package com.vallatia.lyricon.hyper.root.manual

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.vallatia.lyricon.app.live.LiveStateProvider
import com.vallatia.lyricon.axis.api.ManualAxisApi
import com.vallatia.lyricon.axis.core.AxisStore
import com.vallatia.lyricon.axis.core.LyricPlaceholder
import com.vallatia.lyricon.axis.core.ManualAxis
import com.vallatia.lyricon.axis.core.ManualAxisResolver
import com.vallatia.lyricon.common.BuildConfig
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.utils.DiagnosticsLog
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ManualAxisBridge {

    private const val TAG = "ManualAxis"
    private const val AUTHORITY = LiveStateProvider.AUTHORITY
    private const val METHOD_LOOKUP = LiveStateProvider.METHOD_AXIS_LOOKUP
    /**
     * Six hours, or 21,600,000 ms. A cached "no axis" result older than this is looked up again.
     */
    private const val MISS_TTL_MS = 6 * 3600_000L

    /** Hook 上下文（在 attach 中注入，worker 线程查本地副本库用 ApplicationContext） */
    @Volatile private var runtime: Context? = null

    @Volatile var manualFirst: Boolean = false

    private val json = Json { ignoreUnknownKeys = true }

    /** 本地副本库：App push 落地的 lyricon_axis（根下 files/lyricon_axis） */
    private val MIRROR_DIR = "lyricon_axis"

    /**
     * Caps both the in-memory cache (through evictIfNeeded) and the mirror database trim done in
     * attach.
     */
    private const val CACHE_MAX = 500
    /**
     * Set only by attach. Until then every mirrorDb?. call below does nothing.
     */
    @Volatile private var mirrorDb: AxisMirrorDb? = null

    /** 副本库为空时广播请求 App 重推全量轴库。 */
    private fun attachStatic(context: Context) {
        // The broadcast is limited to the app package, and a failure here is only logged.
        runCatching {
            context.sendBroadcast(
                Intent(ManualAxisApi.ACTION_AXIS_SYNC_REQUEST)
                    .setPackage(BuildConfig.APP_PACKAGE_NAME)
            )
            DiagnosticsLog.i(TAG, "副本为空，已请求 App 重推轴库")
        }.onFailure { Log.w(TAG, "请求重推失败: ${it.javaClass.simpleName}: ${it.message}") }
    }

    /**
     * 内存缓存：songKey → 轴。
     * LinkedHashMap access-order，超出上限由 [evictIfNeeded] 淘汰最久未用项；值为 null 表示"已查过，无轴"（miss 也缓存）。
     */
    private val cache = object : LinkedHashMap<String, ManualAxis?>(64, 0.75f, true) {}
    /**
     * Only used to age cached misses against MISS_TTL_MS. It is kept in step with cache on every
     * insert, eviction and removal.
     */
    private val cacheAt = HashMap<String, Long>()          // 写缓存时间（elapsedRealtime）
    /**
     * Holds the keys whose asynchronous lookup is queued or running, so one song is never queued
     * twice.
     */
    private val querying = HashSet<String>()
    private val cacheLock = Any()

    /** 立即返回原 song；未命中缓存时在 worker 线程异步查询，命中后经 callback 在主线程二次投递。 */
    fun applyIfHit(song: Song?, callback: ((Song) -> Unit)? = null): Song? {
        if (song == null) return null
        // A song with a blank title is returned unchanged, with no key and no lookup.
        if ((song.name ?: "").isBlank()) return song
        val key = keyOf(song)

        // 1) 缓存命中（含 miss=null）
        // miss 缓存超过 TTL 后视作过期，重走跨进程查询（用户可能在 TTL 内补录了轴）
        var hit: Boolean
        var cached: ManualAxis?
        var staleMiss: Boolean
        // All three values are read under one lock so they agree. For example, a miss written at
        // elapsedRealtime 1,000 counts as stale once the clock passes 21,601,000. Reading
        // cache[key] also marks the entry as recently used in the access-ordered map.
        synchronized(cacheLock) {
            hit = cache.containsKey(key)
            cached = cache[key]
            staleMiss = hit && cached == null &&
                (SystemClock.elapsedRealtime() - (cacheAt[key] ?: 0L)) > MISS_TTL_MS
        }
        // A cached axis is reapplied on every call, so applyAxis checks it again against the
        // lyrics of the current song.
        if (hit && !staleMiss) {
            return cached?.let { applyAxis(song, key, it) } ?: run {
                DiagnosticsLog.i(TAG, "miss key=$key")
                song
            }
        }

        // 2) miss 过期走重查，否则入队异步查
        DiagnosticsLog.i(TAG, if (staleMiss) "miss(过期重查) key=$key" else "miss(pending) key=$key")
        // A stale miss stays in the cache until the new lookup finishes, and the caller gets the
        // original song for now.
        enqueue(key, song, callback)
        return song
    }

    private fun enqueue(key: String, song: Song, callback: ((Song) -> Unit)?) {
        synchronized(cacheLock) {
            // If the key is already being looked up, this call returns without queuing anything,
            // so its callback is never called.
            if (!querying.add(key)) return          // 同 key 已在查，去重
        }
        worker.post {
            // Any exception thrown by lookup becomes a failed result, which is neither cached nor
            // recorded as a miss.
            val looked = runCatching { lookup(key) }.getOrDefault(Lookup(null, ok = false))
            synchronized(cacheLock) {
                querying.remove(key)
                if (looked.ok) { evictIfNeeded(); cache[key] = looked.axis; cacheAt[key] = SystemClock.elapsedRealtime() }   // 仅权威结果入缓存；查询失败不缓存，下次重试
            }
            // A confirmed miss is stored in the mirror database with wall-clock time, so attach
            // can restore it after a restart. A hit clears that record.
            if (looked.ok) if (looked.axis == null) mirrorDb?.markMiss(key, System.currentTimeMillis()) else mirrorDb?.clearMiss(key)
            val axis = looked.axis
            if (axis == null) {
                DiagnosticsLog.i(TAG, "miss key=$key${if (looked.ok) "" else " (查询失败，不写缓存)"}")
            } else {
                // The callback fires whenever an axis was found, even if applyAxis decided to keep
                // the original lyrics.
                val hitSong = applyAxis(song, key, axis)
                // 在主线程回调新 song
                if (callback != null) main.post { callback(hitSong) }
            }
        }
    }

    /** 把 ManualAxis 套到 song 上，返回新 Song。供 [applyIfHit] 与 [applyIfHitNow] 共用。 */
    private fun applyAxis(song: Song, key: String, axis: ManualAxis): Song {
        // True when at least one existing line has real text rather than a placeholder.
        val onlineHasText = song.lyrics?.any { !LyricPlaceholder.isPlaceholder(it.text) } ?: false
        val isManual = axis.isManual
        // 非手动轴遇到已有推送词时保留推送词
        if (!isManual && onlineHasText) {
            DiagnosticsLog.i(TAG, "hit key=$key 但已有推送歌词（origin=online），保留推送词")
            return song
        }
        val onlineCount = song.lyrics?.count { !LyricPlaceholder.isPlaceholder(it.text) } ?: 0
        val axisCount = axis.lines.size
        if (axisCount == 0) {
            DiagnosticsLog.i(TAG, "hit key=$key 但轴是空的，保留原歌词")
            return song
        }
        // 轴需基本覆盖在线行；轴明显少于在线词时保留在线词（防部分轴误杀）
        val needRatio = if (isManual) 80 else 90
        // Worked example for a manual axis (ratio 80): with 10 online lines, an axis of 7 lines
        // gives 700 < 800, so the online lyrics are kept; an axis of 8 lines gives 800, which is
        // not below 800, so the axis is applied.
        if (onlineCount > 0 && axisCount * 100 < onlineCount * needRatio) {
            DiagnosticsLog.i(TAG, "hit key=$key 但轴不全 axisLines=$axisCount onlineLines=$onlineCount（不足 $needRatio%，origin=${axis.origin}），保留在线歌词")
            return song
        }
        // The offset shifts every line and word time. Results are clamped to at least 0, and each
        // end is at least begin + 1. For example, begin 200, end 150 and offset -300 give begin 0
        // and end 1.
        val offset = axis.offsetMs
        val lines = axis.lines.map { l ->
            val begin = (l.beginMs + offset).coerceAtLeast(0)
            val end = (l.endMs + offset).coerceAtLeast(0).coerceAtLeast(begin + 1)
            // 无逐字词时 words 置 null，只保留整行时间
            RichLyricLine(
                begin = begin,
                end = end,
                duration = (end - begin).coerceAtLeast(1),
                text = l.text,
                words = if (l.words.isEmpty()) null else l.words.let { ws ->
                    ws.mapIndexed { idx, w ->
                        val nb = (w.beginMs + offset).coerceAtLeast(0)
                        // end 缺失用下一词起点补，末词用行尾兜底
                        val ne = (ws.getOrNull(idx + 1)?.let { nn -> (nn.beginMs + offset).coerceAtLeast(0) } ?: end)
                            .let { if (w.endMs > 0) (w.endMs + offset).coerceAtLeast(0) else it }
                            .coerceAtLeast(nb + 1)
                        // Each word's end is its own endMs shifted by the offset if endMs > 0.
                        // Otherwise it is the next word's start, or the line end for the last
                        // word. Example: words starting at 1000 and 1500 with no end times, and a
                        // line end of 2200, give 1000–1500 and 1500–2200.
                        LyricWord(begin = nb, end = ne, duration = ne - nb, text = w.text)
                    }
                },
            )
        }
        DiagnosticsLog.i(TAG, "hit key=$key lines=${lines.size} lead=${axis.leadMs} offset=${axis.offsetMs} precision=${axis.precision} words=${axis.lines.sumOf { it.words.size }}")
        // copy keeps every other field of the song and replaces only the lyrics.
        return song.copy(lyrics = lines)
    }

    /** 同步查询版：在调用线程直接查询，命中则就地重建。 */
    fun applyIfHitNow(song: Song?): Song? {
        if (song == null) return null
        if ((song.name ?: "").isBlank()) return song
        val key = keyOf(song)
        // This skips the cache and the querying check, and may make a blocking binder call on the
        // caller's thread.
        val looked = lookup(key)
        // Same rule as the asynchronous path: only a successful lookup, hit or confirmed miss, is
        // written to the cache.
        if (looked.ok) { synchronized(cacheLock) { evictIfNeeded(); cache[key] = looked.axis; cacheAt[key] = SystemClock.elapsedRealtime() } }   // 仅权威结果入缓存；查询失败不缓存，下次重试
        if (looked.ok) if (looked.axis == null) mirrorDb?.markMiss(key, System.currentTimeMillis()) else mirrorDb?.clearMiss(key)
        val axis = looked.axis ?: run {
            DiagnosticsLog.i(TAG, "miss key=$key${if (looked.ok) "" else " (查询失败，不写缓存)"}")
            return song
        }
        return applyAxis(song, key, axis)
    }

    // 单线程 HandlerThread + Handler 做跨进程查询；主线程 Handler 回送结果
    private val workerThread: HandlerThread by lazy { HandlerThread("ManualAxisLookup").apply { start() } }
    /**
     * The lookup thread starts lazily, on the first lookup that is queued.
     */
    private val worker: Handler by lazy { Handler(workerThread.looper) }
    private val main: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** 本地副本库：App push 过来的轴 → files/lyricon_axis。Hook 模式直接从这里读。 */
    fun attach(ctx: Context) {
        // 持有 application context；worker 线程里的跨进程 call 要用
        runtime = ctx.applicationContext ?: ctx
        // 优先本地副本库：App 把轴库推过来落在 files/lyricon_axis，直接读它，准且跟随轴库
        val localDir = File(ctx.filesDir, MIRROR_DIR)
        runCatching {
            // An existing database is reused; it is reindexed and trimmed to CACHE_MAX entries
            // each time attach runs.
            val db = mirrorDb ?: AxisMirrorDb(ctx, localDir).also { mirrorDb = it }
            db.reindex()
            db.trim(CACHE_MAX)
            // 热身 miss memo：未过期的 miss 直接置 null 入内存缓存，冷启后不再对空曲跨进程查库
            val now = System.currentTimeMillis()
            val now2 = SystemClock.elapsedRealtime()
            // Wall-clock miss times are converted to the elapsedRealtime base. A miss recorded 2
            // hours ago gets cacheAt = now2 - 7,200,000, so it goes stale after 4 more hours.
            // Entries already in the cache are not overwritten.
            db.missesSince(now - MISS_TTL_MS).forEach { (k, t) ->
                synchronized(cacheLock) { if (!cache.containsKey(k)) { cache[k] = null; cacheAt[k] = now2 - (now - t) } }
            }
        }.onFailure { Log.w(TAG, "轴库初始化失败: ${it.javaClass.simpleName}: ${it.message}") }
        runCatching { if (localDir.isDirectory) ManualAxisResolver.setRootOverride(localDir) }
        // 副本为空或目录不存在（push 丢了 / 轴库没轴）→ 反向拉一次全量，兜底重建
        // The mirror database lives in the same directory, so only .json files count as a copy.
        if (localDir.isDirectory && !localDir.listFiles { f -> f.name.endsWith(".json") }.isNullOrEmpty()) return
        // Waits 3 seconds on the main looper, then asks the app to push the full axis set again.
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ attachStatic(ctx) }, 3_000)
    }

    /**
     * 接收 App 推送的轴文件：落 files/lyricon_axis，按 index.json 清理孤儿，
     * 然后 reindex 并失效缓存（含 miss memo）。
     */
    fun acceptPush(context: Context, files: String) {
        val dir = File(context.filesDir, MIRROR_DIR)
        runCatching {
            // This return leaves acceptPush entirely, so the cache invalidation at the end does
            // not run on this path.
            if (!dir.exists() && !dir.mkdirs()) {
                android.util.Log.w(TAG, "轴副本目录创建失败: ${dir.absolutePath}"); return
            }
            var n = 0
            var idxBody: String? = null
            // The payload is a JSON array of objects with string fields "name" and "body". An
            // element missing either field is skipped.
            kotlinx.serialization.json.Json.parseToJsonElement(files).jsonArray.forEach { el ->
                val o = el.jsonObject
                val name = o["name"]?.jsonPrimitive?.contentOrNull ?: return@forEach
                val body = o["body"]?.jsonPrimitive?.contentOrNull ?: return@forEach
                // Names must end in .json and contain no path separator, so every write stays
                // inside dir.
                if (!name.endsWith(".json") || '/' in name || '\\' in name) {
                    android.util.Log.w(TAG, "忽略非法文件名: $name"); return@forEach
                }
                // If more than one index.json is sent, the last one is used for cleanup.
                if (name == "index.json") idxBody = body
                java.io.File(dir, name).writeText(body); n++
            }
            // 级联清理：按新 index.json 删孤儿（已删歌的轴），否则副本只进不出
            idxBody?.let { ib ->
                runCatching { kotlinx.serialization.json.Json.parseToJsonElement(ib).jsonArray }.getOrNull()?.let { arr ->
                    val keep = arr
                        .mapNotNull { it.jsonObject["fileName"]?.jsonPrimitive?.contentOrNull }.toSet()
                    var removed = 0
                    dir.listFiles()?.forEach { f ->
                        if (f.isFile && f.name.startsWith("axis-") && f.name.endsWith(".json") && f.name !in keep) {
                            if (f.delete()) removed++
                        }
                    }
                    if (removed > 0) DiagnosticsLog.i(TAG, "副本清理 $removed 个已删除的轴")
                }
            }
            ManualAxisResolver.setRootOverride(dir)   // 兜底指向副本目录
            mirrorDb?.reindex()
            DiagnosticsLog.i(TAG, "收到轴推送 $n 个文件 → ${dir.absolutePath}")
        }.onFailure { android.util.Log.w(TAG, "处理轴推送失败: ${it.javaClass.simpleName}: ${it.message}") }
        // This runs even when processing the push failed, so old cached results, including misses,
        // are dropped either way.
        invalidateAxisCache()
    }

    /** 删除副本库中指定歌曲的轴文件与索引项，并清除轴库记录和内存缓存。 */
    fun drop(context: Context, keys: List<String>) {
        if (keys.isEmpty()) return
        val dir = File(context.filesDir, MIRROR_DIR)
        runCatching {
            val wanted = keys.filter { it.isNotBlank() }.toSet()
            if (wanted.isEmpty()) return@runCatching
            // A missing or unreadable index counts as empty, so no files are deleted. The index is
            // rewritten only if entries were removed.
            val entries = runCatching { AxisStore(dir).loadIndex() }.getOrDefault(emptyList())
            val removed = entries.filter { it.songKey in wanted }
            for (entry in removed) {
                runCatching { File(dir, entry.fileName).delete() }
            }
            val kept = entries.filterNot { it.songKey in wanted }
            if (kept.size != entries.size) {
                runCatching { AxisStore(dir).saveIndex(kept) }
            }
            // Uses the original keys, including blank ones, for the database and the in-memory
            // cache.
            keys.forEach { mirrorDb?.drop(it) }
            synchronized(cacheLock) {
                keys.forEach { key ->
                    cache.remove(key)
                    cacheAt.remove(key)
                }
            }
            DiagnosticsLog.i(TAG, "已删除副本轴 ${keys.size} 首")
        }.onFailure { Log.w(TAG, "删除副本轴失败: ${it.javaClass.simpleName}: ${it.message}") }
    }

    /** 失效整库缓存：清内存 LRU + 重置 miss memo + 重扫副本库。 */
    fun invalidateAxisCache() {
        synchronized(cacheLock) { cache.clear(); cacheAt.clear() }
        // Without this, misses restored by attach could hide axes that were just pushed.
        mirrorDb?.clearMisses()      // 以前"无轴"的也可能现在有轴（补词/offset 改）
        mirrorDb?.reindex()          // 重扫副本目录，刷新索引
    }

    /**
     * Non-positive durations become 0, so every song with unknown length shares a key by title and
     * artist.
     */
    private fun keyOf(song: Song): String =
        ManualAxisApi.songKeyOf(
            title = song.name ?: "",
            artist = song.artist ?: "",
            durationMs = song.duration.takeIf { it > 0 } ?: 0L,
        )

    /**
     * ok=true means an answer that can be cached, either an axis or a confirmed absence. ok=false
     * means the lookup failed and should be retried.
     */
    class Lookup(val axis: ManualAxis?, val ok: Boolean)

    /**
     * In the access-ordered map the first key is the least recently used, so entries are evicted
     * in that order.
     */
    private fun evictIfNeeded() { while (cache.size > CACHE_MAX) { val k = cache.keys.firstOrNull() ?: break; cache.remove(k); cacheAt.remove(k) } }

    /** 依次查轴库、本地副本、跨进程 Provider；ok=false 表示查询失败，结果不应缓存。 */
    private fun lookup(key: String): Lookup {
        val ctx = runtime ?: run {
            DiagnosticsLog.i(TAG, "miss key=$key reason=no_context")
            return Lookup(null, false)
        }
        mirrorDb?.get(key)?.let { DiagnosticsLog.i(TAG, "hit(轴库) key=$key lines=${it.lines.size}"); return Lookup(it, true) }
        runCatching {
            val localDir = File(ctx.filesDir, MIRROR_DIR)
            if (localDir.isDirectory) {
                // The resolver root is pointed at the mirror directory again before every find.
                ManualAxisResolver.setRootOverride(localDir)
                ManualAxisResolver.find(ctx, key)
            } else null
        }.getOrNull()?.let { DiagnosticsLog.i(TAG, "hit(副本) key=$key"); return Lookup(it, true) }
        // The song key is passed as the call's argument, and any Throwable from the cross-process
        // call makes this a failed lookup.
        val resp: BaseBundle? = try {
            ctx.contentResolver.call(
                Uri.parse("content://$AUTHORITY"),
                METHOD_LOOKUP,
                key,
                null,
            )
        } catch (e: Throwable) {
            // 跨进程调用可能抛 DeadObjectException 等，吞掉以免打断 worker 线程
            Log.w(TAG, "miss key=$key 跨进程查询失败: ${e.javaClass.simpleName}: ${e.message}")
            return Lookup(null, false)
        }
        if (resp == null) {
            Log.w(TAG, "miss key=$key 跨进程调用没有回包")
            return Lookup(null, false)
        }
        // An explicit hit=false is a confirmed absence and gets cached as a miss.
        if (!resp.getBoolean("hit", false)) return Lookup(null, true)
        val js = resp.getString("json")
        val axis = js?.let { runCatching { json.decodeFromString(ManualAxis.serializer(), it) }.getOrNull() }
        // A hit whose JSON is missing or does not decode is treated as a failure, so it is not
        // cached and will be retried.
        if (axis == null) {
            Log.w(TAG, "miss key=$key 命中回包解析失败")
            return Lookup(null, false)
        }
        return Lookup(axis, true)
    }
}
