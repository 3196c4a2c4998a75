/*
 * Turns listening history into summary figures (play count, distinct songs, listened time, active
 * days and top-N rankings) for a window of the last 7 days, the last 30 days or all time. One path
 * counts raw ListenRecord entries. The other combines per-day DailyStat rows and RecordTotals with
 * a baseline built from every record. That baseline always supplies uniqueSongs and topSources,
 * and supplies the rankings whenever the daily rows yield none. The display helpers turn a range
 * flag into a label and the total duration into text.
 */
package com.vallatia.lyricon.app.live

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 聚合结果：播放次数、唯一歌曲、累计聆听时长、活跃天数，
 * 以及三组前 N 排行（歌手 / 歌曲 / 来源应用）。
 */
data class ListenStats(
    val label: String,
    val playCount: Int,
    val uniqueSongs: Int,
    val totalMs: Long,
    val activeDays: Int,
    val topArtists: List<Pair<String, Int>>,
    val topSongs: List<Pair<String, Int>>,
    val topSources: List<Pair<String, Int>>,
) {

    /**
     * Whole minutes are truncated. For example, 5_400_000 ms is 90 minutes, which gives 1 hour and
     * 30 minutes. 30_000 ms gives 0 minutes, and zero or negative totals show a dash.
     */
    val totalLabel: String
        get() {
            if (totalMs <= 0L) return "—"
            val totalMinutes = totalMs / 60_000
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            return when {
                hours > 0 -> "$hours 小时 $minutes 分"
                else -> "$minutes 分钟"
            }
        }

    /**
     * These flag values match the literal 0 and 1 checked in the record-based build, so any other
     * value means all time there.
     */
    companion object {
        const val RANGE_WEEK = 0
        const val RANGE_MONTH = 1
        const val RANGE_ALL = 2

        /** 用日聚合数据和累计总数计算统计结果，唯一歌曲数与来源排行取自明细记录。 */
        fun build(
            daily: List<DailyStat>,
            totals: RecordTotals,
            ticks: List<ListenRecord>,
            rangeFlag: Int,
        ): ListenStats {
            // 先用全部明细记录算出基准结果；日聚合数据得出的排行为空时回退到基准结果的排行。
            val baseline = build(ticks, RANGE_ALL)
            if (rangeFlag == RANGE_ALL) {
                // Each daily row names one top artist, so this ranks artists by the number of days
                // they topped, not by plays. Ties keep first-seen order because the sort is
                // stable.
                val artists = daily
                    .filter { it.topArtist.isNotBlank() }
                    .groupingBy { it.topArtist }.eachCount()
                    .entries.sortedByDescending { it.value }.take(5)
                    .map { Pair(it.key, it.value) }
                val songs = daily
                    .filter { it.topSong.isNotBlank() }
                    .groupingBy { it.topSong }.eachCount()
                    .entries.sortedByDescending { it.value }.take(5)
                    .map { Pair(it.key, it.value) }
                return baseline.copy(
                    label = rangeLabel(RANGE_ALL),
                    playCount = totals.totalCount.toInt(),
                    totalMs = totals.totalListenedMs,
                    activeDays = totals.totalDays.toInt(),
                    topArtists = artists.ifEmpty { baseline.topArtists },
                    topSongs = songs.ifEmpty { baseline.topSongs },
                )
            }
            // Every flag other than RANGE_WEEK, RANGE_ALL included, takes the 30-day window here.
            // Zero-padded yyyy-MM-dd keys sort as dates, so the string comparison below is
            // chronological.
            val cutoff = dayKeyOf(
                System.currentTimeMillis() - (if (rangeFlag == RANGE_WEEK) 7L * 86_400_000 else 30L * 86_400_000),
            )
            // The cutoff day itself is kept, so a week window spans the cutoff day through today.
            val inRange = daily.filter { it.day >= cutoff }
            val artists = inRange.filter { it.topArtist.isNotBlank() }
                .groupingBy { it.topArtist }.eachCount()
                .entries.sortedByDescending { it.value }.take(5)
                .map { Pair(it.key, it.value) }
            val songs = inRange.filter { it.topSong.isNotBlank() }
                .groupingBy { it.topSong }.eachCount()
                .entries.sortedByDescending { it.value }.take(5)
                .map { Pair(it.key, it.value) }
            // uniqueSongs and topSources stay from the all-records baseline whatever the range.
            return baseline.copy(
                label = rangeLabel(rangeFlag),
                playCount = inRange.sumOf { it.count },
                totalMs = inRange.sumOf { it.ms },
                activeDays = inRange.count { it.count > 0 || it.ms > 0 },
                topArtists = artists.ifEmpty { baseline.topArtists },
                topSongs = songs.ifEmpty { baseline.topSongs },
            )
        }

        fun rangeLabel(flag: Int): String = when (flag) {
            RANGE_WEEK -> "最近 7 天"
            RANGE_MONTH -> "最近 30 天"
            else -> "全部"
        }

        /**
         * A new formatter is made per call in the default locale, so day keys follow the device's
         * time zone.
         */
        private fun dayKeyOf(ts: Long): String =
            java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                .format(java.util.Date(ts))

        fun build(records: List<ListenRecord>, rangeFlag: Int): ListenStats {
            val now = System.currentTimeMillis()
            // Unknown flags give a start of 0, which keeps every record.
            val windowStart: Long = when (rangeFlag) {
                0 -> now - 7L * 86_400_000
                1 -> now - 30L * 86_400_000
                else -> 0L
            }
            val inRange = records.filter { it.time >= windowStart }

            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Active days is the count of distinct local calendar dates among the kept records.
            val activeDays = inRange.map { fmt.format(Date(it.time)) }.toSet().size

            val topArtists = inRange
                .filter { it.artist.isNotBlank() }
                .groupingBy { it.artist }.eachCount()
                .entries.sortedByDescending { it.value }
                .take(5)
                .map { Pair(it.key, it.value) }

            // Unlike artists, blank titles are not filtered out, so they can form their own entry.
            val topSongs = inRange
                .groupingBy { it.title }.eachCount()
                .entries.sortedByDescending { it.value }
                .take(5)
                .map { Pair(it.key, it.value) }

            // Records are grouped by display label, so packages sharing a label merge, and only
            // the top three are kept.
            val topSources = inRange
                .filter { it.packageName.isNotBlank() }
                .groupingBy { ListenRecordsStore.appLabel(it.packageName) }.eachCount()
                .entries.sortedByDescending { it.value }
                .take(3)
                .map { Pair(it.key, it.value) }

            return ListenStats(
                label = rangeLabel(rangeFlag),
                playCount = inRange.size,
                uniqueSongs = inRange.map { it.title }.toSet().size,
                totalMs = inRange.sumOf { it.listenedMs },
                activeDays = activeDays,
                topArtists = topArtists,
                topSongs = topSongs,
                topSources = topSources,
            )
        }
    }
}
