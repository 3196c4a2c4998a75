/*
 * Compose screens for a lyric timing tool, all driven by one shared AxisState. AxisApp builds that
 * state from the song's title, artist and duration and shows one screen per state.route; screens
 * move between each other by assigning state.route or calling state.back(), and the system back
 * key does the same until Home, where it closes the tool. PlayerTicker moves the clock only while
 * the Tap screen is showing. Library lists and counts are cached with remember keyed on
 * state.recentStamp, so code that changes the stored axes must bump that stamp for them to be
 * re-read. Some fixed bits of UI are compiled-form composables reached through the singletons
 * helper.
 */
package com.vallatia.lyricon.axis.ui

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.axis.api.ManualAxisApi
import com.vallatia.lyricon.axis.core.AxisIndexEntry
import com.vallatia.lyricon.axis.core.AxisTokenizer
import com.vallatia.lyricon.axis.core.AxisValidator
import com.vallatia.lyricon.axis.core.ManualAxis
import com.vallatia.lyricon.axis.core.ManualAxisResolver
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ==================== 时间格式 ====================

/** "mm:ss"; negative times read as 0, minutes don't wrap into hours. */
fun mmss(ms: Long): String {
    // Negative input is clamped to 0 first, then cut to whole seconds; minutes keep growing past
    // 59. For example 125_900 gives 125 s and "02:05", and 3_600_000 gives "60:00".
    val s = ms.coerceAtLeast(0) / 1000
    return "%02d:%02d".format(s / 60, s % 60)
}

/**
 * Without its own JVM name this extension would compile to the same static mmss(long) as the
 * function above and clash with it.
 */
@JvmName("mmssOf")
fun Long.mmss(): String = mmss(this)

/** "mm:ss.cc" (centiseconds, truncated). */
fun mmssCentis(ms: Long): String {
    // Minutes, seconds and centiseconds each come from the clamped milliseconds by truncating
    // division. For example 83_456 gives 1 minute, 23_456 / 1000 = 23 seconds and 456 / 10 = 45,
    // so "01:23.45".
    val t = ms.coerceAtLeast(0)
    return "%02d:%02d.%02d".format(t / 60_000, t % 60_000 / 1000, t % 1000 / 10)
}

// This file's composables in compiled form (ComposableSingletons$ScreensKt.java): the duration
// label, the paste hints and the "nothing ticked" hint. Every composable lambda below captures
// something, so the Compose compiler makes no class of that name itself.
private val singletons get() = `ComposableSingletons$ScreensKt`.INSTANCE

/** Runs one of those compiled-form composables here. */
@Composable
private fun Singleton(body: Function2<Composer, Int, Any?>) = body.invoke(currentComposer, 0)

/** The same for one that runs inside a Column. */
@Composable
private fun ColumnScope.ColumnSingleton(body: Function3<ColumnScope, Composer, Int, Any?>) = body.invoke(this, currentComposer, 0)

/**
 * Every message in this file goes out as a short toast through this helper.
 */
private fun toast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

// ==================== 入口 ====================

/**
 * The timing tool: one screen per [Route], back walks the routes ([AxisState.back]) and leaves
 * through [onClose] at Home. [liveState], [onCommand] and [coverFile] link it to the real player
 * (the main app's axis page); without them it runs its own clock.
 */
@Composable
fun AxisApp(
    onClose: () -> Unit,
    title: String,
    artist: String,
    durationMs: Long,
    liveState: (() -> LiveState?)? = null,
    onCommand: ((String, Long) -> Unit)? = null,
    coverFile: (() -> File?)? = null,
) {
    // The state is rebuilt only when title, artist or duration changes. A new song therefore
    // starts fresh at whatever route AxisState begins on, with a new draft, while recompositions
    // for the same song keep everything.
    val state = remember(title, artist, durationMs) { AxisState(title, artist, durationMs) }
    // The player links can be new lambdas on every composition; the state always holds the latest.
    SideEffect { state.bindLiveState(liveState, onCommand, coverFile) }
    // At Home back leaves through onClose; on every other route it hands the step to state.back().
    BackHandler { if (state.route == Route.Home) onClose() else state.back() }
    // This is called on every route, but the ticker only does work while the route is Tap.
    PlayerTicker(state)
    when (state.route) {
        Route.Home -> HomeScreen(state, onClose)
        Route.Search -> SearchScreen(state)
        Route.Paste -> PasteScreen(state)
        Route.Review -> ReviewScreen(state)
        Route.Tap -> TapScreen(state)
        Route.Proofread -> ProofreadScreen(state)
        Route.Save -> SaveScreen(state)
        Route.Transfer -> TransferScreen(state)
        Route.Library -> LibraryScreen(state)
    }
}

