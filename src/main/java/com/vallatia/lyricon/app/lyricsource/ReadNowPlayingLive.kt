package com.vallatia.lyricon.app.lyricsource

import android.content.Context

import com.vallatia.lyricon.app.live.NowPlayingReader

/** 读当前播放状态。 */
internal suspend fun readNowPlayingLive(context: Context) = NowPlayingReader.read(context)
