/*
 * Looks up a stored ManualAxis for a song key in an AxisStore rooted at the override directory or
 * at lyrics/manual under the app files dir. find tries four strategies in order and returns the
 * first hit, logging each hit or miss: exact key load, the closest same-title entry within 5 s,
 * normalized title plus artist, then a scored loose-text match. Every store read is wrapped in
 * runCatching, so an unreadable index or axis file counts as a miss rather than an exception. A
 * fresh AxisStore is built on each call, so a changed override applies from the next lookup.
 */
package com.vallatia.lyricon.axis.core

import android.content.Context
import android.util.Log
import java.io.File

object ManualAxisResolver {

    private const val TAG = "ManualAxis"
    /**
     * Volatile so an override set on one thread is seen by lookups on another; setting null
     * restores the default directory.
     */
    @Volatile private var rootOverride: File? = null

    fun setRootOverride(dir: File?) { rootOverride = dir }

    fun store(context: Context): AxisStore =
        AxisStore(rootOverride ?: File(context.filesDir, "lyrics/manual"))

    fun resolve(context: Context, title: String, artist: String, durationMs: Long): ManualAxis? =
        find(context, SongKey.of(title, artist, durationMs))

    /**
     * Number of index entries, or 0 when the index cannot be loaded.
     */
    fun summary(context: Context): Int = runCatching { store(context).loadIndex().size }.getOrDefault(0)

    /** 依次尝试：精确 key → 容差 → 歌名+歌手 → 宽松。miss 也记录。 */
    fun find(context: Context, key: String): ManualAxis? {
        runCatching { store(context).load(key) }.getOrNull()?.let {
            Log.i(TAG, "hit key=$key lines=${it.lines.size} lead=${it.leadMs}")
            return it
        }
        // 容差匹配：同名 + 时长差 ≤5s
        findLoose(context, key)?.let { hit ->
            Log.i(TAG, "hit(容差) key=$key 实际=${hit.key} delta=${hit.deltaMs}ms lines=${hit.axis.lines.size}")
            return hit.axis
        }
        // 标题+歌手匹配：用 key 里的歌名|歌手直接找 index
        findByTitleArtist(context, key)?.let { hit ->
            Log.i(TAG, "hit(歌名+歌手) key=$key 实际=${hit.key} 时长=${hit.axis.durationMs}ms")
            return hit.axis
        }
        findFuzzy(context, key)?.let { hit ->
            Log.i(TAG, "hit(宽松) key=$key 实际=${hit.key} 时长=${hit.axis.durationMs}ms")
            return hit.axis
        }
        Log.i(TAG, "miss key=$key")
        return null
    }

    /** 容差匹配：同名且时长差≤5s 的 index 项中取最接近者。 */
    private fun findLoose(context: Context, key: String): LooseHit? {
        val index = runCatching { store(context).loadIndex() }.getOrNull() ?: return null
        val entry = pickLooseEntry(index, key) ?: return null
        val axis = runCatching { store(context).load(entry.songKey) }.getOrNull() ?: return null
        // deltaMs is recomputed from the key for logging only; it is 0 when either side lacks a
        // duration.
        return LooseHit(entry.songKey, axis, durationDelta(key, entry.durationMs))
    }

    class LooseHit(val key: String, val axis: ManualAxis, val deltaMs: Long)
    class NameArtistHit(val key: String, val axis: ManualAxis)

    /** 拆 "歌名|歌手|时长s"；不足三段返回 null，时长不合法按 0 */
    private fun splitKey(key: String): Triple<String, String, Long>? {
        /**
         * Splits on the last two bars, so a title that itself contains '|' stays whole; "A|B|269"
         * gives ("A", "B", 269). A bar at position 0, meaning an empty title, also returns null.
         */
        val p2 = key.lastIndexOf('|')
        if (p2 <= 0) return null
        val p1 = key.lastIndexOf('|', p2 - 1)
        if (p1 <= 0) return null
        val title = key.substring(0, p1)
        val artist = key.substring(p1 + 1, p2)
        val secs = key.substring(p2 + 1).toLongOrNull() ?: 0L
        return Triple(title, artist, secs)
    }

    /** 归一化歌名+歌手精确匹配 index。 */
    private fun findByTitleArtist(context: Context, key: String): NameArtistHit? {
        val (title, artist, _) = splitKey(key) ?: return null
        if (title.isBlank() || artist.isBlank()) return null
        val index = runCatching { store(context).loadIndex() }.getOrNull() ?: return null
        // The key's title and artist are compared unchanged against normalized index fields;
        // duration is ignored and the first matching entry in index order wins.
        val entry = index.firstOrNull {
            SongKey.normalizeTitle(it.title) == title &&
                SongKey.normalizeArtist(it.artist) == artist
        } ?: return null
        val axis = runCatching { store(context).load(entry.songKey) }.getOrNull() ?: return null
        return NameArtistHit(entry.songKey, axis)
    }