/**
 * While tapping: follows the player when asked to (and it is there), re-reads it and the cover
 * about once a second, and moves [AxisState.tick] (the clock the screen shows) every 100 ms. It
 * runs on the main thread's clock and stops with the Tap screen.
 */
@Composable
private fun PlayerTicker(state: AxisState) {
    // Because tapping is a key of the effect, leaving Tap cancels the loop and entering Tap starts
    // it again from scratch.
    val tapping = state.route == Route.Tap
    LaunchedEffect(state, tapping) {
        if (!tapping) return@LaunchedEffect
        // This keeps the player reads and the writes to state on the main thread.
        withContext(Dispatchers.Main) {
            state.refreshCover()
            // Starting from 0 makes the first pass sync at once, since elapsedRealtime counts from
            // boot.
            var lastSync = 0L
            while (true) {
                val now = SystemClock.elapsedRealtime()
                // The loop steps every 100 ms but talks to the player only when a second has
                // passed, so about one pass in ten syncs.
                if (now - lastSync >= 1000) {
                    // When followIntent is set, each sync calls startFollowing again; otherwise it
                    // only pulls the player's state.
                    if (state.followIntent) state.startFollowing() else state.syncFromPlayer()
                    state.refreshCover()
                    lastSync = now
                }
                // The Tap screen reads tick, so this write recomposes it about ten times a second.
                state.tick = state.positionMs()
                delay(100)
            }
        }
    }
}

// ==================== 小部件 ====================

/** A one-box text field; [label] is its placeholder and its name for accessibility. */
@Composable
private fun AxisField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    singleLine: Boolean = true,
    placeholder: Function2<Composer, Int, Any?>? = null,
) {
    // The label also becomes the field's content description, so screen readers name the field
    // even after text is typed.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth().semantics { contentDescription = label },
        singleLine = singleLine,
        textStyle = TextStyle(color = AxisColors.textPrimary, fontSize = Font.Body),
        cursorBrush = SolidColor(AxisColors.primary),
        decorationBox = { inner ->
            Box(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(Dim.RChip))
                    .background(AxisColors.buttonGhost)
                    .padding(horizontal = Dim.S4, vertical = Dim.S3),
            ) {
                // A compiled-form placeholder takes the place of the label text; either one shows
                // only while the value is empty. inner() is drawn after them, so the cursor and
                // the text sit on top.
                if (value.isEmpty() && placeholder != null) Singleton(placeholder)
                else if (value.isEmpty()) Text(label, color = AxisColors.textSecondary, fontSize = Font.Body)
                inner()
            }
        },
    )
}

@Composable
private fun Caption(text: String, color: androidx.compose.ui.graphics.Color = AxisColors.textSecondary) {
    // Blank text draws nothing, so callers can pass empty messages such as upgradeMsg or
    // searchError without checking them first.
    if (text.isNotBlank()) Text(text, color = color, fontSize = Font.Label, modifier = Modifier.padding(vertical = Dim.S1))
}

/** A scrolling page body with the page paddings. */
@Composable
private fun Page(content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding, so the paddings scroll with the content and are not
    // fixed to the viewport.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = Dim.PadPageH, vertical = Dim.S3),
        verticalArrangement = Arrangement.spacedBy(Dim.S4),
        content = content,
    )
}

// ==================== Home ====================

