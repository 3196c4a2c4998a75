/*
 * Scores a lyric document against the track length and returns a Report with score, timing level
 * and a short note. rank picks the level from word or line times, takes the last timestamp to get
 * end coverage, then adds four parts: line count up to 30, level up to 20, coverage up to 30 and
 * ordering up to 20. The sum is clamped to 0..100. timelineIssues counts out-of-order timestamps,
 * and fmt renders mm:ss for the note.
 */
package com.vallatia.lyricon.axis.core

/**
 * 歌词质量的"纯客观"评估。
 *
 * 只量化可验证的客观指标：是否有逐字/行时间、时间轴是否覆盖到歌尾、有几处倒序、
 * 行数是否合理。输出：分值 + 等级 + 一行短结论。
 */
object LyricRanker {

    enum class Level(val label: String) {
        WORD_SYNC("逐字轴"),
        LINE_TIME("行时间"),
        TEXT_ONLY("仅文本")
    }

    data class Report(
        val score: Int,           // 0..100
        val level: Level,
        val coverage: Float,      // 末行时间 / 全长 (0..1.2)
        val lineCount: Int,
        val timedCount: Int,
        val lastMs: Long,
        val note: String          // 短结论
    ) {
        val badge: String get() = "${level.label} · $score%"
        /** 可直接保存：需有时间信息且分值不低于 55。 */
        val canDirectSave: Boolean get() = level != Level.TEXT_ONLY && score >= 55
    }

    fun rank(doc: LyricDoc?, durationMs: Long): Report {
        if (doc == null || doc.lines.isEmpty()) {
            return Report(0, Level.TEXT_ONLY, 0f, 0, 0, 0L, "没取到歌词")
        }
        val lineCount = doc.lines.size
        val lineTimed = doc.lineTimes?.count { it != null } ?: 0

        // Word level needs both the flag and non-null wordTimes; otherwise one non-null line time
        // is enough for LINE_TIME.
        val level = when {
            doc.hasWordSync && doc.wordTimes != null -> Level.WORD_SYNC
            lineTimed > 0 -> Level.LINE_TIME
            else -> Level.TEXT_ONLY
        }

        // 有效末行时间：优先看逐字轴，其次整行
        val lastMs = when (level) {
            // Takes the last non-null word time in document order, not the largest one.
            Level.WORD_SYNC -> doc.wordTimes?.flatMap { it.orEmpty().filterNotNull() }?.lastOrNull() ?: 0L
            Level.LINE_TIME -> doc.lineTimes?.filterNotNull()?.lastOrNull() ?: 0L
            Level.TEXT_ONLY -> 0L
        }
        // Example: last 200000 ms of 240000 ms gives 0.833.
        val coverage = if (durationMs > 0 && lastMs > 0)
            (lastMs.toFloat() / durationMs).coerceIn(0f, 1.2f) else 0f

        // ── 打分 ────────────────────────────────────
        var score = 0
        // 行数：≥ 8 行拿满
        score += (if (lineCount >= 8) 30 else (30 * lineCount / 8).coerceAtLeast(0))
        // 时间轴等级
        score += when (level) {
            Level.WORD_SYNC -> 20
            Level.LINE_TIME -> 12
            Level.TEXT_ONLY -> 0
        }
        // 覆盖歌尾：≥ 0.85 满分 30；0.6..0.85 部分；< 0.6 直接 0 分附带警告
        score += when {
            durationMs <= 0    -> 15    // 没拿到全长，给一半底分
            coverage >= 0.85f  -> 30
            // Example: coverage 0.75 gives 0.15/0.25*30 = 18.
            coverage >= 0.60f  -> ((coverage - 0.60f) / 0.25f * 30f).toInt()
            else               -> 0
        }
        // 倒序检查：无倒序 20；倒序不超过行数的十分之一 12；否则 5；仅文本 0
        val reversals = if (level == Level.TEXT_ONLY) 0 else timelineIssues(doc)
        val orderScore = when {
            level == Level.TEXT_ONLY -> 0
            reversals == 0 -> 20
            // Example: 2 reversals in 20 lines gives 20 <= 20, so 12.
            reversals * 10 <= lineCount -> 12
            else -> 5
        }
        score += orderScore

        // 结论
        val sb = StringBuilder()
        // Only one of the text-only, short-ending or few-lines messages is chosen; a reversal
        // message may follow it.
        if (level == Level.TEXT_ONLY) sb.append("只有文本、没有时间，得手打")
        else if (durationMs > 0 && coverage < 0.60f) {
            if (sb.isNotEmpty()) sb.append("；")
            sb.append("末行 ${fmt(lastMs)} / 全长 ${fmt(durationMs)}，疑似少了结尾")
        } else if (lineCount < 8) {
            if (sb.isNotEmpty()) sb.append("；")
            sb.append("只有 $lineCount 句，词太少")
        }
        if (reversals > 0 && level != Level.TEXT_ONLY) {
            if (sb.isNotEmpty()) sb.append("；")
            sb.append("时间轴有 $reversals 处倒序或重复")
        }
        return Report(
            score = score.coerceIn(0, 100),
            level = level,
            coverage = coverage,
            lineCount = lineCount,
            timedCount = lineTimed,
            lastMs = lastMs,
            note = sb.toString()
        )
    }

    private fun timelineIssues(doc: LyricDoc): Int {
        val times = if (doc.hasWordSync && doc.wordTimes != null)
            // Each line contributes its first non-null word time, or null if it has none.
            doc.lines.indices.map { doc.wordTimes?.getOrNull(it)?.firstOrNull { t -> t != null } }
        else doc.lineTimes ?: emptyList()
        var bad = 0
        var prev = -1L
        times.forEach { t ->
            if (t != null) {
                // Equal times also count; null entries are skipped without resetting prev.
                if (t <= prev) bad++
                prev = t
            }
        }
        return bad
    }

    private fun fmt(ms: Long): String {
        // Negative input clamps to 0; 125000 ms gives "02:05".
        val s = (ms / 1000).coerceAtLeast(0)
        return String.format("%02d:%02d", s / 60, s % 60)
    }
}
