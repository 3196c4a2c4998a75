/*
 * Shows the listening-history screen: a today card with a 60-minute goal bar, a totals card with a
 * range switch and a seven-day bar chart, a day-grouped timeline of records, and a poster
 * generator. Records, daily stats and totals are loaded once from ListenRecordsStore into local
 * state, and every figure on screen is derived from that state with remember keys. Deleting or
 * clearing writes to the store first and then updates the local state, so the UI stays in step
 * without a reload. The same body lambda is placed either inside CouiSettingsShell or inside a
 * plain scrolling column, depending on CouiUiState.enabled. Private helpers below supply day keys,
 * labels, skin-aware colours and the fallback cover gradient.
 */
package com.vallatia.lyricon.app.activity

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.view.WindowCompat
import com.vallatia.lyricon.app.compose.effect.AppBackground
import com.vallatia.lyricon.app.coui.CouiSettingsShell
import com.vallatia.lyricon.app.coui.CouiTopBarTextButton
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.coui.couiCard
import com.vallatia.lyricon.app.live.CoverStore
import com.vallatia.lyricon.app.live.DailyStat
import com.vallatia.lyricon.app.live.ListenPoster
import com.vallatia.lyricon.app.live.ListenRecord
import com.vallatia.lyricon.app.live.ListenRecordsStore
import com.vallatia.lyricon.app.live.ListenStats
import com.vallatia.lyricon.app.live.RecordTotals
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Entry composable for the records page. onBack is called both by the system back gesture and by
 * the back buttons, and onOpenSettings is reached only from the gear button that the non-COUI
 * header draws.
 */