@Composable
private fun HomeScreen(state: AxisState, onClose: () -> Unit) {
    val context = LocalContext.current
    // A null uri means the picker was cancelled and nothing happens; a false result from
    // importLocalFile means no lyrics were read, and the user gets a toast.
    val importFile = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null && !state.importLocalFile(context, uri)) toast(context, "这个文件里没读到歌词")
    }
    // Both lookups stay cached until recentStamp changes, so deleting or saving an axis elsewhere
    // must bump the stamp for these to refresh.
    val recent = remember(state.recentStamp) { ManualAxisResolver.recent(context, 3) }
    val count = remember(state.recentStamp) { ManualAxisApi.summary(context) }
    AxisScreen(title = "打轴", subtitle = state.sourceLabel, onBack = onClose) {
        Page {
            AxisCard {
                SectionLabel("这首歌")
                AxisField(state.title, { state.updateIdentity(newTitle = it) }, "歌名")
                Spacer(Modifier.height(Dim.S2))
                AxisField(state.artist, { state.updateIdentity(newArtist = it) }, "歌手")
                Spacer(Modifier.height(Dim.S2))
                // This is the compiled-form label that sits in front of the duration value.
                Singleton(singletons.`getLambda$1899664878$axis`())
                // A duration of 0 or less is shown as unknown rather than as "00:00".
                Text(if (state.durationMs > 0) state.durationMs.mmss() else "未知", color = AxisColors.textPrimary, fontSize = Font.Body)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(Dim.S4)) {
                // The search keyword is seeded from the current title before the route changes, so
                // the Search screen opens with it.
                EntryCard("在线搜词", "网易云、QQ 音乐", Modifier.weight(1f)) { state.keyword = state.title; state.route = Route.Search }
                EntryCard("粘贴歌词", "一行一句粘进来", Modifier.weight(1f)) { state.route = Route.Paste }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(Dim.S4)) {
                // Any file type can be picked; importLocalFile decides whether it holds lyrics.
                EntryCard("导入本地文件", "LRC 或纯文本", Modifier.weight(1f)) { importFile.launch(arrayOf("*/*")) }
                EntryCard("已存的轴", "共 $count 条", Modifier.weight(1f)) { state.route = Route.Library }
            }
            EntryCard("备份与恢复", "全部导出成 zip，或导入 zip / 单个轴") { state.route = Route.Transfer }
            if (recent.isNotEmpty()) {
                SectionLabel("最近")
                SettingCard {
                    recent.forEachIndexed { i, e ->
                        SettingValueRow(e.title, "${e.artist} · ${e.lineCount} 句", e.durationMs.mmss(), showDivider = i < recent.size - 1) {
                            if (!state.openSaved(context, e)) toast(context, "这条轴读不出来了")
                        }
                    }
                }
            }
            AxisSettings(state)
        }
    }
}

/** 打轴设置: tap mode, lead, offset (which rows go in is set on the Proofread screen). */
@Composable
private fun AxisSettings(state: AxisState) {
    // These lists fix the choices. indexOf returns -1 for a stored value outside them (a lead of
    // 50, say), and that -1 is passed on as selectedIndex.
    val leads = listOf(0, 20, 40, 60, 80, 120)
    val offsets = listOf(-200, -100, 0, 100, 200)
    SectionLabel("打轴设置")
    SettingCard {
        // The selected index is the enum ordinal, and TapMode.entries[it] maps a pick back, so the
        // option labels must stay in TapMode's declaration order.
        SettingChoiceRow(
            title = "敲击方式",
            description = "逐字：每字敲一下；逐行：每句敲一下",
            options = listOf("逐字", "逐行"),
            selectedIndex = state.tapMode.ordinal,
        ) { state.tapMode = TapMode.entries[it] }
        SettingDropdownRow(
            title = "提前量",
            description = "每句第一下敲击往前挪，抵掉手的反应时间",
            options = leads.map { "$it ms" },
            selectedIndex = leads.indexOf(state.leadMs),
        ) { state.leadMs = leads[it] }
        SettingChoiceRow(
            title = "整体偏移",
            description = "存进轴里，显示时整体挪动",
            options = offsets.map { if (it > 0) "+$it" else "$it" },
            selectedIndex = offsets.indexOf(state.offsetMs),
            showDivider = false,
        ) { state.offsetMs = offsets[it] }
    }
}

// ==================== Search ====================

@Composable
private fun SearchScreen(state: AxisState) {
    // Work launched in this scope is cancelled when the Search screen leaves the composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    AxisScreen(title = "在线搜词", subtitle = state.sourceLabel, onBack = state::back) {
        Column(Modifier.fillMaxSize().padding(horizontal = Dim.PadPageH)) {
            AxisField(state.title, { state.updateIdentity(newTitle = it) }, "歌名")
            Spacer(Modifier.height(Dim.S2))
            AxisField(state.artist, { state.updateIdentity(newArtist = it) }, "歌手")
            Spacer(Modifier.height(Dim.S3))
            Row(horizontalArrangement = Arrangement.spacedBy(Dim.S3)) {
                // The button is disabled while a search runs, so a second search can't be launched
                // on top of the first. The upgrade button next to it has no such guard.
                PrimaryButton(if (state.searching) "正在搜…" else "搜索", Modifier.weight(1f), enabled = !state.searching) {
                    scope.launch { searchScreenSearch(state) }
                }
                GhostButton(if (state.upgrading) "正在找…" else "在线逐字轴", Modifier.weight(1f)) {
                    scope.launch { searchScreenUpgrade(state) }
                }
            }
            Caption(state.upgradeMsg)
            Caption(state.searchError, AxisColors.danger)
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(Dim.S3),
                contentPadding = PaddingValues(vertical = Dim.S3),
            ) {
                // Rows carry no key, so a result's composition state follows its position in
                // state.results.
                itemsIndexed(state.results) { _, c ->
                    CandidateRow(state, c) {
                        scope.launch { searchScreenPick(state, c) }
                    }
                }
            }
        }
    }
}

