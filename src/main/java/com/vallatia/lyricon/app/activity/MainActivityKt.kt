package com.vallatia.lyricon.app.activity

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.vallatia.lyricon.app.live.MediaSessions
import com.vallatia.lyricon.app.live.NowPlaying
import com.vallatia.lyricon.app.live.NowPlayingReader
import com.vallatia.lyricon.axis.core.LyricPlaceholder
import com.vallatia.lyricon.axis.ui.AxisApp
import com.vallatia.lyricon.axis.ui.LiveState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AXIS home: shows the AXIS canvas with the current track. [content] runs on back and is handed to the canvas.
 */
@Composable
private fun AxisHomeScreen(content: () -> Unit) {
    val context = LocalContext.current
    // Media session snapshot merged with a one-shot read: the snapshot wins, the longer duration
    // is kept and the cover tag comes from the read.
    val resolveNowPlaying: () -> NowPlaying? = remember(context) {
        {
            // A failure in either source becomes null, so the other source can still supply the
            // track.
            val saved = runCatching { MediaSessions.snapshot(context) }.getOrNull()?.takeIf { it.hasTrack }
            val read = runCatching { NowPlayingReader.read(context) }.getOrNull()?.takeIf { it.hasTrack }
            val best = if (saved != null && read != null)
                // For example, a snapshot at 180000 ms and a read at 183500 ms give 183500 ms,
                // with every other field from the snapshot.
                saved.copy(durationMs = maxOf(saved.durationMs, read.durationMs), coverTag = read.coverTag)
            else saved ?: read
            best
        }
    }
    // Resolved once per composition, so the title, artist and duration stay as first read, while
    // liveState re-resolves on every call.
    val axis = remember { resolveNowPlaying() }
    // 通知使用权授权状态
    var granted by remember { mutableStateOf(MediaSessions.isEnabled(context)) }
    // 已授权就重新绑定媒体会话；没授权就在后台请求授权，仍没有权限时首次给一次提示。
    LaunchedEffect(Unit) {
        if (granted) {
            MediaSessions.requestRebind(context)
        } else {
            granted = withContext(Dispatchers.IO) { MediaSessions.requestAccess(context) }
        }
        // Checked after the request, so the hint only appears when access is still missing.
        if (!granted) {
            val sp = context.getSharedPreferences("axis_media_hint", 0)
            if (!sp.getBoolean("shown", false)) {
                // The flag is written before the toast, so the hint shows at most once for this
                // preferences file.
                sp.edit().putBoolean("shown", true).apply()
                Toast.makeText(context, "打轴现在从系统媒体库读歌，需要在系统设置里给词岛「通知使用权」", Toast.LENGTH_LONG).show()
            }
        }
    }
    // Back is always intercepted and hands control to content.
    BackHandler(enabled = true) { content() }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val title = axis?.title ?: ""
        val artist = axis?.artist ?: ""
        // With no track, the canvas gets empty strings and a zero duration.
        val durationMs = axis?.durationMs ?: 0L
        // Live progress / play state; lyrics count as present when either line is real or the
        // provider is the playing app itself.
        val liveState: () -> LiveState? = remember(resolveNowPlaying) {
            {
                // Null when neither source has a track.
                resolveNowPlaying()?.let { p ->
                    LiveState(
                        p.positionMs,
                        p.playing,
                        p.durationMs,
                        !LyricPlaceholder.isPlaceholder(p.lyric) ||
                            !LyricPlaceholder.isPlaceholder(p.next) ||
                            (!p.providerPlayerPackage.isBlank() && p.providerPlayerPackage == p.packageName),
                    )
                }
            }
        }
        // Sends a transport/seek command to the axis side via the system UI process.
        val onCommand: (String, Long) -> Unit = remember(context) {
            { cmd, arg ->
                runCatching {
                    val intent = Intent("io.github.exampledev.chidao.AXIS_MEDIA")
                        .setPackage("com.android.systemui")
                        .putExtra("cmd", cmd)
                        .putExtra("arg", arg)
                    // A failed send is swallowed, so the command is dropped silently.
                    context.sendBroadcast(intent)
                }
            }
        }
        // Best-effort cover file for the current playing session.
        val coverFile: () -> File? = remember(context) {
            {
                // Reads again on each call instead of using the merged result, and any failure
                // gives no cover.
                runCatching { NowPlayingReader.coverFile(context, NowPlayingReader.read(context)) }.getOrNull()
            }
        }
        AxisApp(content, title, artist, durationMs, liveState, onCommand, coverFile)
    }
}
