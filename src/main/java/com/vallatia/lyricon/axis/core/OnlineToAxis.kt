/*
 * Converts a parsed online lyric document into a ManualAxis with line times and, where word
 * timings exist, per-word begin times. Line starts come from line tags or the line's first word
 * time, missing ones are filled by fillGaps, then every time passes through fix, which applies an
 * optional uniform stretch and clamps at zero. Line ends derive from the next line's filled start,
 * and the axis is marked CHAR when any line has words, otherwise LINE.
 */
package com.vallatia.lyricon.axis.core

import kotlin.math.abs

/**
 * 联网 LRC/逐字文本 → ManualAxis。
 *
 * 精度照搬联网本身：
 * - 有音节 → 逐字轴（Precision.CHAR）；
 * - 仅整行 → 逐行轴（Precision.LINE）。
 *
 * 轴缩放：(时长 - 2s)/(在线末行起点) 在 0.8..1.25 且偏离 1 超过 1% 时，所有时间按此比例缩放。
 */
object OnlineToAxis {

    /**
     * @param doc 解析后的在线文档（lineTimes 或 wordTimes 给标签起点毫秒）
     * @param durationMs 时长毫秒（0=未知）
     * @param originScore 在线词的匹配分（LyricRanker 的分值），记入 ManualAxis.originScore
     * @return null=在线无有效时间（纯文字等）或歌名为空
     */
    fun build(
        doc: LyricDoc?,
        title: String,
        artist: String,
        durationMs: Long,
        originScore: Int = 0,
    ): ManualAxis? {
        if (doc == null || doc.lines.isEmpty() || title.isBlank()) return null
        val lines = doc.lines
        // Word timings are ignored unless the document reports hasWordSync.
        val wordTimes: List<List<Long?>?>? =
            doc.wordTimes?.takeIf { doc.hasWordSync }

        // 每行起点：行标签优先；否则首个非null词起点（逐字歌）；全无→null（无同步）
        val starts: List<Long?> = (lines.indices).map { i ->
            doc.lineTimes?.getOrNull(i)
                ?: wordTimes?.getOrNull(i)?.firstOrNull { it != null }
        }
        // With no timed line at all the text is unsynced and no axis is built.
        if (starts.none { it != null }) return null

        val lastStart = starts.filterNotNull().lastOrNull() ?: 0L
        // Example: duration 242000 and last start 200000 give 240000 / 200000 = 1.2, inside
        // 0.8..1.25 and more than 1% from 1, so every time is multiplied by 1.2; a ratio of 1.0025
        // leaves times unscaled.
        val ratio = if (durationMs > 2000L && lastStart > 500L) {
            (durationMs - 2000L).toDouble() / lastStart.toDouble()
        } else 1.0
        val scale = ratio in 0.8..1.25 && abs(ratio - 1.0) > 0.01

        // 缺失起点补齐，再缩放（负值归零）
        fun fix(t: Long): Long {
            val x = if (scale) (t * ratio).toLong() else t
            return x.coerceAtLeast(0L)
        }
        // Gaps are filled on unscaled times; scaling happens afterwards inside fix.
        val filled = fillGaps(starts, durationMs)

        val axisLines = lines.mapIndexed { i, text ->
            val start = fix(filled[i])
            // 行终：下一行起点前 20ms（至少本行起点 +50ms）；末行取时长，时长未知则 +3s
            val endSrc = filled.getOrNull(i + 1)
            // Example without scaling: a next start of 10000 gives end 9980, unless that does not
            // exceed start + 50.
            val end = if (endSrc != null) maxOf(fix(endSrc) - 20L, start + 50L)
                else if (durationMs <= 0) start + 3000L
                else maxOf(durationMs, start + 50L)

            val hasPerWordReal = wordTimes?.getOrNull(i)?.any { it != null } == true
            val axisWords = if (hasPerWordReal) {
                // Tokens are paired with word times by position; a token with no time takes the
                // line's filled start.
                AxisTokenizer.splitWithRange(text).mapIndexed { wi, p ->
                    val ws = wordTimes!![i]?.getOrNull(wi) ?: filled[i]
                    AxisWord(text = p.text, beginMs = fix(ws))
                }
            } else emptyList()

            AxisLine(
                i = i,
                text = text,
                beginMs = start,
                endMs = end,
                words = axisWords,
            )
        }

        val precision = if (axisLines.any { it.words.isNotEmpty() }) Precision.CHAR else Precision.LINE
        return ManualAxis(
            schema = 2,
            songKey = SongKey.of(title, artist, durationMs),
            title = title,
            artist = artist,
            durationMs = durationMs,
            offsetMs = 0,
            leadMs = (-doc.offsetTag).toInt(),
            precision = precision,
            createdAt = System.currentTimeMillis(),
            lines = axisLines,
            origin = ManualAxis.ORIGIN_ONLINE,
            originSource = doc.source,
            originScore = originScore,
        )
    }

    /** 缺失起点补齐：前后都已知按间隔均分，仅前端已知用平均行长推估（不超过时长），
     *  仅后端已知用平均行长倒推，全无则全 0 */
    private fun fillGaps(starts: List<Long?>, durationMs: Long): List<Long> {
        val known = starts.indices.filter { starts[it] != null }
        if (known.isEmpty()) return List(starts.size) { 0L }
        // defLen is the average gap between the first and last known starts, at least 300 ms, or
        // 2500 ms with one known start; known starts 1000 at index 0 and 7000 at index 3 give 6000
        // / 3 = 2000.
        val defLen = if (known.size >= 2) {
            val span = starts[known.last()]!! - starts[known.first()]!!
            (span / (known.size - 1)).coerceAtLeast(300L)
        } else 2500L
        val out = ArrayList<Long>(starts.size)
        var prev: Long? = null
        starts.forEachIndexed { i, s ->
            if (s != null) { prev = if (prev == null || s >= prev!!) s else prev!! + defLen; out += prev!! }
            else {
                val nextIdx = known.firstOrNull { it > i }
                val v = when {
                    prev != null && nextIdx != null ->
                        prev!! + ((starts[nextIdx]!! - prev!!) / (nextIdx - i)).coerceAtLeast(300L)
                    prev != null -> (prev!! + defLen).let { if (durationMs > 0L) it.coerceAtMost(durationMs) else it }
                    // Leading gaps count back from the next known start by defLen per line,
                    // floored at 0.
                    nextIdx != null -> (starts[nextIdx]!! - (nextIdx - i) * defLen).coerceAtLeast(0L)
                    else -> 0L
                }
                out += v; prev = v
            }
        }
        return out
    }
}