@Composable
private fun CandidateRow(state: AxisState, c: Candidate, onPick: () -> Unit) {
    // A candidate with no web part, or with a source not listed here, shows an empty source label.
    val source = when (c.web?.source) { "netease" -> "网易云"; "qq" -> "QQ 音乐"; "lrclib" -> "LRCLIB"; else -> "" }
    // Only a web candidate whose id equals pickingId shows the fetching marker.
    val picking = c.web != null && state.pickingId == c.web.id
    AxisCard(onClick = onPick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(c.title, color = AxisColors.textPrimary, fontSize = Font.Body, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
            if (state.isNowPlaying(c)) Text("正在播放", color = AxisColors.success, fontSize = Font.Caption)
        }
        // Blank artist, album or duration parts are dropped before joining, so no doubled " · "
        // separators appear.
        Text(listOf(c.artist, c.album, c.durationLabel()).filter { it.isNotBlank() }.joinToString(" · "),
            color = AxisColors.textSecondary, fontSize = Font.Label)
        Row {
            Text(source, color = AxisColors.textSecondary, fontSize = Font.Caption, modifier = Modifier.weight(1f))
            if (c.matches(state.durationMs)) Text("时长吻合", color = AxisColors.primary, fontSize = Font.Caption)
            if (picking) Text("  取词中…", color = AxisColors.primary, fontSize = Font.Caption)
        }
    }
}

// ==================== Paste ====================

@Composable
private fun PasteScreen(state: AxisState) {
    val context = LocalContext.current
    AxisScreen(
        title = "粘贴歌词",
        onBack = state::back,
        bottomBar = {
            PrimaryButton("用这些词打轴") { if (!state.usePasted()) toast(context, "先粘一点歌词") }
        },
    ) {
        Column(Modifier.fillMaxSize().padding(horizontal = Dim.PadPageH)) {
            Singleton(singletons.`getLambda$_1722265777$axis`())
            Spacer(Modifier.height(Dim.S3))
            // weight(1f) makes the multi-line field take all the height left under the hint.
            AxisField(state.pasted, { state.pasted = it }, "一行一句，直接粘就行", Modifier.weight(1f), singleLine = false,
                placeholder = singletons.`getLambda$913267493$axis`())
        }
    }
}

// ==================== Review ====================

@Composable
private fun ReviewScreen(state: AxisState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The report is read once per composition and used both for the bottom buttons and for the
    // header.
    val report = state.docReport
    AxisScreen(
        title = "核对歌词",
        subtitle = state.sourceLabel,
        onBack = state::back,
        bottomBar = {
            Column(verticalArrangement = Arrangement.spacedBy(Dim.S3)) {
                // Comparing with true treats a missing report the same as one that does not allow
                // direct saving.
                if (report?.canDirectSave == true) GhostButton("直接存成轴", Modifier.fillMaxWidth()) { state.directSave(context) }
                // Timing needs at least one ticked row, so the button stays disabled until one is
                // kept.
                PrimaryButton("去打轴", enabled = state.draft.any { it.keep }) { state.route = Route.Tap }
            }
        },
    ) {
        Column(Modifier.fillMaxSize().padding(horizontal = Dim.PadPageH)) {
            // The ranking header shows only when there is both a report and a candidate document,
            // as with fetched lyrics.
            if (report != null && state.candidateDoc != null) {
                Text(report.badge, color = AxisColors.primary, fontSize = Font.Label, fontWeight = FontWeight.Medium)
                Caption(report.note)
                // The online word-timed search is offered unless the lyrics are already at
                // WORD_SYNC level.
                if (report.level != com.vallatia.lyricon.axis.core.LyricRanker.Level.WORD_SYNC) {
                    TinyButton(if (state.upgrading) "正在找逐字轴…" else "找在线逐字轴") {
                        scope.launch { searchScreenUpgrade(state) }
                    }
                    Caption(state.upgradeMsg)
                }
            }
            Caption(state.dropNotice, AxisColors.danger)
            Caption("勾掉不要的句子，改字、挪位置都在这里")
            LazyColumn(verticalArrangement = Arrangement.spacedBy(Dim.S2), contentPadding = PaddingValues(vertical = Dim.S2)) {
                // Rows are keyed by position: a row's text field stays itself while its text is edited.
                val draft = state.draft
                items(draft.size, key = ReviewItemKey({ i, _ -> i }, draft), contentType = ReviewItemContentType(draft)) { i ->
                    ReviewScreenItem(draft, state, i)
                }
            }
        }
    }
}

