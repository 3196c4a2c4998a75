/*
 * The themed home layouts (HomeThemesKt): a skin with its own layout (vinyl deck, mist, cyber
 * dash, lyric, board, art) replaces the classic section list with this page. The checkout names it
 * (ThemedHome, seekTo, the board progress handlers) but lacks it; it is written from those callers
 * and the skins' colours: a header with the module state, the now-playing island (a tap opens the
 * listen records), the board skin's seekable progress bar, and the entry tiles.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.live.MediaSessions
import com.vallatia.lyricon.app.live.NowPlayingReader
import kotlinx.coroutines.delay

/** Seeks the current track to [fraction] of [total] ms (the board skin's progress bar). */
fun seekTo(total: Long, context: Context, fraction: Float) {
    MediaSessions.control(context, "seek_to", (total * fraction.coerceIn(0f, 1f)).toLong())
}

/**
 * The home page in the skin's own layout. The eight callbacks open, in order: the axis page, the
 * super island settings, the status-bar lyric settings, the lyric sources, the store, About, the
 * advanced settings and the listen records.
 */
@Composable
fun ThemedHome(
    skin: HomeSkin,
    skinIndex: Int,
    moduleActive: Boolean,
    onOpenStyle: () -> Unit,
    onOpenApps: () -> Unit,
    onOpenLyric: () -> Unit,
    onOpenIsland: () -> Unit,
    onOpenBackup: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenLog: () -> Unit,
    onOpenPreview: () -> Unit,
) {
    val context = LocalContext.current
    var now by remember { mutableStateOf(NowPlayingReader.read(context)) }
    LaunchedEffect(Unit) {
        while (true) {
            now = NowPlayingReader.read(context)
            delay(500)
        }
    }
    val cardShape = RoundedCornerShape(if (skin.layout == HomeSkins.LAYOUT_BOARD) 14.dp else 22.dp)
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Header: the app, the skin, the module state.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("词岛", color = skin.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                Text(skin.name, color = skin.textSecondary, fontSize = 13.sp)
            }
            Text(
                if (moduleActive) "模块已激活" else "模块未激活",
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background((if (moduleActive) skin.accent else skin.textSecondary).copy(alpha = 0.18f))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = if (moduleActive) skin.accent else skin.textSecondary,
                fontSize = 12.sp,
            )
        }
        // The island: cover, the current line and the track; a tap opens the listen records.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(cardShape)
                .background(skin.islandBg)
                .border(1.dp, skin.accent.copy(alpha = 0.4f), cardShape)
                .clickable(onClick = onOpenPreview)
                .padding(14.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val coverShape = if (skin.layout == HomeSkins.LAYOUT_DECK) CircleShape else RoundedCornerShape(12.dp)
                CoverTile(now, if (skin.layout == HomeSkins.LAYOUT_DECK) 64.dp else 48.dp, coverShape, "♪", 20.sp, skin)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        NowPlayingReader.mainLine(now),
                        color = skin.islandLyric,
                        fontSize = if (skin.layout == HomeSkins.LAYOUT_LYRIC) 22.sp else 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = if (skin.layout == HomeSkins.LAYOUT_LYRIC) 3 else 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(NowPlayingReader.subLine(now), color = skin.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            if (skin.layout == HomeSkins.LAYOUT_BOARD) {
                Spacer(Modifier.height(12.dp))
                BoardProgress(skin, now.positionMs, now.durationMs, context)
            }
            Spacer(Modifier.height(8.dp))
            Text(
                if (now.hasTrack) (if (now.playing) "正在播放 · 听歌记录 ›" else "已暂停 · 听歌记录 ›") else "未在播放 · 听歌记录 ›",
                color = skin.accent,
                fontSize = 11.sp,
            )
        }
        // The entry tiles, two per row.
        val tiles = listOf(
            "歌词打轴" to onOpenStyle,
            "超级岛" to onOpenApps,
            "状态栏歌词" to onOpenLyric,
            "歌词源" to onOpenIsland,
            "歌词源商店" to onOpenBackup,
            "关于" to onOpenAbout,
            "更多设置" to onOpenLog,
            "听歌记录" to onOpenPreview,
        )
        for (row in tiles.chunked(2)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                for ((label, open) in row) {
                    Box(
                        Modifier
                            .weight(1f)
                            .clip(cardShape)
                            .background(skin.cardBg)
                            .border(1.dp, skin.cardBorder, cardShape)
                            .clickable(onClick = open)
                            .padding(vertical = 18.dp, horizontal = 14.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(Modifier.padding(end = 10.dp).clip(CircleShape).background(skin.chipFor(label)).padding(5.dp))
                            Text(label, color = skin.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(72.dp))
    }
}

/**
 * The board skin's progress bar: it follows the track, a tap seeks to the tapped point and a drag
 * seeks on release (BoardProgressDragHandler, BoardProgressGestureHandler).
 */
@Composable
private fun BoardProgress(skin: HomeSkin, positionMs: Long, durationMs: Long, context: Context) {
    val dragging = remember { mutableStateOf(false) }
    val dragFrac = remember { mutableStateOf(0f) }
    val live = if (durationMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
    val shown = if (dragging.value) dragFrac.value else live
    Box(
        Modifier
            .fillMaxWidth()
            .height(18.dp)
            .pointerInput(durationMs, BoardProgressDragHandler(durationMs, dragFrac, context))
            .pointerInput(durationMs, BoardProgressGestureHandler(durationMs, dragging, dragFrac, context)),
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(skin.textSecondary.copy(alpha = 0.3f)))
        Box(Modifier.fillMaxWidth(shown).height(4.dp).clip(RoundedCornerShape(2.dp)).background(skin.accent))
    }
    Row(Modifier.fillMaxWidth()) {
        Text(formatMs(if (dragging.value) (dragFrac.value * durationMs).toLong() else positionMs), color = skin.textSecondary, fontSize = 10.sp)
        Spacer(Modifier.weight(1f))
        Text(formatMs(durationMs), color = skin.textSecondary, fontSize = 10.sp)
    }
}

private fun formatMs(ms: Long): String {
    val s = (ms / 1000).coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}
