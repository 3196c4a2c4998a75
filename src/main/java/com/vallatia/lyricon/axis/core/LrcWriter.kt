/*
 * Turns a ManualAxis into LRC text in two shapes. format writes one line-level tag plus the line
 * text for each line. formatEnhanced writes the line tag followed by an angle-bracket timestamp
 * before each word. Both write the same header tags and rely on three time formatters, which clamp
 * negative input to zero and truncate to hundredths of a second.
 */
package com.vallatia.lyricon.axis.core

/** 把时间轴写成 `.lrc` 文本。 */
object LrcWriter {
    /**
     * 写出**逐字（增强 LRC）**：句首 `[mm:ss.xx]`，每字前一个 `<mm:ss.xx>` 字级时间戳，后跟字文本。
     * 没有逐字的行退化为整行标签跟行文本。
     *
     * @param embedMetadata true（默认）写头标签 `[ti:][ar:][by:][length:]`；
     *  false **不写**这些元数据。
     */
    fun formatEnhanced(axis: ManualAxis, embedMetadata: Boolean = true): String {
        // Header tags are written only when embedMetadata is true, and their values pass
        // through tagSafe.
        val sb = StringBuilder()
        if (embedMetadata) {
            sb.append("[ti:").append(tagSafe(axis.title)).append("]\n")
            sb.append("[ar:").append(tagSafe(axis.artist)).append("]\n")
            sb.append("[by:").append("词屿 · 打轴器").append("]\n")
            // The length tag is skipped when durationMs is zero or negative, so an unknown
            // duration never produces 00:00.00.
            if (axis.durationMs > 0) sb.append("[length:").append(lengthValue(axis.durationMs)).append("]\n")
        }
        for (line in axis.lines) {
            sb.append(stamp(line.beginMs))
            // A line without words falls back to its raw text after the line tag. Otherwise
            // line.text is not written at all and only the word texts follow, so the words must
            // carry the whole line.
            if (line.words.isEmpty()) {
                sb.append(line.text)
            } else {
                // 仅输出逐字标签：每字前加字级时间戳。
                for (w in line.words) sb.append(wordStamp(w.beginMs)).append(w.text)
            }
            sb.append('\n')
        }
        return sb.toString()
    }

    /** 标签值安全化：换行换成空格（免撑破单行）、`]` 换成 `)`（免提前闭合标签），并 trim。 */
    private fun tagSafe(s: String): String = s.replace('\n', ' ').replace('\r', ' ').replace(']', ')').trim()

    fun format(axis: ManualAxis): String {
        val sb = StringBuilder()
        sb.append("[ti:").append(tagSafe(axis.title)).append("]\n")
        sb.append("[ar:").append(tagSafe(axis.artist)).append("]\n")
        sb.append("[by:").append(tagSafe("词屿 · 打轴器")).append("]\n")
        if (axis.durationMs > 0) sb.append("[length:").append(lengthValue(axis.durationMs)).append("]\n")
        for (line in axis.lines) {
            sb.append(stamp(line.beginMs)).append(line.text.replace('\n', ' ')).append('\n')
        }
        return sb.toString()
    }

    /** LRC `length` 标签格式：`mm:ss.xx`。 */
    fun lengthValue(ms: Long): String {
        val t = if (ms < 0) 0L else ms
        // Minutes are not capped at 59, and hundredths are truncated rather than rounded: 83_456
        // ms gives m=1, s=23, c=45, so 01:23.45, and 999 ms gives 00:00.99.
        val m = t / 60_000; val s = (t % 60_000) / 1000; val c = (t % 1000) / 10
        return "%02d:%02d.%02d".format(m, s, c)
    }

    fun stamp(ms: Long): String {
        val t = if (ms < 0) 0L else ms
        val m = t / 60_000; val s = (t % 60_000) / 1000; val c = (t % 1000) / 10
        return "[%02d:%02d.%02d]".format(m, s, c)
    }

    /** 逐字词级时间戳 `<mm:ss.xx>`（逐字/增强 LRC 的字级标签）。 */
    fun wordStamp(ms: Long): String {
        val t = if (ms < 0) 0L else ms
        val m = t / 60_000; val s = (t % 60_000) / 1000; val c = (t % 1000) / 10
        return "<%02d:%02d.%02d>".format(m, s, c)
    }
}