// ==================== Tap ====================

@Composable
private fun TapScreen(state: AxisState) {
    val context = LocalContext.current
    // kept holds draft indices, not positions within the kept list; it is recomputed on every
    // composition, so toggling keep on Review changes it at once.
    val kept = state.draft.indices.filter { state.draft[it].keep }
    val listState = rememberLazyListState()
    // Reading tick here ties the whole screen to the 100 ms ticker.
    val position = state.tick
    // Keeps the line before the cursor line at the top.
    LaunchedEffect(state.cursorLine, kept.size) { tapScreenScroll(kept, state, listState) }
    AxisScreen(
        title = "打轴",
        subtitle = "${state.title.ifBlank { "未命名" }} · ${mmssCentis(position)} / ${state.durationMs.mmss()}" +
            if (state.following) " · 跟随播放器" else "",
        onBack = state::back,
        bottomBar = {
            Column(verticalArrangement = Arrangement.spacedBy(Dim.S3)) {
                // The tap button names what the next tap marks. Past the last line it says all are
                // done; in line mode, or for a line with no tokens, it shows the whole line;
                // otherwise it shows the token at cursorChar, or nothing if that index is out of
                // range. With tokens ["你","好"] and cursorChar 1 it shows "好".
                val line = state.draft.getOrNull(state.cursorLine)
                val tokens = line?.let { AxisTokenizer.split(it.text) }.orEmpty()
                val next = when {
                    line == null -> "全部敲完了"
                    state.tapMode == TapMode.LINE || tokens.isEmpty() -> line.text
                    else -> tokens.getOrElse(state.cursorChar) { "" }
                }
                // The semantics action gives accessibility services a "敲" action that calls the
                // same tap and reports itself as handled.
                PressButton(
                    "敲 · $next",
                    Modifier.semantics { onClick(label = "敲") { state.tap(); true } },
                    enabled = line != null,
                ) { state.tap() }
                Row(horizontalArrangement = Arrangement.spacedBy(Dim.S3)) {
                    GhostButton("校对", Modifier.weight(1f)) { state.route = Route.Proofread }
                    PrimaryButton("保存", Modifier.weight(1f)) { state.saveTo(context) }
                }
            }
        },
    ) {
        Column(Modifier.fillMaxSize().padding(horizontal = Dim.PadPageH)) {
            Caption(state.sourceLabel)
            Row(verticalAlignment = Alignment.CenterVertically) {
                state.coverBmp?.let {
                    Image(it.asImageBitmap(), contentDescription = "封面", Modifier.size(48.dp).clip(RoundedCornerShape(Dim.RTile)))
                    Spacer(Modifier.width(Dim.S4))
                }
                Column(Modifier.weight(1f)) {
                    Text(mmssCentis(position), color = AxisColors.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                    // The bar gets position over duration, for example 30_000 / 240_000 = 0.125;
                    // with an unknown duration it stays at 0.
                    ProgressBar(if (state.durationMs > 0) position.toFloat() / state.durationMs else 0f)
                }
            }
            Spacer(Modifier.height(Dim.S3))
            Row(horizontalArrangement = Arrangement.spacedBy(Dim.S2)) {
                GhostButton("−3s", Modifier.weight(1f)) { state.jump(-3000) }
                GhostButton(if (state.playing) "暂停" else "播放", Modifier.weight(1f)) { state.playPause() }
                GhostButton("+3s", Modifier.weight(1f)) { state.jump(3000) }
                GhostButton("撤销", Modifier.weight(1f)) { state.undo() }
            }
            Spacer(Modifier.height(Dim.S2))
            Row(horizontalArrangement = Arrangement.spacedBy(Dim.S2)) {
                TinyButton(if (state.tapMode == TapMode.CHAR) "逐字 ✓" else "逐字") { state.tapMode = TapMode.CHAR }
                TinyButton(if (state.tapMode == TapMode.LINE) "逐行 ✓" else "逐行") { state.tapMode = TapMode.LINE }
                TinyButton("整体−100") { state.shiftAll(-100) }
                TinyButton("整体+100") { state.shiftAll(100) }
            }
            Spacer(Modifier.height(Dim.S2))
            Row(horizontalArrangement = Arrangement.spacedBy(Dim.S2)) {
                TinyButton("按时间排序") { state.sortByTime() }
                TinyButton("清时间") { state.resetTiming() }
                TinyButton("从头重打") { state.clearTimesForRewrite() }
                if (!state.following) TinyButton("跟随播放器") { state.startFollowing() }
            }
            // This compiled-form hint shows when no row is kept.
            if (kept.isEmpty()) {
                ColumnSingleton(singletons.`getLambda$_1434427643$axis`())
            }
            LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(Dim.S1), contentPadding = PaddingValues(vertical = Dim.S3)) {
                // Each row passes its draft index, so TapLine reads draft, begins and wordsDone at
                // the same index.
                itemsIndexed(kept) { _, row -> TapLine(state, row) }
            }
        }
    }
}

