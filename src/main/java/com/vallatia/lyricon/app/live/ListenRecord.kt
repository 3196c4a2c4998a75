package com.vallatia.lyricon.app.live

/** 一次听歌记录（歌曲 + 听了多久） */
data class ListenRecord(
    val title: String,
    val artist: String,
    val packageName: String,
    val time: Long,       // 记录时刻（时间线显示、排序用）
    val lastTime: Long,   // 最近一次播放的时刻（合并去重时间窗口用）
    val listenedMs: Long, // 这首歌累计听了多久（听的时长，非进度）
    val durationMs: Long, // 这首歌总时长
    val cover: String = "", // 封面文件名，空=无封面记录
)
