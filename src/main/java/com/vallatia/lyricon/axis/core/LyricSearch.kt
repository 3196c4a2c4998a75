package com.vallatia.lyricon.axis.core

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

object LyricSearch {

    private const val UA = "Lyricon/1.4.5 (Android; io.github.example.chidao)"
    private const val CONNECT_MS = 15_000
    private const val READ_MS = 15_000
    private const val CACHE_TTL_MS = 30L * 60 * 1000

    // 主来源 + 逐字来源
    private val primarySources: List<LyricSource> = listOf(NeteaseSource.INSTANCE, QQSource.INSTANCE)
    private val wordSyncSource: LyricSource = LrclibSource
    // 来源冷却：来源名 -> 解除时间（毫秒）
    private val blockedUntil = ConcurrentHashMap<String, Long>()

    // [mm:ss], [mm:ss.x], [mm:ss.xx], [mm:ss.xxx] (also [mm:ss:xx]); groups: minutes, seconds, fraction.
    // ID tags ([ti:…], [ar:…], [offset:…]) match too, with empty groups, so a tag-only line is dropped.
    private val timeTag = Regex("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?]|\\[[A-Za-z]+:[^\\]]*]")
    private val timeTagAll = Regex("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?]|\\[[A-Za-z]+:[^\\]]*]")
    private val offsetTagAll = Regex("\\[offset:([+-]?\\d+)]")
    // 作词作曲制作出品等元数据行（不是真歌词，要剔除）
    private val metaLine = Regex(
        "^(作词|作曲|编曲|制作|出品|监制|混音|母带|录音|和声|吉他|贝斯|鼓|词|曲|演唱|原唱|翻唱|策划|统筹|发行|企划)\\s*[:：]"
    )

    // HTTP 响应：状态码 + body；429/503 由 [get] 抛 SourceBlocked
    class Response(val code: Int, val body: String, val retryAfterSec: Long)

    data class ParsedLrc(
        val lines: List<String>,
        val times: List<Long?>,
        val offsetMs: Long = 0
    )

    // 同一首短时间重复 fetch 命中缓存：key -> (写入时间, 文档)
    private val docCache = ConcurrentHashMap<String, Pair<Long, LyricDoc>>()

    // ===== 工具 =====

