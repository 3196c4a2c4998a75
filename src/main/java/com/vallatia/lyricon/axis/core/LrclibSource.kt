package com.vallatia.lyricon.axis.core

import org.json.JSONArray
import org.json.JSONObject

/**
 * Lyric source backed by the LRCLIB API.
 *
 * Besides the [LyricSource] fetch and search, it exposes song search by track and artist
 * ([searchByTrack]) and lookups by track ([fetchByTrack]) and by exact track, artist and
 * duration ([fetchExact]).
 */
object LrclibSource : LyricSource {
    override val name = "lrclib"

    private const val BASE = "https://lrclib.net"
    private const val GET = "$BASE/api/get"
    private const val SEARCH = "$BASE/api/search"

    data class Record(
        val id: Long, val trackName: String, val artistName: String, val albumName: String,
        val duration: Double, val instrumental: Boolean, val hasWordSync: Boolean,
        val syncedLyrics: String, val plainLyrics: String, val lyricsFile: String
    )

    /**
     * Missing numeric and boolean fields default to 0 and false.
     */
    private fun toRecord(o: JSONObject) = Record(
        o.optLong("id"), o.optString("trackName") ?: "", o.optString("artistName") ?: "",
        o.optString("albumName") ?: "", o.optDouble("duration", 0.0),
        o.optBoolean("instrumental", false), o.optBoolean("hasWordSync", false),
        o.optString("syncedLyrics") ?: "", o.optString("plainLyrics") ?: "",
        o.optString("lyricsfile") ?: ""
    )

    private fun parseRecords(json: String): List<Record> {
        if (json.isBlank()) return emptyList()
        /**
         * Malformed JSON yields an empty list rather than an exception, and array entries that are
         * not objects are dropped.
         */
        val arr = runCatching { JSONArray(json) }.getOrNull() ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { toRecord(it) } }
    }

    private fun parseSingle(json: String): Record? {
        if (json.isBlank()) return null
        // Malformed or non-object JSON gives null, which callers treat as no match.
        return runCatching { toRecord(JSONObject(json)) }.getOrNull()
    }

    /**
     * Build the normalized [LyricDoc] for one record: prefer word-synced `lyricsfile`, fall back to
     * `syncedLyrics`, then to `plainLyrics`.
     */
    private fun toDoc(r: Record): LyricDoc {
        // The word-synced file is only parsed when the record flags it; an empty parse falls
        // through to the line-synced lyrics.
        val parsed = if (r.hasWordSync && r.lyricsFile.isNotBlank()) LrclibLyrics.parse(r.lyricsFile) else emptyList()
        if (parsed.isNotEmpty()) {
            val wt = parsed.map { LrclibLyrics.toWordTimes(it.text, it.words) }
            // wordTimes stays null, and hasWordSync false, when no line yields word times.
            return LyricDoc(source = name, lines = parsed.map { it.text }, wordTimes = if (wt.any { it != null }) wt else null, hasWordSync = wt.any { it != null }, lineTimes = parsed.map { it.startMs })
        }
        // Line times are only kept when at least one line carries a time.
        val prep = LyricSearch.parseLrc(r.syncedLyrics)
        if (prep.lines.isNotEmpty()) {
            return LyricDoc(source = name, lines = prep.lines, lineTimes = prep.times.takeIf { t -> t.any { it != null } }, offsetTag = prep.offsetMs)
        }
        val plain = LyricSearch.parseLrc(r.plainLyrics)
        // Any offset tag in the plain lyrics is ignored; offsetTag is always 0 here.
        return LyricDoc(source = name, lines = plain.lines, lineTimes = plain.times.takeIf { t -> t.any { it != null } }, offsetTag = 0)
    }

    override suspend fun fetch(id: String): LyricDoc? {
        val body = LyricSearch.get("${LyricSearch.hosted(GET)}?id=${LyricSearch.enc(id)}", referer = null, name).body
        val r = runCatching { parseSingle(body) }.getOrNull() ?: return null
        return toDoc(r)
    }

    /**
     * Search by track (and artist when given). Returns the first word-synced record, else the first
     * record, as a [LyricDoc].
     */
    suspend fun fetchByTrack(trackName: String, artistName: String): LyricDoc? {
        val url = buildString {
            append(LyricSearch.hosted(SEARCH)); append("?track_name=").append(LyricSearch.enc(trackName))
            // A blank artist leaves out the parameter rather than sending an empty filter.
            if (artistName.isNotBlank()) append("&artist_name=").append(LyricSearch.enc(artistName))
        }
        val body = LyricSearch.get(url, referer = null, name).body
        val records = runCatching { parseRecords(body) }
            .getOrDefault(emptyList())
        // A word-synced record wins even when it is not first in the results.
        val picked = records.firstOrNull { it.hasWordSync } ?: records.firstOrNull()
        return picked?.let { toDoc(it) }
    }

    /**
     * Exact get: "/api/get?track_name=&artist_name=&duration=<sec>", with the track/artist
     * URL-encoded. Returns the matching record as a [LyricDoc], or null when there is no match.
     */
    suspend fun fetchExact(trackName: String, artistName: String, durationMs: Long): LyricDoc? {
        val url = "${LyricSearch.hosted(GET)}?track_name=${LyricSearch.enc(trackName)}" +
            "&artist_name=${LyricSearch.enc(artistName)}" +
            "&duration=${durationMs / 1000}"
        val body = LyricSearch.get(url, referer = null, name).body
        val r = runCatching { parseSingle(body) }.getOrNull() ?: return null
        return toDoc(r)
    }

    // ── Song search ─────────────────────────────────────────────────────────────────────────

    override suspend fun search(trackName: String, durationMs: Long): List<WebSong> =
        searchByTrack(trackName, "")

    /**
     * LRCLIB song search: GET `/api/search?track_name=…&artist_name=…` and map every record to a
     * [WebSong].
     */
    suspend fun searchByTrack(trackName: String, artistName: String): List<WebSong> {
        val url = buildString {
            append(LyricSearch.hosted(SEARCH)); append("?track_name=").append(LyricSearch.enc(trackName))
            if (artistName.isNotBlank()) append("&artist_name=").append(LyricSearch.enc(artistName))
        }
        val records = parseRecords(LyricSearch.get(url, referer = null, name).body)
        return records.map { r ->
            WebSong(name, r.id.toString(), r.trackName, r.artistName, r.albumName, (r.duration * 1000).toLong())
        }
    }
}
