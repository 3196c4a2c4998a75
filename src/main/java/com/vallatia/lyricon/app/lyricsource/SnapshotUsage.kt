package com.vallatia.lyricon.app.lyricsource

import android.content.Context

/** 读取"最近在用来源"快照。 */
internal suspend fun snapshotUsage(context: Context): Map<String, SourceUsage.Entry> = SourceUsage.snapshot(context)