@Composable
fun ListenRecordsScreen(
    onBack: () -> Unit,
    onOpenSettings: () -> Unit = {},
) {
    // The context must belong to an Activity, because the status-bar SideEffect casts it to
    // Activity; any other context makes that cast throw ClassCastException.
    val context = LocalContext.current
    // Per-song records, each later grouped by its local day key; the list starts empty and is
    // filled by the LaunchedEffect below.
    var records by remember { mutableStateOf<List<ListenRecord>>(emptyList()) }
    // Per-day summaries used by the stats builder and by the seven-day chart. They are only
    // reloaded from the store here, and reset to empty only by clear-all.
    var daily by remember { mutableStateOf<List<DailyStat>>(emptyList()) }
    // Running totals, starting at RecordTotals.EMPTY until the store load completes; only
    // clear-all resets them locally.
    var totals by remember { mutableStateOf(RecordTotals.EMPTY) }
    var confirmClear by remember { mutableStateOf(false) }
    var range by remember { mutableStateOf(0) } // 0=近7天 1=近30天 2=全部
    // A non-null bitmap is what opens the poster dialog; setting it back to null closes the
    // dialog.
    var posterBitmap by remember { mutableStateOf<Bitmap?>(null) }
    // Gallery Uri of the current poster. It is reset to null each time a new bitmap is generated,
    // so sharing never reuses the Uri of an older image.
    var savedUri by remember { mutableStateOf<Uri?>(null) }
    // One-line feedback shown under the list; an empty or blank value hides that line entirely.
    var status by remember { mutableStateOf("") }
    // Key from recordKey of the record currently lifted for deletion; at most one record can be
    // selected at any moment.
    var selectedKey by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Read once from ListenPoster's stored preference; after that, each toggle updates this state
    // and writes the preference back.
    var dailyBgOn by remember { mutableStateOf(ListenPoster.dailyBgEnabled(context)) }

    // Rebuilt whenever any of the four inputs changes, so switching range, deleting or clearing
    // all refresh the totals card without extra calls.
    val stats = remember(records, daily, totals, range) {
        ListenStats.build(daily, totals, records, range)
    }

    // Computed once per composition lifetime; it is not recomputed if the screen stays open past
    // midnight.
    val todayKey = remember { dayKeyNow() }
    // Keeps only records whose formatted local day equals todayKey; both sides use the same
    // yyyy-MM-dd pattern, so the string comparison is exact.
    val todayRecords = remember(records) { records.filter { dayKeyOf(it.time) == todayKey } }
    val todayMs = remember(todayRecords) { todayRecords.sumOf { it.listenedMs } }
    // Integer division floors to whole minutes: 119999 ms gives 1 and 59999 ms gives 0.
    val todayMin = (todayMs / 60000L).toInt()
    val todayGoal = 60
    // Fraction of the 60-minute goal, clamped so the bar never overflows: 45 minutes gives 0.75,
    // and 90 minutes is capped at 1.0.
    val todayProgress = (todayMin / todayGoal.toFloat()).coerceIn(0f, 1f)
    // 按天分组，最新的一天在前
    val grouped = remember(records) {
        // yyyy-MM-dd keys sort lexically in date order, so a descending sort puts the newest day
        // first; inside each group the records keep the order loadAll returned.
        records.groupBy { dayKeyOf(it.time) }
            .toList().sortedByDescending { it.first }
    }
    // Only today's group starts open; each header tap adds its key to this set or removes it.
    var expandedKeys by remember { mutableStateOf(setOf(todayKey)) }

    BackHandler { onBack() }

    // Runs once on first composition. Until it finishes, every list is empty, so the empty-state
    // text can flash briefly.
    LaunchedEffect(Unit) {
        records = ListenRecordsStore.loadAll(context)
        daily = ListenRecordsStore.loadDaily(context)
        totals = ListenRecordsStore.loadTotals(context)
    }

    SkinTheme {
        // Treats a background luminance under 0.5 as dark, and that choice drives every colour
        // helper and the status-bar icon style.
        val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
        SideEffect {
            // Dark status-bar icons are asked for only on a light background; this reruns after
            // every successful recomposition.
            val window = (context as Activity).window
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !dark
        }
        AppBackground(Modifier, dark) {
            // Shared content for both shells below, so that the cards, list and poster button are
            // written once.
            val recordsBody: @Composable () -> Unit = {
                if (!CouiUiState.enabled.value) {
                    // The custom header appears only outside COUI mode; in COUI mode the shell's
                    // top bar supplies back and clear instead, and there is no settings button at
                    // all.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, top = 10.dp, end = 12.dp, bottom = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .clickable(onClick = onBack),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("‹", color = MaterialTheme.colorScheme.onBackground, fontSize = 24.sp)
                        }
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                "听歌记录",
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            // The subtitle count is todayRecords.size, the same number the today
                            // card shows below it.
                            Text(
                                "今日 ${todayRecords.size} 首 · 累计不丢 · 明细按天留",
                                modifier = Modifier.padding(top = 2.dp),
                                color = subColorOf(dark),
                                fontSize = 12.sp,
                            )
                        }
                        // The clear pill shows only when there is something in records; a store
                        // with totals but no detail records hides it.
                        if (records.isNotEmpty()) {
                            Spacer(modifier = Modifier.width(6.dp))
                            SmallPill("清空", dark) { confirmClear = true }
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .clickable(onClick = onOpenSettings),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("⚙", color = subColorOf(dark), fontSize = 17.sp)
                        }
                    }
                }

                // 今日卡片
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                        .then(
                            if (CouiUiState.enabled.value) {
                                // COUI mode uses a 20dp couiCard with a translucent fill picked by
                                // dark, while the plain style below uses an 18dp rounded
                                // background; both draw the same one-pixel border.
                                Modifier
                                    .couiCard(dark, 20.dp, Color(if (dark) 0xCC262626 else 0xA8FFFFFF), accentOf())
                                    .border(1.dp, borderOf(dark), RoundedCornerShape(20.dp))
                            } else {
                                Modifier
                                    .background(cardBgOf(dark), RoundedCornerShape(18.dp))
                                    .border(1.dp, borderOf(dark), RoundedCornerShape(18.dp))
                            }
                        )
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("今日", color = subColorOf(dark), fontSize = 10.sp)
                            Row(
                                modifier = Modifier.padding(top = 2.dp),
                                verticalAlignment = Alignment.Bottom,
                            ) {
                                Text(
                                    todayRecords.size.toString(),
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 34.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    "首",
                                    modifier = Modifier.padding(bottom = 7.dp),
                                    color = subColorOf(dark),
                                    fontSize = 12.sp,
                                )
                            }
                        }
                        Row(verticalAlignment = Alignment.Bottom) {
                            Text(
                                todayMin.toString(),
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                "分钟",
                                modifier = Modifier.padding(bottom = 4.dp),
                                color = subColorOf(dark),
                                fontSize = 12.sp,
                            )
                        }
                    }
                    // Track of the goal bar, drawn at half the border colour's alpha; the 999dp
                    // radius turns the 5dp-high box into a full pill.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp)
                            .height(5.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(borderOf(dark).copy(alpha = 0.5f)),
                    ) {
                        // At zero progress the fill box is skipped, so no sliver is drawn;
                        // fillMaxWidth(todayProgress) then scales the fill to the clamped
                        // fraction.
                        if (todayProgress > 0f) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(todayProgress)
                                    .fillMaxHeight()
                                    .background(accentOf(), RoundedCornerShape(999.dp)),
                            )
                        }
                    }
                    // The percentage truncates, not rounds: 0.999 shows 99%.
                    Text(
                        "目标 60 分钟 · ${(100f * todayProgress).toInt()}%",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        color = subColorOf(dark),
                        fontSize = 10.sp,
                    )
                }

                // 累计总览卡片
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                        .then(
                            if (CouiUiState.enabled.value) {
                                Modifier
                                    .couiCard(dark, 20.dp, Color(if (dark) 0xCC262626 else 0xA8FFFFFF), accentOf())
                                    .border(1.dp, borderOf(dark), RoundedCornerShape(20.dp))
                            } else {
                                Modifier
                                    .background(cardBgOf(dark), RoundedCornerShape(18.dp))
                                    .border(1.dp, borderOf(dark), RoundedCornerShape(18.dp))
                            }
                        )
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            "累计总览",
                            modifier = Modifier.weight(1f),
                            color = subColorOf(dark),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Each button sets range to the code listed in the comment on the
                            // range state; the selected one is drawn filled with the accent
                            // colour.
                            RangeButton("7 天", range == 0, dark) { range = 0 }
                            RangeButton("30 天", range == 1, dark) { range = 1 }
                            RangeButton("全部", range == 2, dark) { range = 2 }
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(18.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The first cell gets weight 1.3 against 1 and 1, so the total-duration
                        // label gets about 39% of the row's width.
                        StatCell(stats.totalLabel, "累计收听", dark, Modifier.weight(1.3f))
                        StatCell(stats.playCount.toString(), "累计播放", dark, Modifier.weight(1f))
                        StatCell(stats.activeDays.toString(), "打卡天数", dark, Modifier.weight(1f))
                    }
                    // The chart is fed the raw daily list, not stats, so it always covers the last
                    // seven days whatever range is chosen.
                    WeekBars(daily, dark)
                    if (stats.topSongs.isNotEmpty()) {
                        // Shows the first element of the first pair in stats.topSongs, which is
                        // taken here as the top song's label.
                        Text(
                            "单曲循环：" + stats.topSongs.first().first,
                            modifier = Modifier.padding(top = 8.dp),
                            color = subColorOf(dark),
                            fontSize = 10.sp,
                        )
                    }
                    if (stats.topArtists.isNotEmpty()) {
                        // Joins the labels of at most two top artists with a middle dot; with a
                        // single artist no separator appears.
                        Text(
                            "最爱歌手：" + stats.topArtists.take(2).joinToString(" · ") { it.first },
                            modifier = Modifier.padding(top = 3.dp),
                            color = subColorOf(dark),
                            fontSize = 10.sp,
                        )
                    }
                }

                if (grouped.isEmpty()) {
                    // Empty state, shown whenever no day group exists, including the moment right
                    // after clear-all.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            "还没有听歌记录",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 14.sp,
                        )
                        Text(
                            "听够一半才记 · 明细按天保留 · 累计不丢",
                            modifier = Modifier.padding(top = 6.dp),
                            color = subColorOf(dark),
                            fontSize = 11.sp,
                        )
                    }
                } else {
                    // The 340dp cap bounds the inner scroller's height, which lets it sit inside
                    // the outer vertically scrolling column; long histories scroll inside this
                    // box.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 340.dp)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        // One header per day, and its records render only while that day's key is
                        // in expandedKeys.
                        for ((day, dayRecords) in grouped) {
                            val expanded = day in expandedKeys
                            // Duration per day is summed from the records still on screen, so a
                            // deleted record drops out of the header at once.
                            val dayMs = dayRecords.sumOf { it.listenedMs }
                            Spacer(modifier = Modifier.height(8.dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(40.dp)
                                    .clickable {
                                        // Reads expanded as captured at composition; recomposition
                                        // after each tap refreshes it, so repeated taps alternate
                                        // between open and closed.
                                        expandedKeys = if (expanded) expandedKeys - day else expandedKeys + day
                                    }
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // dayPrefixCn adds a today or yesterday prefix where the key
                                // matches, otherwise it shows just the month and day.
                                Text(
                                    dayPrefixCn(day),
                                    modifier = Modifier.weight(1f),
                                    color = subColorOf(dark),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                Text(
                                    "${dayRecords.size} 首 · ${durationCn(dayMs)}",
                                    color = subColorOf(dark),
                                    fontSize = 10.sp,
                                )
                                Text(
                                    if (expanded) "  ⌃" else "  ⌄",
                                    color = subColorOf(dark),
                                    fontSize = 10.sp,
                                )
                            }
                            if (expanded) {
                                Box(modifier = Modifier.fillMaxWidth()) {
                                    // 左侧时间线竖线
                                    Box(modifier = Modifier.matchParentSize()) {
                                        // The line sits at 15dp, the centre of the 30dp dot
                                        // column. Its 30dp top and bottom insets are half the 60dp
                                        // row height, so it runs from the first dot's centre to
                                        // the last dot's centre.
                                        Box(
                                            modifier = Modifier
                                                .padding(start = 15.dp, top = 30.dp, bottom = 30.dp)
                                                .width(1.dp)
                                                .fillMaxHeight()
                                                .background(borderOf(dark).copy(alpha = 0.55f)),
                                        )
                                    }
                                    Column {
                                        for (r in dayRecords) {
                                            // Selection and deletion match on this composite key,
                                            // so records sharing title, artist and timestamp are
                                            // treated as one.
                                            val k = recordKey(r)
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                verticalAlignment = Alignment.CenterVertically,
                                            ) {
                                                // The 30dp by 60dp cell matches the RecordRow
                                                // height, so each dot is centred on the timeline
                                                // line.
                                                Box(
                                                    modifier = Modifier
                                                        .width(30.dp)
                                                        .height(60.dp),
                                                    contentAlignment = Alignment.Center,
                                                ) {
                                                    Box(
                                                        modifier = Modifier
                                                            .size(5.dp)
                                                            .background(subColorOf(dark).copy(alpha = 0.55f), CircleShape),
                                                    )
                                                }
                                                Box(
                                                    modifier = Modifier
                                                        .weight(1f)
                                                        .padding(end = 16.dp),
                                                ) {
                                                    // Long-press selects this row and clears any other
                                                    // selection, because selectedKey holds only one key;
                                                    // a plain tap on the selected row deselects it.
                                                    RecordRow(
                                                        record = r,
                                                        dark = dark,
                                                        selected = selectedKey == k,
                                                        onSelect = { selectedKey = k },
                                                        onDeselect = {
                                                            if (selectedKey == k) selectedKey = null
                                                        },
                                                        onDelete = {
                                                            ListenRecordsStore.remove(context, r)
                                                            records = records.filterNot { recordKey(it) == k }
                                                            selectedKey = null
                                                        },
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (status.isNotBlank()) {
                    // The status line sits below the list, so feedback from clearing, generating
                    // or saving appears in one place.
                    Text(
                        status,
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                        color = subColorOf(dark),
                        fontSize = 11.sp,
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 28.dp)
                        .height(48.dp)
                        .background(accentOf().copy(alpha = 0.1f), RoundedCornerShape(999.dp))
                        .border(1.dp, accentOf().copy(alpha = 0.45f), RoundedCornerShape(999.dp))
                        .clickable {
                            // stats.playCount gates poster generation; with zero plays a hint is
                            // shown and no coroutine starts.
                            if (stats.playCount == 0) {
                                status = "先听几首歌，再生成报告"
                            } else {
                                status = "正在生成…"
                                // Generation runs in the composition's coroutine scope, so leaving
                                // the screen cancels it. A null bitmap is reported as a failure.
                                scope.launch {
                                    val bmp = ListenPoster.generate(context, stats)
                                    if (bmp != null) {
                                        posterBitmap = bmp
                                        // Clearing savedUri makes the next share save this new
                                        // bitmap instead of reusing an earlier file.
                                        savedUri = null
                                        status = ""
                                    } else {
                                        status = "生成失败"
                                    }
                                }
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "生成听歌海报 ›",
                        color = accentOf(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // Picks the shell on every recomposition from CouiUiState.enabled.value, so switching
            // the mode swaps the layout in place.
            if (CouiUiState.enabled.value) {
                CouiSettingsShell(
                    title = "听歌记录",
                    actions = {
                        CouiTopBarTextButton("‹ 返回") { onBack() }
                        if (records.isNotEmpty()) {
                            Spacer(modifier = Modifier.width(6.dp))
                            // Clear is offered in the COUI top bar under the same condition as the
                            // SmallPill in the plain header.
                            CouiTopBarTextButton("清空") { confirmClear = true }
                        }
                    },
                ) {
                    recordsBody()
                }
            } else {
                // The plain layout scrolls as a whole and pads for the status bar, because no top
                // bar is present to take that space.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .windowInsetsPadding(WindowInsets.statusBars),
                ) {
                    recordsBody()
                }
            }
        }
    }

    // The clear dialog sits outside SkinTheme, so it always uses fixed dark colours whatever the
    // skin.
    if (confirmClear) {
        Dialog(onDismissRequest = { confirmClear = false }) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF15171C), RoundedCornerShape(18.dp))
                    .padding(18.dp),
            ) {
                Text("清空听歌记录", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(
                    "明细从改版起一直按天保留，清空分两种：",
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color(0xFF9AA0AC),
                    fontSize = 11.sp,
                )
                // Clears only today's details in the store, then reloads records from it. daily
                // and totals stay untouched, so the cumulative figures survive.
                ClearOption(
                    title = "只清今天的 ${todayRecords.size} 条明细",
                    subtitle = "累计首数、累计时长、每日汇总都保留",
                    onClick = {
                        ListenRecordsStore.clearToday(context)
                        records = ListenRecordsStore.loadAll(context)
                        selectedKey = null
                        expandedKeys = setOf(todayKey)
                        confirmClear = false
                        status = "今天的明细已清空，累计保留"
                    },
                )
                // Wipes the store, then resets all three data states locally, so the stats drop to
                // zero without a reload.
                ClearOption(
                    title = "清空全部（含累计）",
                    subtitle = "明细、每日汇总、累计数字一起清零，不可恢复",
                    danger = true,
                    onClick = {
                        ListenRecordsStore.clearAll(context)
                        records = emptyList()
                        daily = emptyList()
                        totals = RecordTotals.EMPTY
                        selectedKey = null
                        expandedKeys = emptySet()
                        confirmClear = false
                        status = "已清空全部记录"
                    },
                )
                Text(
                    "取消",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 14.dp)
                        .clickable { confirmClear = false },
                    color = Color(0xFF9AA0AC),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    // Copied into a local val so the dialog and its buttons use one non-null bitmap, even if the
    // state changes during the frame.
    val bitmap = posterBitmap
    if (bitmap != null) {
        Dialog(onDismissRequest = { posterBitmap = null }) {
            Column(
                modifier = Modifier
                    .background(Color(0xFF101014).copy(alpha = 0.96f), RoundedCornerShape(18.dp))
                    .padding(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "听歌报告海报",
                    modifier = Modifier
                        .width(260.dp)
                        .wrapContentHeight(),
                )
                // Flips the stored preference, then regenerates the poster from the same stats;
                // while that runs, the old bitmap stays on screen.
                Text(
                    if (dailyBgOn) "每天换背景：开 · 点此关闭" else "每天换背景：关 · 点此开启",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable {
                            dailyBgOn = !dailyBgOn
                            ListenPoster.setDailyBgEnabled(context, dailyBgOn)
                            status = "正在重新生成…"
                            scope.launch {
                                val bmp = ListenPoster.generate(context, stats)
                                if (bmp != null) {
                                    posterBitmap = bmp
                                    savedUri = null
                                    status = ""
                                } else {
                                    status = "生成失败"
                                }
                            }
                        },
                    color = Color(0xFF9AA0AC),
                    fontSize = 10.sp,
                )
                Row(
                    modifier = Modifier.padding(top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    PosterAction("关闭") { posterBitmap = null }
                    PosterAction("保存到相册") {
                        // Saving closes the dialog on success; on failure the dialog stays open so
                        // the user can retry.
                        val uri = ListenPoster.saveToGallery(context, bitmap, stats)
                        if (uri != null) {
                            savedUri = uri
                            status = "已保存到相册 Pictures/词岛"
                            posterBitmap = null
                        } else {
                            status = "保存失败，请重试"
                        }
                    }
                    PosterAction("分享") {
                        // Reuses the Uri from an earlier save of this bitmap if one exists,
                        // otherwise it saves first. Any exception thrown by the share call is
                        // swallowed by runCatching.
                        val uri = savedUri ?: ListenPoster.saveToGallery(context, bitmap, stats)
                        if (uri != null) {
                            savedUri = uri
                            runCatching { ListenPoster.share(context, uri) }
                        } else {
                            status = "分享失败，请重试"
                        }
                    }
                }
            }
        }
    }
}

/**
 * One tappable choice inside the clear dialog; danger switches it to the red background and red
 * title used for clear-all.
 */
@Composable
private fun ClearOption(title: String, subtitle: String, danger: Boolean = false, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (danger) Color(0xFF3A1D1F) else Color(0xFF23262E))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Text(
            title,
            color = if (danger) Color(0xFFFF5A5F) else Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            subtitle,
            modifier = Modifier.padding(top = 3.dp),
            color = Color(0xFF9AA0AC),
            fontSize = 10.sp,
        )
    }
}

// --------------------------------------------------------------------------
// UI 组件
// --------------------------------------------------------------------------

@Composable
private fun CoverBlock(
    title: String,
    artist: String,
    cover: String,
    dark: Boolean,
) {
    // Draws a 44dp cover: a cached bitmap when one can be found, otherwise a gradient tile picked
    // from the title.
    val context = LocalContext.current
    // The cover is requested at the exact pixel size of 44dp on this screen, and the remember key
    // includes it, so a density change reloads the cover.
    val px = with(LocalDensity.current) { 44.dp.roundToPx() }
    // 先用记录里的封面名，没有就按标题/歌手推出缓存文件名
    val key = remember(title, artist, cover) {
        // Chooses the cache name: an empty key means no lookup, and every key falls through to the
        // gradient if the store returns null.
        when {
            !cover.isBlank() -> cover
            !title.isBlank() -> CoverStore.nameOf(title, artist)
            else -> ""
        }
    }
    val bmp = remember(key, px) {
        if (key.isBlank()) null else CoverStore.bitmap(context, key, px)
    }
    if (bmp != null) {
        Image(
            bitmap = bmp.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop,
        )
    } else {
        // Remembered by title, so the same song keeps the same colours across recompositions.
        val gradient = remember(title) { coverGradient(title) }
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(Brush.linearGradient(gradient), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "♪", fontSize = 17.sp, color = Color.White.copy(alpha = 0.28f))
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun RecordRow(
    record: ListenRecord,
    dark: Boolean,
    selected: Boolean,
    onSelect: () -> Unit,
    onDeselect: () -> Unit,
    onDelete: () -> Unit,
) {
    // Animates the selected card 4dp upward; deselection animates it back to zero.
    val lift by animateFloatAsState(if (selected) 4f else 0f, label = "recordLift")
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(0.dp, (-lift).dp)
                .then(
                    if (CouiUiState.enabled.value) {
                        // The border radius below follows the same COUI check, 16dp or 14dp, so it
                        // matches the background shape.
                        Modifier.couiCard(dark, 16.dp, Color(if (dark) 0xCC262626 else 0xA8FFFFFF), accentOf())
                    } else {
                        Modifier.background(cardBgOf(dark), RoundedCornerShape(14.dp))
                    }
                )
                .border(
                    1.dp,
                    if (selected) accentOf().copy(alpha = 0.65f) else borderOf(dark),
                    RoundedCornerShape(if (CouiUiState.enabled.value) 16.dp else 14.dp),
                )
                .combinedClickable(
                    onLongClick = onSelect,
                    onClick = { if (selected) onDeselect() },
                )
                .padding(horizontal = 12.dp)
                .height(60.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CoverBlock(title = record.title, artist = record.artist, cover = record.cover, dark = dark)
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    record.title,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
                // Joins the non-empty parts with a middle dot. The app label is added only when
                // packageName is not blank, and the duration only when listenedLabel returns text.
                val meta = buildString {
                    if (!record.artist.isBlank()) append(record.artist)
                    val appLabel = ListenRecordsStore.appLabel(record.packageName)
                    if (!record.packageName.isBlank()) {
                        if (isNotEmpty()) append(" · ")
                        append(appLabel)
                    }
                    val dur = ListenRecordsStore.listenedLabel(record.listenedMs)
                    if (dur.isNotEmpty()) {
                        if (isNotEmpty()) append(" · ")
                        append(dur)
                    }
                }
                // An empty meta string drops the whole second line, so the title alone stays
                // vertically centred.
                if (!meta.isBlank()) {
                    Text(
                        meta,
                        modifier = Modifier.padding(top = 2.dp),
                        color = subColorOf(dark),
                        fontSize = 11.sp,
                        maxLines = 1,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                timeLabel(record.time),
                color = subColorOf(dark),
                fontSize = 11.sp,
            )
        }
        // The delete pill is pinned to the card's top-right corner and lifted 10dp so it overlaps
        // the edge; it exists only while the card is selected.
        if (selected) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(0.dp, (-10).dp)
                    .background(Color(0xFFFF5A5F), RoundedCornerShape(999.dp))
                    .clickable(onClick = onDelete)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("删除", fontSize = 11.sp, color = Color.White)
            }
        }
    }
}

/**
 * Value over label, used for the three total cells; the caller's modifier sets the weight.
 */
@Composable
private fun StatCell(value: String, label: String, dark: Boolean, modifier: Modifier) {
    Column(modifier = modifier) {
        Text(
            value,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            label,
            modifier = Modifier.padding(top = 2.dp),
            color = subColorOf(dark),
            fontSize = 10.sp,
        )
    }
}

/**
 * Pill toggle for the stats range; the selected state swaps the border for an accent fill and
 * white text.
 */
@Composable
private fun RangeButton(label: String, selected: Boolean, dark: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .background(if (selected) accentOf() else Color.Transparent, RoundedCornerShape(999.dp))
            .border(1.dp, if (selected) Color.Transparent else borderOf(dark), RoundedCornerShape(999.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 9.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            fontSize = 11.sp,
            color = if (selected) Color.White else subColorOf(dark),
        )
    }
}

/**
 * Button on the poster dialog, drawn with fixed light-on-dark colours to match the dialog's own
 * fixed background.
 */
@Composable
private fun PosterAction(label: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(10.dp))
            .border(1.dp, Color.White.copy(alpha = 0.28f), RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, fontSize = 12.sp, color = Color(0xFFEDF1F7))
    }
}

/**
 * Same pattern as dayKeyOf, so the key of the current day compares directly with record and daily
 * keys.
 */
private fun dayKeyNow(): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

/**
 * Clock time of a record in 24-hour form, shown on the right of each card.
 */
private fun timeLabel(time: Long): String =
    SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))

/**
 * Pipe-joined identity of a record. Deletion and selection rely on it, so two records with equal
 * title, artist and time collide.
 */
private fun recordKey(r: ListenRecord): String = "${r.title}|${r.artist}|${r.time}"

/**
 * 最近 7 天的柱状图（每天合计听歌首数）。
 * 用极简的等比例 Bar 渲染，避免引入图表库。
 */
@Composable
private fun WeekBars(daily: List<DailyStat>, dark: Boolean) {
    // Always seven entries, oldest first, whatever daily contains.
    val series = remember(daily) { weekSeries(daily) }
    // If every day is zero, maxV is 0, so the peak label is hidden and no bars are drawn.
    val maxV = series.maxOfOrNull { it.second } ?: 0L
    // The peak label states the highest single-day count on the chart.
    if (maxV > 0L) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                "最高 $maxV 首",
                color = subColorOf(dark).copy(alpha = 0.7f),
                fontSize = 10.sp,
            )
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        series.forEach { (label, v) ->
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Bar height is a share of the peak: with a peak of 12 a value of 3 gives 0.25,
                // which is 12dp of the 48dp area.
                val h = if (maxV <= 0L) 0f else (v.toFloat() / maxV)
                Box(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    // Zero-count days draw no bar. A non-zero bar is at least 3dp, so 1 against a
                    // peak of 100, which works out to 0.48dp, still shows.
                    if (v > 0L) {
                        // Every day that ties the peak gets the accent colour; the rest use a
                        // faint secondary tint.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.62f)
                                .height((h * 48f).dp.coerceAtLeast(3.dp))
                                .background(
                                    if (v == maxV) accentOf() else subColorOf(dark).copy(alpha = 0.34f),
                                    RoundedCornerShape(5.dp, 5.dp, 3.dp, 3.dp),
                                ),
                        )
                    }
                }
                Text(
                    text = label,
                    modifier = Modifier.padding(top = 3.dp),
                    fontSize = 9.sp,
                    color = subColorOf(dark),
                )
            }
        }
    }
}

/**
 * Small bordered button in the plain header, used for the clear action.
 */
@Composable
private fun SmallPill(text: String, dark: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .background(cardBgOf(dark), RoundedCornerShape(10.dp))
            .border(1.dp, borderOf(dark), RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, fontSize = 12.sp, color = MaterialTheme.colorScheme.onBackground)
    }
}