/** One line on the Tap screen: tapped tokens in the primary colour, its begin time, the cursor. */
@Composable
private fun TapLine(state: AxisState, row: Int) {
    val line = state.draft[row]
    // begins and wordsDone are indexed by draft row; getOrNull yields null where either list is
    // shorter than the draft, and the row then counts as untimed or untapped.
    val begin = state.begins.getOrNull(row)
    val done = state.wordsDone.getOrNull(row)
    val current = row == state.cursorLine
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(Dim.S3))
            .background(if (current) AxisColors.primarySoft else AxisColors.card)
            .clickable { if (begin != null) state.jumpTo(begin) }
            .padding(horizontal = Dim.S4, vertical = Dim.S3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(begin?.let { mmssCentis(it) } ?: "--:--.--", color = AxisColors.textSecondary, fontSize = Font.Caption, modifier = Modifier.width(64.dp))
        Row(Modifier.weight(1f)) {
            val tokens = AxisTokenizer.split(line.text)
            // A line with no tokens is shown whole, in the normal colour.
            if (tokens.isEmpty()) Text(line.text, color = AxisColors.textPrimary, fontSize = 16.sp)
            tokens.forEachIndexed { i, t ->
                val tapped = done?.getOrNull(i) != null
                Text(
                    t + if (t.length > 1 || t.first().code < 0x4E00) " " else "",
                    color = if (tapped) AxisColors.primary else AxisColors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = if (current && i == state.cursorChar) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
}

// ==================== Proofread ====================

@Composable
private fun ProofreadScreen(state: AxisState) {
    val context = LocalContext.current
    // buildAxis runs on every composition and can return null, as when nothing can be built yet;
    // the screen then shows the empty hint and disables saving.
    val axis = state.buildAxis()
    val lines = axis?.lines.orEmpty()
    val kept = state.keptRows()
    // Issues are checked against the built lines and the song duration; each one's index points
    // into lines.
    val issues = AxisValidator.issues(lines, state.durationMs)
    // -1 means no line is expanded. It is remembered without a key, so it lasts only while this
    // screen stays composed.
    val openLine = remember { mutableStateOf(-1) }
    AxisScreen(
        title = "校对",
        subtitle = "共 ${lines.size} 句 · " + if (issues.isEmpty()) "没发现问题" else "${issues.size} 处要看看",
        onBack = state::back,
        bottomBar = { PrimaryButton("保存", enabled = axis != null) { state.saveTo(context) } },
    ) {
        Column(Modifier.fillMaxSize().padding(horizontal = Dim.PadPageH)) {
            if (axis == null) {
                ColumnSingleton(singletons.`getLambda$_1434427643$axis`())
            }
            // Only the first three issues are listed, numbered from 1 for the reader.
            issues.take(3).forEach { Caption("第 ${it.index + 1} 句：${it.message}", AxisColors.danger) }
            Caption("点一句展开：整句 ±50/±100 ms，逐字 ±50 ms，删字")
            // Per draft: loading other lyrics turns it off again.
            SettingCard {
                SettingSwitchRow(
                    title = "保留全部行",
                    description = "关掉时，最后一句已敲之后的行不进轴",
                    checked = state.keepAllRows,
                    showDivider = false,
                ) { state.keepAllRows = it }
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(Dim.S2), contentPadding = PaddingValues(vertical = Dim.S2)) {
                // The flagged set lets each row check whether it has an issue without scanning the
                // issue list.
                val flagged = issues.map { it.index }.toSet()
                items(lines.size, key = ProofreadItemKey({ i, _ -> i }, lines), contentType = ProofreadItemDefaultKey(lines)) { i ->
                    ProofreadItem(i, lines, kept, lines, flagged, openLine, state)
                }
            }
        }
    }
}

// ==================== Save ====================

@Composable
private fun SaveScreen(state: AxisState) {
    val context = LocalContext.current
    // Everything on this screen works on the last saved axis, which may be null.
    val axis = state.savedAxis
    val result = remember { mutableStateOf("") }
    // The same text goes to the caption under the export rows and to a toast.
    fun report(ok: Boolean) { result.value = if (ok) "已导出" else "导出失败"; toast(context, result.value) }
    // Each launcher exports only when a file was actually created (uri not null) and an axis
    // exists; a cancelled picker changes nothing.
    val asJson = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri: Uri? ->
        if (uri != null && axis != null) report(state.exportAxisOf(context, axis, uri))
    }
    val asLrc = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri: Uri? ->
        if (uri != null && axis != null) report(state.exportLrcOf(context, axis, uri))
    }
    val asWords = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri: Uri? ->
        if (uri != null && axis != null) report(state.exportWordsOf(context, axis, uri))
    }
    AxisScreen(
        title = "已保存",
        subtitle = axis?.let { "${it.title} · ${it.lines.size} 句 · " + if (it.isManual) "手打" else "在线 ${it.originSource}" } ?: "还没有保存的轴",
        onBack = state::back,
        bottomBar = { PrimaryButton("回首页") { state.route = Route.Home } },
    ) {
        Page {
            if (axis != null) SaveSummary(axis)
            SectionLabel("导出")
            SettingCard {
                // With no saved axis each row shows "—" but stays clickable; the picker then
                // suggests a name built on the "axis" fallback.
                SettingValueRow("导出轴（JSON）", "能再导入回来", noAxisMark(axis)) { asJson.launch(fileName(axis, "json")) }
                SettingValueRow("导出 LRC", "逐行时间", noAxisMark(axis)) { asLrc.launch(fileName(axis, "lrc")) }
                SettingValueRow("导出逐字 LRC", "每字带 <mm:ss.xx>", noAxisMark(axis)) { asWords.launch(fileName(axis, "words.lrc")) }
                SettingValueRow("存一份 LRC 到本机", "应用的外部文件夹", noAxisMark(axis), showDivider = false) {
                    // exportLrc returns the written path, or null when there is no saved axis, and
                    // the message says which.
                    val path = state.exportLrc(context)
                    result.value = path?.let { "已存到 $it" } ?: "还没有保存的轴"
                    toast(context, result.value)
                }
            }
            Caption(result.value)
            if (axis != null) GhostButton("再调一调", Modifier.fillMaxWidth()) {
                // The saved axis is found again in the library by songKey; if it is missing or
                // fails to open, the user gets a toast.
                val entry = ManualAxisResolver.store(context).list().firstOrNull { it.songKey == axis.songKey }
                if (entry == null || !state.openSaved(context, entry)) toast(context, "这条轴读不出来了")
            }
        }
    }
}

