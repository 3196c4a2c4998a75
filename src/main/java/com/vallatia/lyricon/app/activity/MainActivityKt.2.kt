package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.vallatia.lyricon.app.util.SectionOrder
import kotlinx.coroutines.launch

@Composable
private fun HomeQuickActions(
    context: Context,
    axisIcon: () -> Unit,
    superIcon: () -> Unit,
    statusIcon: () -> Unit,
    sourceIcon: () -> Unit,
    storeIcon: () -> Unit,
    extraIcon: () -> Unit,
    moreIcon: () -> Unit,
) {
    val allKeys = listOf("axis", "super", "status", "source", "store", "more")
    // These six keys set both which cards appear and their default order; three rows of two.
    val quickOrder = remember {
        // Keep saved keys that are still known, then put missing ones back at their default position.
        val saved = SectionOrder.read(context, "pref_home_quick_order", allKeys)
            .filter { it in allKeys }.toMutableList()
        var idx = 0
        while (idx < allKeys.size) {
            val key = allKeys[idx]
            if (!saved.contains(key)) {
                // Puts a missing key at its default index, or appends it when the list is shorter.
                // With saved [store, axis], "super" (index 1) goes in at 1, giving [store, super,
                // axis], and "status" then goes in at 2.
                val insertAt = if (idx <= saved.size) idx else saved.size
                saved.add(insertAt, key)
            }
            idx += 1
        }
        mutableStateOf(saved)
    }
    val storeCount = remember { mutableStateOf(0) }
    val itemBounds = remember { mutableStateMapOf<String, Rect>() }
    val sourceSubtitle = remember { mutableStateOf<String?>(null) }
    // subKeyOrder2 adds up the raw drag, and subKeyOrderWidth is the translation drawn on the
    // card. Both go back to zero when a drag ends or is cancelled.
    val subKeyOrder = remember { mutableStateOf(Offset.Zero) }
    val subKeyOrder2 = remember { mutableStateOf(Offset.Zero) }
    val subKeyOrderWidth = remember { mutableStateOf(Offset.Zero) }

    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // The store count is reloaded on every resume. The observer is removed when the owner changes
    // or this leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                scope.launch {
                    homeQuickObserverBlock(context, storeCount)
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column {
        val chunkSize = 2
        // An odd number of keys leaves one card alone in the last row, where weight makes it fill
        // the width.
        val rows = quickOrder.value.chunked(chunkSize)
        rows.forEachIndexed { rowIndex, rowKeys ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = if (rowIndex == rows.size - 1) 16.dp else 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                for (key in rowKeys) {
                    Box(
                        modifier = Modifier
                            .weight(1.0f)
                            .onGloballyPositioned { itemBounds[key] = it.boundsInRoot() }
                            .graphicsLayer {
                                // The dragged card follows the finger and is slightly enlarged.
                                if (sourceSubtitle.value == key) {
                                    translationX = subKeyOrderWidth.value.x
                                    translationY = subKeyOrderWidth.value.y
                                    scaleX = 1.04f
                                    scaleY = 1.04f
                                }
                            }
                            .zIndex(if (sourceSubtitle.value == key) 2.0f else 0.0f)
                            .pointerInput(key) {
                                detectDragGesturesAfterLongPress(
                                    onDragStart = { start ->
                                        sourceSubtitle.value = key
                                        subKeyOrder.value = start
                                        subKeyOrder2.value = Offset.Zero
                                        subKeyOrderWidth.value = Offset.Zero
                                    },
                                    onDrag = { change, dragAmount ->
                                        change.consume()
                                        subKeyOrder2.value += dragAmount
                                        subKeyOrderWidth.value = subKeyOrder2.value
                                        val ownBounds = itemBounds[key]
                                        if (ownBounds != null) {
                                            // Swap with the card under the dragged card's centre.
                                            val center = ownBounds.center + subKeyOrderWidth.value
                                            // The card's own bounds are excluded, or it would
                                            // always find itself under its centre.
                                            val target = itemBounds.entries.firstOrNull {
                                                it.key != key && it.value.contains(center)
                                            }
                                            if (target != null) {
                                                // A new list is assigned so the state sees a changed
                                                // value and the rows recompose.
                                                val order = quickOrder.value.toMutableList()
                                                val from = order.indexOf(key)
                                                val to = order.indexOf(target.key)
                                                // Both keys must still be in the order before
                                                // swapping; otherwise nothing changes.
                                                if (from >= 0 && to >= 0) {
                                                    order[from] = target.key
                                                    order[to] = key
                                                    quickOrder.value = order
                                                    // After the swap the dragged card's layout slot
                                                    // jumps to the target's slot. Subtracting that jump
                                                    // keeps the card under the finger. With its own
                                                    // top-left at (16, 0), the target's at (200, 0) and
                                                    // the drag at (190, 0), the offset becomes (6, 0).
                                                    subKeyOrder2.value -= target.value.topLeft - ownBounds.topLeft
                                                    subKeyOrderWidth.value = subKeyOrder2.value
                                                }
                                            }
                                        }
                                    },
                                    onDragEnd = {
                                        sourceSubtitle.value = null
                                        subKeyOrder2.value = Offset.Zero
                                        subKeyOrderWidth.value = Offset.Zero
                                    },
                                    onDragCancel = {
                                        sourceSubtitle.value = null
                                        subKeyOrder2.value = Offset.Zero
                                        subKeyOrderWidth.value = Offset.Zero
                                    },
                                )
                            }
                    ) {
                        val label = when (key) {
                            "source" -> "歌词源" to "进入设置"
                            "status" -> "状态栏歌词" to "进入设置"
                            "axis" -> "歌词打轴" to "没歌词自己敲时间"
                            "more" -> "更多设置" to "背景/主题/备份"
                            "store" -> "歌词源商店" to "装源 / 更新源"
                            "super" -> "超级岛设置" to "进入设置"
                            else -> "" to ""
                        }
                        when (key) {
                            "source" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "词",
                                    color = Color(0xFF7C4DFF),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = sourceIcon,
                                )
                            }

                            "status" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "栏",
                                    color = Color(0xFF3F51B5),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = statusIcon,
                                )
                            }

                            "axis" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "轴",
                                    color = Color(0xFF00A0A0),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = axisIcon,
                                )
                            }

                            "more" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "更",
                                    color = Color(0xFF607D8B),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = moreIcon,
                                )
                            }

                            "store" -> {
                                val sub = "装源 / 更新源"
                                StatsCard(
                                    title = label.first,
                                    subtitle = sub,
                                    shortLabel = "店",
                                    color = Color(0xFF2E9E5B),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = storeIcon,
                                    sourceText = if (storeCount.value > 0) storeCount.value.toString() else null,
                                )
                            }

                            "super" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "岛",
                                    color = Color(0xFF2196F3),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = superIcon,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
