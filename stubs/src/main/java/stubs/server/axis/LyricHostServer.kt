package stubs.server.axis

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * Stands in for the three lyric hosts the timing tool (com.vallatia.lyricon.axis) asks, which can't
 * be reached here: NetEase Cloud Music's web API (music.163.com), QQ Music's (c.y.qq.com) and LRCLIB
 * (lrclib.net). It answers their search and lyric endpoints, in each host's own JSON shape, from the
 * songs the run adds ([add], or a catalog file given to [main]); nothing is canned.
 *
 * Each host lives under a path prefix: /netease, /qq, /lrclib. The app reaches it through the host
 * setting of LyricSearch.hosted: the system properties that [hostProperties] lists
 * (axis.host.music.163.com=http://127.0.0.1:<port>/netease, ...).
 *
 * Rate limiting, as the real hosts do it: [limit] makes a host answer 429 (or 503) with Retry-After
 * once it has served a number of requests.
 */
class LyricHostServer(port: Int = 0) : AutoCloseable {

    /** One song as a host holds it. [lyric] is LRC text; [wordLyric] is NetEase's klyric (QRC-style)
     *  or LRCLIB's word-synced lyricsfile; [plain] is LRCLIB's plain text. */
    data class Song(
        val id: String,
        val title: String,
        val artist: String,
        val album: String = "",
        val durationMs: Long,
        val lyric: String = "",
        val wordLyric: String = "",
        val plain: String = "",
    )

    private class Limit(val after: Int, val status: Int, val retryAfterSec: Long?)

    private val songs = ConcurrentHashMap<String, CopyOnWriteArrayList<Song>>()
    private val limits = ConcurrentHashMap<String, Limit>()
    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    /** Every request served, as "host /path?query", for the run to inspect. */
    val requests = CopyOnWriteArrayList<String>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex -> runCatching { handle(ex) }.onFailure { ex.reply(500, "text/plain", it.toString()) } }
        start()
    }

    val port: Int get() = server.address.port

    fun base(host: String): String = "http://127.0.0.1:$port/$host"

    /** The host settings that point the app's three hosts here. */
    fun hostProperties(): Map<String, String> = mapOf(
        "axis.host.music.163.com" to base(NETEASE),
        "axis.host.c.y.qq.com" to base(QQ),
        "axis.host.lrclib.net" to base(LRCLIB),
    )

    /** Sets [hostProperties] as system properties of this JVM. */
    fun install(): LyricHostServer = apply { hostProperties().forEach { (k, v) -> System.setProperty(k, v) } }

    fun add(host: String, song: Song): LyricHostServer = apply {
        require(host in HOSTS) { "unknown host $host" }
        songs.getOrPut(host) { CopyOnWriteArrayList() }.add(song)
    }

    /** After [after] more answered requests, [host] answers [status] (429 or 503) with Retry-After
     *  [retryAfterSec] (no header when null). */
    fun limit(host: String, after: Int, status: Int = 429, retryAfterSec: Long? = 60) {
        counts[host] = AtomicInteger(0)
        limits[host] = Limit(after, status, retryAfterSec)
    }

    fun unlimit(host: String) { limits.remove(host) }

    fun requestCount(host: String): Int = requests.count { it.startsWith("$host ") }

    override fun close() = server.stop(0)

    // ---- request handling ----

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val host = path.removePrefix("/").substringBefore('/')
        val rest = path.removePrefix("/$host")
        val q = query(ex.requestURI.rawQuery)
        requests += "$host $rest" + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")
        if (host !in HOSTS) return ex.reply(404, "text/plain", "no such host")
        limits[host]?.let { lim ->
            if (counts.getOrPut(host) { AtomicInteger() }.getAndIncrement() >= lim.after) {
                lim.retryAfterSec?.let { ex.responseHeaders.add("Retry-After", it.toString()) }
                return ex.reply(lim.status, "text/plain", if (lim.status == 429) "Too Many Requests" else "Service Unavailable")
            }
        }
        val list = songs[host].orEmpty()
        when (host) {
            NETEASE -> netease(ex, rest, q, list)
            QQ -> qq(ex, rest, q, list)
            else -> lrclib(ex, rest, q, list)
        }
    }

    private fun netease(ex: HttpExchange, path: String, q: Map<String, String>, list: List<Song>) = when (path) {
        "/api/search/get/web" -> {
            val hits = search(list, q["s"].orEmpty()).take(q["limit"]?.toIntOrNull() ?: 30)
            ex.json(buildJsonObject {
                put("code", 200)
                put("result", buildJsonObject {
                    put("songCount", hits.size)
                    put("songs", buildJsonArray {
                        hits.forEach { s ->
                            add(buildJsonObject {
                                put("id", s.id.toLongOrNull()?.let { JsonPrimitive(it) } ?: JsonPrimitive(s.id))
                                put("name", s.title)
                                put("artists", buildJsonArray { add(buildJsonObject { put("name", s.artist) }) })
                                put("album", buildJsonObject { put("name", s.album) })
                                put("duration", s.durationMs)
                            })
                        }
                    })
                })
            })
        }
        "/api/song/lyric" -> {
            val s = list.firstOrNull { it.id == q["id"] }
            ex.json(buildJsonObject {
                put("code", 200)
                if (s == null || (s.lyric.isBlank() && s.wordLyric.isBlank())) put("nolyric", true)
                else {
                    // lv/kv ask for the line and the word ("k") lyric; each comes only when asked for.
                    if (q["lv"] != null) put("lrc", buildJsonObject { put("version", 1); put("lyric", s.lyric) })
                    if (q["kv"] != null) put("klyric", buildJsonObject { put("version", 1); put("lyric", s.wordLyric) })
                }
            })
        }
        else -> ex.reply(404, "application/json", """{"code":404,"msg":"not found"}""")
    }

    private fun qq(ex: HttpExchange, path: String, q: Map<String, String>, list: List<Song>) = when (path) {
        "/soso/fcgi-bin/client_search_cp" -> {
            val hits = search(list, q["w"].orEmpty()).take(q["n"]?.toIntOrNull() ?: 20)
            ex.json(buildJsonObject {
                put("code", 0)
                put("data", buildJsonObject {
                    put("keyword", q["w"].orEmpty())
                    put("song", buildJsonObject {
                        put("totalnum", hits.size)
                        put("list", buildJsonArray {
                            hits.forEach { s ->
                                add(buildJsonObject {
                                    put("songmid", s.id)
                                    put("songname", s.title)
                                    put("albumname", s.album)
                                    put("interval", s.durationMs / 1000)
                                    put("singer", buildJsonArray { add(buildJsonObject { put("name", s.artist) }) })
                                })
                            }
                        })
                    })
                })
            })
        }
        "/lyric/fcgi-bin/fcg_query_lyric_new.fcg" -> {
            // QQ answers the lyric endpoint only with its own Referer.
            val referer = ex.requestHeaders.getFirst("Referer").orEmpty()
            val s = list.firstOrNull { it.id == q["songmid"] }
            ex.json(buildJsonObject {
                when {
                    !referer.startsWith("https://y.qq.com") -> { put("retcode", -1310); put("code", -1310) }
                    s == null || s.lyric.isBlank() -> { put("retcode", -1901); put("code", -1901) }
                    else -> { put("retcode", 0); put("code", 0); put("lyric", s.lyric) }
                }
            })
        }
        else -> ex.reply(404, "application/json", """{"code":-1}""")
    }

    private fun lrclib(ex: HttpExchange, path: String, q: Map<String, String>, list: List<Song>) {
        val notFound = """{"code":404,"name":"TrackNotFound","message":"Failed to find specified track"}"""
        when (path) {
            // By id, as by signature: the matching record as one object, or 404.
            "/api/get" -> if (q["id"] != null) list.firstOrNull { it.id == q["id"] }.let { if (it == null) ex.reply(404, "application/json", notFound) else ex.json(record(it)) } else {
                val s = run {
                    val track = q["track_name"]?.trim()?.lowercase() ?: return ex.reply(400, "application/json", """{"code":400,"name":"QueryError"}""")
                    val artist = q["artist_name"]?.trim()?.lowercase().orEmpty()
                    val sec = q["duration"]?.toDoubleOrNull()
                    // LRCLIB's signature match: same track and artist, duration within 2 seconds.
                    list.firstOrNull {
                        it.title.trim().lowercase() == track && it.artist.trim().lowercase() == artist &&
                            (sec == null || kotlin.math.abs(it.durationMs / 1000.0 - sec) <= 2.0)
                    }
                }
                if (s == null) ex.reply(404, "application/json", notFound) else ex.json(record(s))
            }
            "/api/search" -> {
                val track = q["track_name"]?.lowercase()
                val artist = q["artist_name"]?.lowercase()
                val hits = if (track == null && artist == null) search(list, q["q"].orEmpty())
                else list.filter {
                    (track == null || it.title.lowercase().contains(track)) && (artist == null || it.artist.lowercase().contains(artist))
                }
                ex.json(JsonArray(hits.take(20).map(::record)))
            }
            else -> ex.reply(404, "application/json", notFound)
        }
    }

    private fun record(s: Song): JsonObject = buildJsonObject {
        put("id", s.id.toLongOrNull() ?: 0L)
        put("trackName", s.title)
        put("artistName", s.artist)
        put("albumName", s.album)
        put("duration", s.durationMs / 1000.0)
        val plain = s.plain.ifBlank { s.lyric.lines().joinToString("\n") { it.replace(TIME_TAG, "").trim() }.trim() }
        put("instrumental", plain.isBlank() && s.lyric.isBlank())
        put("plainLyrics", plain)
        put("syncedLyrics", s.lyric)
        put("hasWordSync", s.wordLyric.isNotBlank())
        put("lyricsfile", s.wordLyric)
    }

    /** Every word of the query must occur in the song's title, artist or album (case ignored). */
    private fun search(list: List<Song>, query: String): List<Song> {
        val terms = query.lowercase().split(Regex("\\s+")).filter { it.isNotBlank() }
        if (terms.isEmpty()) return emptyList()
        return list.filter { s -> "${s.title} ${s.artist} ${s.album}".lowercase().let { hay -> terms.all { hay.contains(it) } } }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun HttpExchange.json(body: JsonElement) = reply(200, "application/json;charset=utf-8", body.toString())

    private fun HttpExchange.reply(code: Int, type: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) responseBody.use { it.write(bytes) } else close()
    }

    companion object {
        const val NETEASE = "netease"
        const val QQ = "qq"
        const val LRCLIB = "lrclib"
        val HOSTS = setOf(NETEASE, QQ, LRCLIB)
        private val TIME_TAG = Regex("\\[\\d+:\\d+(?:[.:]\\d+)?]")

        /**
         * Adds the songs of a catalog: {"netease":[song...], "qq":[...], "lrclib":[...],
         * "limits":{"qq":{"after":0,"status":503,"retryAfter":120}}}, where a song is
         * {"id","title","artist","album","durationMs","lyric","wordLyric","plain"}.
         */
        fun LyricHostServer.load(catalog: String): LyricHostServer = apply {
            val root = Json.parseToJsonElement(catalog).jsonObject
            for (host in HOSTS) root[host]?.jsonArray?.forEach { e ->
                val o = e.jsonObject
                fun str(k: String) = o[k]?.jsonPrimitive?.content.orEmpty()
                add(host, Song(str("id"), str("title"), str("artist"), str("album"),
                    o["durationMs"]?.jsonPrimitive?.longOrNull ?: 0L, str("lyric"), str("wordLyric"), str("plain")))
            }
            root["limits"]?.jsonObject?.forEach { (host, v) ->
                val o = v.jsonObject
                limit(host, o["after"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0,
                    o["status"]?.jsonPrimitive?.content?.toIntOrNull() ?: 429,
                    o["retryAfter"]?.jsonPrimitive?.longOrNull)
            }
        }

        /** Runs the stand-in on its own: args = catalog file [port]. Prints the host settings to pass
         *  to the app (-D...). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = LyricHostServer(args.getOrNull(1)?.toIntOrNull() ?: 0)
            args.getOrNull(0)?.let { server.load(File(it).readText()) }
            server.hostProperties().forEach { (k, v) -> println("-D$k=$v") }
            Thread.currentThread().join()
        }
    }
}
