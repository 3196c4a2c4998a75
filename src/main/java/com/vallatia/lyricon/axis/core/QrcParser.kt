/*
 * Turns raw QRC text into display lines, each line's start time, and per-token start times for
 * word-by-word display. Each line needs a leading [start,duration] header. Text before each
 * (offset,duration) marker becomes a segment timed at the line start plus that offset. Credit
 * lines are dropped. Tokens come from AxisTokenizer, and each token takes the time of the segment
 * holding its first character.
 */
package com.vallatia.lyricon.axis.core

/**
 * QRC 逐字解析器（原版 QRC 格式，非 LRC 包装）。
 *
 * 输入可能是：
 *   · 纯 QRC（行级 [开始,时长] + 逐字 (起点,时长)）；
 *   · 前面混着一些 LRC 风格的 [作词:xx] 等 metadata 行，需过滤。
 *
 * 本解析器把每行的每个字（或英文单词）都带上 QRC `(起点,时长)` 时间戳，
 * 使得下游可以逐字显示。若某个 token 落不到任何逐字段里，
 * wordTimes 中该位置为 null。
 *
 * 若所有行都没有任何逐字时间，wordTimes 返回 null。
 */
object QrcParser {

    /** 一行逐字节：每个"显示单位"（字 / 英文单词 / A-B-C）对应一个 onset 时间戳，或 null */
    data class QrcDoc(
        val lines: List<String>,
        val lineTimes: List<Long>,
        val wordTimes: List<List<Long?>>?  // null 表示所有行都没有可用逐字
    )

    /**
     * Only the first number of each marker is used, as an offset from the line start. The duration
     * is ignored.
     */
    private val seg  = Regex("""\((-?\d+),(-?\d+)\)""")
    /**
     * Matched against the marker-free text, so a timed credit line such as "作词：x" is still
     * dropped. Both ASCII and full-width colons count.
     */
    private val meta = Regex("""^(作词|作曲|编曲|制作|出品|监制|混音|母带|录音|和声|吉他|贝斯|鼓|词|曲|演唱|原唱|翻唱|策划|统筹|发行|企划)\s*[:：]""")

    fun parse(text: String): QrcDoc {
        if (text.isBlank()) return QrcDoc(emptyList(), emptyList(), null)

        val lines = ArrayList<String>()
        val times = ArrayList<Long>()
        val words = ArrayList<List<Long?>>()
        var anyWordTimed = false
        val head = Regex("""^\[(\d+),(\d+)]""")

        for (raw0 in text.lineSequence()) {
            val raw = raw0.trim()
            if (raw.isEmpty()) continue
            val hd = head.find(raw) ?: continue
            // A start too large for Long fails here and skips the whole line.
            val lineStart = hd.groupValues[1].toLongOrNull() ?: continue

            val body = raw.substring(hd.range.last + 1)
            if (body.isBlank()) continue

            // 提取逐字时间戳：每段 (文字, 在显示文字中的起始偏移, 绝对起点)
            val segments = ArrayList<Triple<String, Int, Long>>()
            var idx = 0
            var pos = 0
            for (m in seg.findAll(body)) {
                val gap = body.substring(idx, m.range.first)
                if (gap.isNotEmpty()) {
                    // For "你(0,200)好(200,300)" under [1000,500], this gives segments ("你",0,1000)
                    // and ("好",1,1200). A marker with no text before it adds nothing.
                    val off = m.groupValues[1].toLongOrNull() ?: 0L
                    val absT = (lineStart + off).coerceAtLeast(0L)
                    segments.add(Triple(gap, pos, absT))
                    pos += gap.length
                }
                idx = m.range.last + 1
            }
            // 尾部没有 (起点,时长) 标记的文字使用行起点
            val tail = body.substring(idx)
            if (tail.isNotEmpty()) segments.add(Triple(tail, pos, lineStart))

            // 纯文本（去 () 时间戳）得到真正显示文字
            val cleanText = segments.joinToString("") { it.first }
            val trimmed = cleanText.trim()
            if (trimmed.isEmpty() || meta.containsMatchIn(trimmed)) continue
            // Counts the leading whitespace removed by trim. This maps token offsets in the
            // trimmed text back to segment offsets. For " ab", a token at 0 maps to 1.
            val trimStart0 = cleanText.length - cleanText.trimStart().length

            lines.add(trimmed)
            times.add(lineStart)
            // 根据行文本用 AxisTokenizer 切分，逐 token 找其首字所在逐字段的时间戳；找不到为 null
            val tokenRanges = AxisTokenizer.splitWithRange(trimmed)
            val wt = ArrayList<Long?>(tokenRanges.size)
            for (tk in tokenRanges) {
                val trimOffset = tk.start + trimStart0
                var t: Triple<String, Int, Long>? = null
                for (pc in segments) {
                    // Segment ranges are half-open, [pos, pos+length), so each offset falls in at
                    // most one segment.
                    if (trimOffset >= pc.second && trimOffset < pc.second + pc.first.length) {
                        t = pc; break
                    }
                }
                wt.add(t?.third)
            }
            if (wt.any { it != null }) anyWordTimed = true
            words.add(wt)
        }
        /**
         * wordTimes is null only when no kept line has a single timed token.
         */
        return QrcDoc(lines, times, if (anyWordTimed) words else null)
    }
}