    internal fun enc(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    internal fun unescape(s: String) = s.replace("&apos;", "'").replace("&#39;", "'")
        .replace("&quot;", "\"").replace("&#58;", ":")
        .replace("&#40;", "(").replace("&#41;", ")")
        .replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ")

    /** 去时间标签 + 去元数据 + 去空行，得到可显示歌词 */
    fun clean(raw: String): List<String> {
        if (raw.isBlank()) return emptyList()
        return unescape(raw).split(*charArrayOf('\r', '\n')).asSequence()
            .map { timeTag.replace(it, "").trim() }
            .filter { !it.isBlank() }
            .filterNot { metaLine.containsMatchIn(it) }
            .toList()
    }

    private fun toMs(m: MatchResult): Long {
        val gv = m.groupValues
        val min = gv[1].toLongOrNull() ?: 0
        val sec = gv[2].toLongOrNull() ?: 0
        val ms = gv.getOrNull(3).orEmpty().let {
            when (it.length) {
                0 -> 0
                1 -> it.toLongOrNull()?.times(100) ?: 0
                2 -> it.toLongOrNull()?.times(10) ?: 0
                else -> it.take(3).toLongOrNull() ?: 0
            }
        }
        return min * 60_000 + sec * 1000 + ms
    }

    /** 解析 LRC 文本为逐行文本+时间（可多 tag）+ offset。 */
    fun parseLrc(raw: String): ParsedLrc {
        if (raw.isBlank()) return ParsedLrc(emptyList(), emptyList(), 0)
        val text = unescape(raw)
        var offset = 0L
        val texts = mutableListOf<String>()
        val times = mutableListOf<Long?>()
        for (line in text.split(*charArrayOf('\r', '\n'))) {
            offsetTagAll.find(line)?.let { m -> m.groupValues[1].toLongOrNull()?.let { offset = it } }
            val ms = timeTagAll.findAll(line).map { toMs(it) }.toList()
            val body = timeTagAll.replace(line, "").trim()
            if (body.isBlank() || metaLine.containsMatchIn(body)) continue
            if (ms.isEmpty()) { texts.add(body); times.add(null) }
            else ms.forEach { t -> texts.add(body); times.add(t) }
        }
        return ParsedLrc(texts, times, offset)
    }

    // ===== 缓存 / 冷却 =====

    private fun key(title: String, artist: String, durSec: Long) =
        "${title.trim().lowercase()}|${artist.trim().lowercase()}|$durSec"

    private fun cached(k: String): LyricDoc? {
        val entry = docCache[k] ?: return null
        if (System.currentTimeMillis() - entry.first > CACHE_TTL_MS) {
            docCache.remove(k)
            return null
        }
        return entry.second
    }

    private fun isBlocked(name: String): Boolean {
        val until = blockedUntil[name] ?: return false
        if (System.currentTimeMillis() >= until) {
            blockedUntil.remove(name)
            return false
        }
        return true
    }

    fun clearCache() { docCache.clear() }

    /** Lifts every source's cool-down (blockedUntil). */
    fun clearBlocks() { blockedUntil.clear() }

    /** Seconds left on a source's cool-down; 0 when it is not blocked. */
    fun blockedSeconds(name: String): Long =
        if (isBlocked(name)) ((blockedUntil[name] ?: 0L) - System.currentTimeMillis() + 999) / 1000 else 0L

    /**
     * The host setting: the system property `axis.host.<host>` (for example
     * `axis.host.music.163.com=http://127.0.0.1:8080/netease`) replaces the scheme and host of [url];
     * unset, the url stays as given.
     */
    fun hosted(url: String): String {
        val host = url.substringAfter("://").substringBefore('/')
        val base = System.getProperty("axis.host.$host")?.takeIf { it.isNotBlank() } ?: return url
        return base.trimEnd('/') + url.substringAfter("://").removePrefix(host)
    }

    // ===== HTTP =====

    /** 带 User-Agent / Referer / Accept 的 GET；command 为限流时 SourceBlocked 记录的来源名。 */
    internal fun get(url: String, referer: String?, command: String): Response {
        val con = URL(url).openConnection() as HttpURLConnection
        con.requestMethod = "GET"
        con.connectTimeout = CONNECT_MS
        con.readTimeout = READ_MS
        con.setRequestProperty("User-Agent", UA)
        con.setRequestProperty("Accept", "application/json, text/plain, */*")
        if (referer != null) con.setRequestProperty("Referer", referer)
        return try {
            val code = con.responseCode
            if (code == 429 || code == 503) {
                val hdr = con.getHeaderField("Retry-After")?.toLongOrNull() ?: 60L
                throw SourceBlocked(command, hdr)
            }
            if (code !in 200..299) Response(code, "", 0)
            else {
                val body = BufferedReader(InputStreamReader(con.inputStream, Charsets.UTF_8))
                    .use { it.readText() }
                Response(code, body, 0)
            }
        } finally {
            con.disconnect()
        }
    }

    // ===== 流程 =====

    /** 主来源搜索：title + artist 合并搜，命中即返；没中用裸 title 兜底；结果去重。 */
    suspend fun search(title: String, artist: String): List<WebSong> {
        val out = mutableListOf<WebSong>()
        val t = title.trim()
        val query = listOf(title.trim(), artist.trim()).filter { it.isNotBlank() }.joinToString(" ")
        // 第一轮：title + artist 合并搜主来源
        suspendSearchPrimary(query)?.let { out += it }
        // 第二轮：只在裸 title 与合并 query 不同时才兜底（避免重复同查询）
        if (out.isEmpty() && t.isNotBlank() && t != query) suspendSearchPrimary(t)?.let { out += it }
        // 去重（同 title+artist+dur）
        val seen = HashSet<String>()
        return out.filter { seen.add("${it.title.lowercase()}|${it.artist.lowercase()}|${it.durationMs / 1000}") }
    }

    private fun sourceByName(name: String): LyricSource? =
        primarySources.firstOrNull { it.name == name }
            ?: if (wordSyncSource.name == name) wordSyncSource else null

    /**
     * Keyword search over every primary source that is not cooling down; the results are merged and
     * deduplicated like [search]. Unlike [search] it throws when no source answered (network
     * failure, every source blocked), so the caller can tell "nothing found" from "no network".
     */
    suspend fun searchSongs(query: String): List<WebSong> {
        val q = query.trim()
        if (q.isEmpty()) return emptyList()
        val out = mutableListOf<WebSong>()
        var answered = 0
        var failure: Exception? = null
        for (src in primarySources) {
            if (isBlocked(src.name)) continue
            try {
                out += src.search(q, 0L); answered++
            } catch (e: SourceBlocked) {
                markBlocked(e.source, e.retryAfterSec); failure = e
            } catch (e: Exception) {
                failure = e
            }
        }
        if (answered == 0) throw failure ?: java.io.IOException("all sources are cooling down")
        val seen = HashSet<String>()
        return out.filter { seen.add("${it.title.lowercase()}|${it.artist.lowercase()}|${it.durationMs / 1000}") }
    }

    private suspend fun suspendSearchPrimary(query: String): List<WebSong>? {
        for (src in primarySources) {
            if (isBlocked(src.name)) continue
            val r = runCatchingSuspend { src.search(query, 0L) }
            if (!r.isNullOrEmpty()) return r
        }
        return null
    }

    private fun markBlocked(name: String, secs: Long) {
        val sec = if (secs <= 0) 60L else secs
        blockedUntil[name] = System.currentTimeMillis() + sec * 1000L
    }

    private suspend inline fun <T> runCatchingSuspend(block: suspend () -> T): T? = try {
        block()
    } catch (e: SourceBlocked) {
        markBlocked(e.source, e.retryAfterSec)
        null
    } catch (e: Exception) {
        null
    }

    /** 拉一首的歌词文档，带 30min 缓存。 */
    suspend fun fetchDoc(song: WebSong): LyricDoc? {
        val src = sourceByName(song.source) ?: return null
        if (isBlocked(src.name)) return null
        // Keyed per source too: picking another source's candidate of the same song fetches that
        // source's lyrics instead of returning the first one's.
        val k = song.source + "|" + key(song.title, song.artist, song.durationMs / 1000)
        cached(k)?.let { return it }
        val doc = runCatchingSuspend { src.fetch(song.id) }
        if (doc == null || doc.lines.isEmpty()) return null
        docCache[k] = Pair(System.currentTimeMillis(), doc)
        return doc
    }

    /** 返回曲级逐行歌词文本。 */
    suspend fun fetchLyric(song: WebSong): List<String> = fetchDoc(song)?.lines ?: emptyList()

    /**
     * 用 (title, artist, durationMs) 去 LRCLIB 找逐字歌词。
     * 没有逐字时返回 null。
     */
    suspend fun fetchWordSync(title: String, artist: String, durationMs: Long): LyricDoc? {
        if (title.isBlank()) return null
        if (isBlocked(wordSyncSource.name)) return null
        // Its own cache key: a NetEase or QQ doc cached by fetchDoc for the same song must not
        // hide LRCLIB's word timing.
        val k = "lrclib|" + key(title, artist, durationMs / 1000)
        cached(k)?.let {
            return if (it.hasWordSync) it else null
        }
        var doc: LyricDoc? = null
        if (durationMs > 0) doc = runCatchingSuspend { LrclibSource.fetchExact(title, artist, durationMs) }
        if (doc == null || doc.lines.isEmpty()) doc = runCatchingSuspend { LrclibSource.fetchByTrack(title, artist) }
        if (doc == null || doc.lines.isEmpty()) return null
        docCache[k] = Pair(System.currentTimeMillis(), doc)
        return if (doc.hasWordSync) doc else null
    }
}