    /** 宽松兜底：源 key 的歌名与 index 项「去空格/分隔符/标点/括号」后完全相等，
     *  且（歌名+歌手都精确 OR 时长差≤5s）；时长差>20s 不认。
     *  按歌手相似度与时长差打分，≥95 分且最高分恰一条才返。 */
    private fun findFuzzy(context: Context, key: String): NameArtistHit? {
        val (q, qArtist, qSeconds) = splitKey(key) ?: return null
        if (q.isBlank()) return null
        val index = runCatching { store(context).loadIndex() }.getOrNull() ?: return null
        if (index.isEmpty()) return null
        val qt = looseText(q); if (qt.isEmpty()) return null
        val qa = looseText(qArtist)
        var best: AxisIndexEntry? = null
        var bestScore = Int.MIN_VALUE
        var ties = 0
        for (e in index) {
            // Entries must share the stripped title, that is normalizeTitle output with
            // whitespace, dashes, brackets and punctuation removed.
            if (looseText(e.title) != qt) continue
            val ea = looseText(e.artist)
            val titleExact = SongKey.normalizeTitle(q) == SongKey.normalizeTitle(e.title)
            val artistExact = qa.isNotEmpty() && qa == ea          // 归一化歌手精确
            // diff is null when either duration is 0 or below, which skips both the 5 s closeness
            // test and the duration penalty.
            val diff = if (qSeconds > 0 && e.durationMs > 0) (e.durationMs - qSeconds * 1000L).let { absVal -> if (absVal >= 0) absVal else -absVal } else null
            val durClose = diff != null && diff <= 5_000
            // Without a close duration, only an entry whose normalized title and artist both match
            // exactly is considered.
            if (!((titleExact && artistExact) || durClose)) continue   // 歌名+歌手都精确或时长近才接受
            val artistScore = when {
                qa.isEmpty() -> 0
                artistExact -> 40
                ea.isNotEmpty() && (qa.contains(ea) || ea.contains(qa)) -> 25
                else -> -20
            }
            // Example: exact artist 3 s apart scores 100 + 40 - 3 = 137; a different artist 5 s
            // apart scores 100 - 20 - 5 = 75 and is rejected below 95; no query artist 4 s apart
            // scores 96 and passes.
            var score = 100 + artistScore
            if (diff != null) {
                // Only entries accepted through the exact title-and-artist path can reach here
                // with diff above 5 s, since durClose otherwise requires diff ≤ 5 s.
                if (diff > 20_000) continue          // 时长差太大不认
                score -= (diff / 1000).toInt()       // 越近分越高
            }
            when {
                // A new best resets ties to 1 and an equal score increments it, so two entries
                // sharing the top score make the result null.
                score > bestScore -> { best = e; bestScore = score; ties = 1 }
                score == bestScore -> ties++
            }
        }
        if (best == null || bestScore < 95 || ties > 1) return null
        val entry = best!!
        val axis = runCatching { store(context).load(entry.songKey) }.getOrNull() ?: return null
        return NameArtistHit(entry.songKey, axis)
    }

    /** 文本归一化：歌名归一化后去空白 + 常见分隔符/括号/标点 */
    private fun looseText(s: String): String =
        SongKey.normalizeTitle(s).replace(Regex("""[\s\-—–·•.,，。、|/\\!！?？:：;；'"“”‘’()（）\[\]【】_]"""), "")

    /** key 末段时长（秒）与 entryMs 的差（毫秒），任一缺失返回 0 */
    internal fun durationDelta(key: String, entryMs: Long): Long {
        // Only the last segment is read: "A|B|269" against 272000 gives |272000 - 269000| = 3000.
        val p = key.lastIndexOf('|')
        if (p <= 0) return 0L
        val secs = key.substring(p + 1).toLongOrNull() ?: return 0L
        // A missing or non-positive duration on either side yields 0, which pickLooseEntry treats
        // as within tolerance.
        if (secs <= 0 || entryMs <= 0) return 0L
        val diff = entryMs - secs * 1000L
        return if (diff >= 0) diff else -diff
    }

    /** 容差匹配的核心挑选：归一化歌名精确匹配 + 时长差≤5s 取最接近者。 */
    internal fun pickLooseEntry(index: List<AxisIndexEntry>, key: String): AxisIndexEntry? {
        val p2 = key.lastIndexOf('|')
        if (p2 <= 0) return null
        val p1 = key.lastIndexOf('|', p2 - 1)
        if (p1 <= 0) return null
        // As in findByTitleArtist, the key title is used unchanged against the normalized index
        // title.
        val qTitle = key.substring(0, p1)
        var best: AxisIndexEntry? = null
        var bestDelta = Long.MAX_VALUE
        for (entry in index) {
            if (SongKey.normalizeTitle(entry.title) != qTitle) continue
            val delta = durationDelta(key, entry.durationMs)
            // Strict less-than keeps the earliest entry among equal deltas.
            if (delta <= 5_000 && delta < bestDelta) { best = entry; bestDelta = delta }
        }
        return best
    }

    /** 最近记录条。 */
    fun recent(context: Context, limit: Int = 3): List<AxisIndexEntry> =
        runCatching { store(context).list().take(limit) }.getOrDefault(emptyList())
}
