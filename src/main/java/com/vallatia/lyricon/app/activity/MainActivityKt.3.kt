package com.vallatia.lyricon.app.activity

import android.content.Context
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.util.UpdateChecker
import kotlinx.coroutines.CoroutineScope

// Home screen: a skin with its own layout takes over the whole screen; otherwise a top bar
// (update hint + status bar restart) and the reorderable section list are drawn.
@Composable
private fun HomeScreen(
    context: Context,
    scope: CoroutineScope,
    skin: HomeSkin?,
    skinIndexState: MutableState<Int>,
    moduleActiveState: State<Boolean>,
    restartingState: MutableState<Boolean>,
    onOpenStyle: () -> Unit,
    onOpenApps: () -> Unit,
    onOpenLyric: () -> Unit,
    onOpenIsland: () -> Unit,
    onOpenBackup: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenLog: () -> Unit,
    onOpenPreview: () -> Unit,
) {
    // Only a skin whose layout is non-zero replaces the whole screen; with no skin or layout 0,
    // the default layout below is drawn, still taking its colors from the skin where it sets them.
    if (skin != null && skin.layout != 0) {
        ThemedHome(
            skin,
            skinIndexState.value,
            moduleActiveState.value,
            onOpenStyle,
            onOpenApps,
            onOpenLyric,
            onOpenIsland,
            onOpenBackup,
            onOpenAbout,
            onOpenLog,
            onOpenPreview,
        )
    } else {
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(top = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Dark is judged from the theme background: luminance below half picks the dark
                // fallbacks. These only matter when the skin is null or leaves a color unset.
                val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
                val cardBg = skin?.cardBg
                    ?: if (isDark) Color(0xFF202024).copy(alpha = 0.8f) else Color.White.copy(alpha = 0.68f)
                val cardBorder = skin?.cardBorder
                    ?: if (isDark) Color.White.copy(alpha = 0.14f) else Color.White.copy(alpha = 0.8f)
                // Null means no update found, and the chip is then left out so the restart button
                // sits alone at the end of the row.
                val update = UpdateChecker.result.value
                if (update != null) {
                    // The skin accent tints the chip; without one, a fixed blue is used.
                    val accent = skin?.accent ?: Color(0xFF4F7CFF)
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .background(accent.copy(alpha = 0.18f), RoundedCornerShape(14.dp))
                            .border(1.dp, accent.copy(alpha = 0.45f), RoundedCornerShape(14.dp))
                            .clickable { onOpenAbout() }
                            .padding(horizontal = 14.dp, vertical = 9.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "有新版本 " + update.versionName,
                            color = accent,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .background(cardBg, RoundedCornerShape(14.dp))
                        .border(1.dp, cardBorder, RoundedCornerShape(14.dp))
                        .clickable { restartStatusBar(context, scope, restartingState) }
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "↻ 重启状态栏",
                        color = skin?.textPrimary ?: MaterialTheme.colorScheme.onSurface,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // 首页各区块的显示顺序
                val orderKey = "pref_home_section_order"
                // These keys must match the branches of the when below; a key listed here without
                // a branch would never be drawn.
                val defaultOrder = listOf("status", "master", "quick", "preview", "skin", "sysinfo")
                // Read from storage once, when this enters composition; afterwards the in-memory
                // state is the source, and every change goes through move, which writes storage
                // too, so the two stay in step.
                val order = androidx.compose.runtime.remember {
                    androidx.compose.runtime.mutableStateOf(
                        com.vallatia.lyricon.app.util.SectionOrder.read(context, orderKey, defaultOrder)
                    )
                }
                // Moves a section from one index to another and persists the new order.
                val move: (Int, Int) -> Unit = { from, to ->
                    val cur = com.vallatia.lyricon.app.util.SectionOrder.move(order.value, from, to)
                    com.vallatia.lyricon.app.util.SectionOrder.write(context, orderKey, cur)
                    order.value = cur
                }
                val orderList = order.value
                // Move callbacks are built per index and capture i, so they are only valid for
                // this composition's order; after a move, order changes and the list is rebuilt
                // with fresh indices. With six sections, index 0 gets no up/top and index 5 gets
                // no down/bottom.
                orderList.forEachIndexed { i, sectionKey ->
                    val canUp = i > 0
                    // order.value here is the same list as orderList during this pass, so the last
                    // index is size - 1, which is 5 for the default six sections.
                    val canDown = i < order.value.size - 1
                    // A null callback is how a move is ruled out at either end; canReorder is
                    // always true on this screen.
                    val reorder = SectionReorder(
                        canReorder = true,
                        onMoveUp = if (canUp) ({ move(i, i - 1) }) else null,
                        onMoveDown = if (canDown) ({ move(i, i + 1) }) else null,
                        onMoveTop = if (canUp) ({ move(i, 0) }) else null,
                        onMoveBottom = if (canDown) ({ move(i, order.value.size - 1) }) else null,
                    )
                    // This when has no else branch, so a stored key that matches none of these
                    // strings draws nothing rather than failing.
                    when (sectionKey) {
                        "status" -> {
                            SectionTitle(
                                "模块状态",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .padding(bottom = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Read again on every recomposition, using the current
                                // module-active flag.
                                val info = com.vallatia.lyricon.app.live.ModuleHealth.read(context, moduleActiveState.value)
                                // Both whens over info.state are expressions, so a new state value
                                // fails to compile here until it is given an icon and a tint.
                                val statusIcon = when (info.state) {
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.ACTIVE -> "✓"
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.NEED_RESTART -> "↻"
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.INACTIVE -> "!"
                                }
                                val statusTint = when (info.state) {
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.ACTIVE -> Color(0xFF4CAF50)
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.NEED_RESTART -> Color(0xFFE0A030)
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.INACTIVE -> Color(0xFFE25B5B)
                                }
                                StatsCard("模块状态", info.shortTitle, statusIcon, statusTint, Modifier.weight(1f))
                                // Both cards take equal weight, so each gets half the row less the
                                // 12dp gap.
                                StatsCard(getOsName(), getOsVersionName(), "系", Color(0xFF2196F3), Modifier.weight(1f))
                            }
                        }

                        "master" -> {
                            SectionTitle(
                                "总开关",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            MasterSwitchCard(context)
                        }

                        "quick" -> {
                            SectionTitle(
                                "快捷入口",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            HomeQuickActions(
                                context,
                                onOpenStyle,
                                onOpenApps,
                                onOpenLyric,
                                onOpenIsland,
                                onOpenBackup,
                                onOpenAbout,
                                onOpenLog,
                            )
                        }

                        "preview" -> {
                            SectionTitle(
                                "实时预览",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            IslandPreviewCard(skin, onOpenPreview)
                        }

                        "skin" -> {
                            SectionTitle(
                                "首页主题",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            // The index is persisted before the state changes, so a recomposition
                            // that re-reads it sees the new value.
                            HomeSkinPicker(skinIndexState.value) {
                                writeHomeSkinIndex(context, it)
                                skinIndexState.value = it
                            }
                        }

                        "sysinfo" -> {
                            SectionTitle(
                                "系统信息",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .padding(bottom = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                StatsCard("应用版本", "2.6.0", "版", Color(0xFF7C4DFF), Modifier.weight(1f))
                                StatsCard("Android", "Android ${Build.VERSION.RELEASE}", "安", Color(0xFF3F51B5), Modifier.weight(1f))
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .padding(bottom = 16.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                StatsCard("系统版本", getSystemBuildVersion(), "统", Color(0xFF009688), Modifier.weight(1f))
                                // Properties are tried in this order and the first non-blank value
                                // wins; if all are blank, the name falls back to Build.MODEL.
                                val marketName = listOf(
                                    "ro.product.marketname",
                                    "ro.config.market_name",
                                    "ro.product.vendor.marketname",
                                    "ro.product.name"
                                ).map { getSystemProperty(it) }.firstOrNull { !it.isBlank() }
                                val nameParts = if (marketName != null) {
                                    listOf(Build.MANUFACTURER, marketName)
                                } else {
                                    listOf(Build.MANUFACTURER, Build.MODEL)
                                }
                                // Blank parts are dropped so no stray space is shown: manufacturer
                                // "A" and name "B" give "A B", while a blank manufacturer gives
                                // just "B".
                                val displayName = nameParts.filter { !it.isBlank() }.joinToString(" ")
                                StatsCard("设备型号", displayName, "机", Color(0xFF607D8B), Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }
    }
}