/**
 * null is returned when an axis exists, so the row shows no value mark.
 */
private fun noAxisMark(axis: ManualAxis?) = if (axis == null) "—" else null

/**
 * The name is "title-artist" with each of \ / : * ? " < > | replaced by "_". Title "A/B", artist
 * "C" and ext "lrc" give "A_B-C.lrc"; with no axis it is "axis.lrc".
 */
private fun fileName(axis: ManualAxis?, ext: String) =
    (axis?.let { "${it.title}-${it.artist}" } ?: "axis").replace(Regex("[\\\\/:*?\"<>|]"), "_") + ".$ext"

@Composable
private fun SaveSummary(axis: ManualAxis) {
    // Issues are found again here so the summary can count them.
    val issues = AxisValidator.issues(axis.lines, axis.durationMs)
    AxisCard {
        Text(axis.title, color = AxisColors.textPrimary, fontSize = Font.Body, fontWeight = FontWeight.Medium)
        // The precision's enum name is compared as a string: "CHAR" shows as 逐字, any other value
        // as 逐行.
        Text("${axis.artist} · ${axis.durationMs.mmss()} · ${if (axis.precision.name == "CHAR") "逐字" else "逐行"}",
            color = AxisColors.textSecondary, fontSize = Font.Label)
        Spacer(Modifier.height(Dim.S2))
        // Only the first three lines are shown as a preview.
        axis.lines.take(3).forEach { Text("${mmssCentis(it.beginMs)}  ${it.text}", color = AxisColors.textPrimary, fontSize = Font.Label) }
        if (issues.isNotEmpty()) Caption("${issues.size} 处时间可以再看看", AxisColors.danger)
    }
}

// ==================== Transfer ====================