// 皮肤颜色优先，没有皮肤时按深浅色兜底

@Composable
private fun accentOf(): Color =
    LocalHomeSkin.current?.accent ?: Color(0xFF4F7CFF)

/**
 * The skin's card border wins; without a skin, the border is faint white on dark and strong white
 * on light.
 */
@Composable
private fun borderOf(dark: Boolean): Color {
    val skin = LocalHomeSkin.current
    if (skin != null) return skin.cardBorder
    return Color.White.copy(alpha = if (dark) 0.12f else 0.7f)
}

/**
 * Card fill from the skin, or a translucent dark or white fill when there is no skin.
 */
@Composable
private fun cardBgOf(dark: Boolean): Color {
    val skin = LocalHomeSkin.current
    if (skin != null) return skin.cardBg
    return if (dark) Color(0xFF202024).copy(alpha = 0.45f) else Color.White.copy(alpha = 0.32f)
}

/**
 * Secondary text colour, used for labels, meta lines and the timeline dots.
 */
@Composable
private fun subColorOf(dark: Boolean): Color {
    val skin = LocalHomeSkin.current
    if (skin != null) return skin.textSecondary
    return if (dark) Color.White.copy(alpha = 0.55f) else Color(0xFF334155).copy(alpha = 0.75f)
}

