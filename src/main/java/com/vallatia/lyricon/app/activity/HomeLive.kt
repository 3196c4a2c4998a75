package com.vallatia.lyricon.app.activity

import com.vallatia.lyricon.app.live.DailyStat
import com.vallatia.lyricon.app.live.ListenRecord
import com.vallatia.lyricon.app.live.NowPlaying
import com.vallatia.lyricon.app.live.RecordTotals

/**
 * 音乐看板的实时数据快照：当前播放 + 最近记录 + 聚合统计。
 */
data class HomeLive(
    val now: NowPlaying,
    val records: List<ListenRecord>,
    val daily: List<DailyStat> = emptyList(),
    val totals: RecordTotals = RecordTotals.EMPTY
)
