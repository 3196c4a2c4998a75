package com.vallatia.lyricon.app.lyricsource

import android.content.Context

import androidx.compose.runtime.MutableState

/** 单次扫描歌词来源,返回扫描报告。 */
internal suspend fun scanSources(context: Context, diagOn: MutableState<Boolean>) =
    LyricSourceScanner.scanReport(context, fullDiag = diagOn.value)