@Composable
private fun TransferScreen(state: AxisState) {
    val context = LocalContext.current
    val message = remember { mutableStateOf("") }
    val exportAll = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri: Uri? ->
        if (uri != null) {
            // A false result is reported as a failed export, with an empty library named as a
            // likely cause.
            message.value = if (state.exportAllTo(context, uri)) "已导出全部轴" else "导出失败（还没有轴？）"
            toast(context, message.value)
        }
    }
    val importAny = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) importFromUri(state, context, uri, message)
    }
    // The count is cached until recentStamp changes.
    AxisScreen(title = "备份与恢复", subtitle = "轴库共 ${remember(state.recentStamp) { ManualAxisApi.summary(context) }} 条", onBack = state::back) {
        Page {
            SettingCard {
                SettingValueRow("导出全部", "整个轴库打成一个 zip") { exportAll.launch("lyricon-axis.zip") }
                SettingValueRow("导入", "zip 按歌合并，较新的留下；也可以是单个轴 json") {
                    importAny.launch(arrayOf("application/zip", "application/json", "*/*"))
                }
                SettingValueRow("重新同步到系统界面", "把整个轴库再推给 SystemUI", showDivider = false) {
                    // The push result is not checked; the message is set right after the call
                    // returns.
                    ManualAxisApi.pushAllToSystemUi(context)
                    message.value = "已推送"
                    toast(context, message.value)
                }
            }
            Caption(message.value)
        }
    }
}

/** Imports a picked zip or single axis and says how it went. */
internal fun importFromUri(state: AxisState, context: Context, uri: Uri, message: MutableState<String>) {
    // The import report's label becomes both the caption on the Transfer screen and the toast.
    val report = state.importFrom(context, uri)
    message.value = report.label()
    toast(context, message.value)
}

// ==================== Library ====================

@Composable
private fun LibraryScreen(state: AxisState) {
    val context = LocalContext.current
    // The entry list is re-read only when recentStamp changes, which the delete below relies on.
    val entries = remember(state.recentStamp) { ManualAxisResolver.store(context).list() }
    // selected holds the songKey of the expanded card, or null. confirming arms the two-step
    // delete and is shared by all cards.
    var selected by remember { mutableStateOf<String?>(null) }
    var confirming by remember { mutableStateOf(false) }
    AxisScreen(title = "已存的轴", subtitle = "共 ${entries.size} 条，新的在前", onBack = state::back) {
        Column(Modifier.fillMaxSize().padding(horizontal = Dim.PadPageH)) {
            if (entries.isEmpty()) Caption("还没有存过轴")
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(Dim.S3),
                contentPadding = PaddingValues(vertical = Dim.S3),
            ) {
                itemsIndexed(entries) { _, e ->
                    LibraryEntry(e, selected == e.songKey, confirming,
                        onSelect = { selected = if (selected == e.songKey) null else e.songKey; confirming = false },
                        onOpen = { if (!state.openSaved(context, e)) toast(context, "这条轴读不出来了") },
                        onDelete = {
                            if (!confirming) confirming = true
                            else {
                                // The entry is removed from the store, then its songKey is
                                // reported as dropped through ManualAxisApi, and finally
                                // recentStamp is bumped so this list, the Home recent list and the
                                // counts all reload.
                                ManualAxisResolver.store(context).delete(e.songKey)
                                ManualAxisApi.notifyDropped(context, listOf(e.songKey))
                                selected = null; confirming = false
                                state.recentStamp++
                                toast(context, "已删除《${e.title}》")
                            }
                        })
                }
            }
        }
    }
}

@Composable
private fun LibraryEntry(e: AxisIndexEntry, open: Boolean, confirming: Boolean, onSelect: () -> Unit, onOpen: () -> Unit, onDelete: () -> Unit) {
    AxisCard(onClick = onSelect) {
        Text(e.title, color = AxisColors.textPrimary, fontSize = Font.Body, fontWeight = FontWeight.Medium)
        // Only ORIGIN_MANUAL shows as hand-made; any other origin shows as online.
        Text("${e.artist} · ${e.durationMs.mmss()} · ${e.lineCount} 句 · " + if (e.origin == ManualAxis.ORIGIN_MANUAL) "手打" else "在线",
            color = AxisColors.textSecondary, fontSize = Font.Label)
        // The open and delete buttons appear only on the selected card.
        if (open) {
            Spacer(Modifier.height(Dim.S3))
            Row(horizontalArrangement = Arrangement.spacedBy(Dim.S3)) {
                GhostButton("打开编辑", Modifier.weight(1f), onClick = onOpen)
                GhostButton(if (confirming) "确认删除" else "删除", Modifier.weight(1f), onClick = onDelete)
            }
        }
    }
}