/**
 * Floors to whole minutes first: 59999 ms gives the zero-minute text, 45 minutes stays in minutes,
 * 120 minutes shows only hours, and 125 minutes shows 2 hours and 5 minutes.
 */
private fun durationCn(ms: Long): String {
    val min = ms / 60000L
    return if (min <= 0L) "0 分钟" else if (min < 60L) "$min 分钟" else {
        val h = min / 60L
        val m = min % 60L
        if (m == 0L) "$h 小时" else "$h 小时 $m 分"
    }
}

// --------------------------------------------------------------------------
// 数据构建
// --------------------------------------------------------------------------

private fun historySummary(d: DailyStat): String {
    // Adds the count only when it is positive, but always adds the duration, so a day with time
    // and no counted songs still has a summary; the favourite song is added only when present and
    // not blank.
    return buildString {
        append(dayPrefixCn(d.day))
        if (d.count > 0) append(" · ${d.count} 首")
        append(" · ${durationCn(d.ms)}")
        if (!d.topSong.isNullOrBlank()) append(" · 最爱《${d.topSong}》")
    }
}

/**
 * Local-time day key of a timestamp, in the same pattern used for grouping and chart lookups.
 */
private fun dayKeyOf(time: Long): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))

/**
 * Splits a yyyy-MM-dd key into month and day. toIntOrNull drops leading zeros, so month 03 and day
 * 07 become 3 and 7.
 */
