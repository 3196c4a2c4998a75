package com.vallatia.lyricon.app.lyricsource

import android.content.Context

/** 记录之后重新读一份 usage 快照(跟 snapshotUsage 同义)。 */
internal suspend fun snapshotUsageForRecord(context: Context): Map<String, SourceUsage.Entry> = SourceUsage.snapshot(context)
