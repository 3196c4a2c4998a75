package com.vallatia.lyricon.axis.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the list so that the kept line before the cursor line comes into view.
 */
internal suspend fun CoroutineScope.tapScreenScroll(
    keptIdx: List<Int>,
    state: AxisState,
    listState: LazyListState,
) {
    // Position among kept lines, not the raw line number; nothing scrolls if the cursor line isn't
    // kept.
    val focusIdx =
        keptIdx.indexOf(state.cursorLine)
            .takeIf { it >= 0 } ?: return
    // With keptIdx [0, 2, 5] and cursor 5, scrolls to item 1; clamped at 0.
    listState.animateScrollToItem((focusIdx - 1).coerceAtLeast(0))
}