private fun dateCn(ymd: String): String {
    val parts = ymd.split("-")
    // Any key that does not split into three parts, or has non-numeric parts, is returned
    // unchanged instead of failing.
    if (parts.size < 3) return ymd
    val m = parts[1].toIntOrNull() ?: return ymd
    val d = parts[2].toIntOrNull() ?: return ymd
    return "$m 月 $d 日"
}

/**
 * Compares the key against freshly formatted today and yesterday strings, so the prefix is correct
 * at the time it is drawn.
 */
private fun dayPrefixCn(ymd: String): String {
    val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val cn = dateCn(ymd)
    val today = df.format(Date())
    // Yesterday is one calendar day before now, formatted in the same pattern as the key.
    val yesterday = df.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.time)
    return when (ymd) {
        today -> "今天 · $cn"
        yesterday -> "昨天 · $cn"
        else -> cn
    }
}

/**
 * Builds the chart series: for each of the last seven local days, a weekday label and that day's
 * summed count.
 */
private fun weekSeries(daily: List<DailyStat>): List<Pair<String, Long>> {
    val names = listOf("一", "二", "三", "四", "五", "六", "日")
    val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    // The calendar is truncated to local midnight so each step back of one calendar day lands on an
    // earlier day's key.
    val cal = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }
    // 最近 7 天（含今天），从 6 天前到今天，标签为对应星期
    val out = ArrayList<Pair<String, Long>>(7)
    // i from 6 down to 0 walks forward in time, so the list ends with today; on a Wednesday the
    // labels run from Thursday round to Wednesday.
    for (i in 6 downTo 0) {
        // Each day starts from a clone of the midnight calendar, so the shared base is never moved
        // by the subtraction.
        val t = (cal.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -i) }.timeInMillis
        val key = df.format(Date(t))
        val c = Calendar.getInstance().apply { timeInMillis = t }
        // Maps the weekday to a Monday-first index; Sunday falls to the else branch and gets index
        // 6.
        val idx = when (c.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 0; Calendar.TUESDAY -> 1; Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3; Calendar.FRIDAY -> 4; Calendar.SATURDAY -> 5
            else -> 6
        }
        // Sums every daily entry with this key, so duplicate entries add up; a day with none gives
        // 0.
        val v = daily.filter { it.day == key }.sumOf { it.count.toLong() }
        out.add(names[idx] to v)
    }
    return out
}

// 无封面时按标题哈希挑一组渐变色
private fun coverGradient(seed: String): List<Color> {
    // Six two-colour gradients; the title's hash picks which one is used.
    val palette = listOf(
        listOf(Color(0xFF3B2E7A), Color(0xFF6C4CF1)),
        listOf(Color(0xFF1F3A5F), Color(0xFF3E7BA8)),
        listOf(Color(0xFF123A36), Color(0xFF2F8E7C)),
        listOf(Color(0xFF4A1F3D), Color(0xFFA64B7A)),
        listOf(Color(0xFF2A2F45), Color(0xFF5B6A8C)),
        listOf(Color(0xFF3A2A1E), Color(0xFF8C6A44)),
    )
    val h = seed.hashCode()
    // Math.abs of Int.MIN_VALUE stays negative, so that hash is mapped to 0 first; for example a
    // hash of -7 gives 7, and 7 mod 6 picks index 1.
    val idx = ((if (h == Int.MIN_VALUE) 0 else Math.abs(h)) % palette.size)
    return palette[idx]
}
