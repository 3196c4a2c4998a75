/*
 * Renders one proofreading row for the line at index in items: its 1-based number, text, start
 * time and gap from the previous line, tinted when the index is in issueIndexes. The display index
 * is mapped through keptIndexes to an index into state, and every editing control passes that
 * mapped index to an action object. A row with no mapped index therefore shows no move controls
 * and cannot expand. A row expands only while its mapped index equals openLine's value, listing
 * the draft line's tokens with their recorded times and per-word nudge and delete buttons.
 */
package com.vallatia.lyricon.axis.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.axis.core.AxisLine
import com.vallatia.lyricon.axis.core.AxisTokenizer

@Composable
internal fun ProofreadItem(
    index: Int,
    items: List<AxisLine>,
    keptIndexes: List<Int>,
    axisLines: List<AxisLine>,
    issueIndexes: Set<Int>,
    openLine: MutableState<Int>,
    state: AxisState,
) {
    val line = items[index]
    // This is null when keptIndexes is shorter than items, and a null value hides the move buttons
    // and keeps the row from ever opening.
    val keptIdx = keptIndexes.getOrNull(index)
    // 行 Δ
    val prevBegin = if (index > 0) axisLines[index - 1].beginMs else null
    // The gap is measured against the previous entry of axisLines, not items, so axisLines needs
    // at least index entries. For example, a previous beginMs of 12000 and this 12850 give 850,
    // shown as Δ 0.85s. The first row gets no delta.
    val delta = prevBegin?.let { line.beginMs - it }
    val flagged = index in issueIndexes
    // Reading openLine.value ties expansion to shared state, so changing it from any row
    // re-evaluates every row whose mapped index matches.
    val open = keptIdx != null && keptIdx == openLine.value
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(Dim.S4))
            .background(if (flagged) AxisColors.dangerSoft else AxisColors.card)
    ) {
        Row(
            Modifier.fillMaxWidth()
                // 点击展开/收起本行
                .clickable(onClick = ProofreadOpenLineAction(open, keptIdx, openLine))
                .padding(horizontal = Dim.S4, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The number is the 1-based display position, not the mapped index.
            Text("${index + 1}", color = AxisColors.textSecondary, fontSize = Font.Label, modifier = Modifier.width(22.dp))
            Text(line.text, color = AxisColors.textPrimary, modifier = Modifier.weight(1f), fontSize = 14.sp)
            Column(horizontalAlignment = Alignment.End) {
                Text(mmssCentis(line.beginMs), color = AxisColors.textPrimary, fontSize = Font.Label)
                if (delta != null)
                // The gap is coloured as a warning only for flagged rows.
                Text(
                    "Δ ${delta / 1000.0}s",
                    color = if (flagged) AxisColors.danger else AxisColors.textSecondary,
                    fontSize = 10.sp,
                )
            }
            // ↑↓ 行级移动
            if (keptIdx != null)
            // The move buttons address the line by its mapped index, because the display position
            // and the state position can differ.
            Column {
                GhostButton("↑", Modifier.width(Dim.TileSize).height(24.dp), onClick = ProofreadMoveUpAction(state, keptIdx))
                GhostButton("↓", Modifier.width(Dim.TileSize).height(24.dp), onClick = ProofreadMoveDownAction(state, keptIdx))
            }
        }
        // [展开重切]
        if (open && keptIdx != null) {
            Row(
                Modifier.fillMaxWidth().padding(start = Dim.S4, end = Dim.S4, bottom = Dim.S2),
                horizontalArrangement = Arrangement.spacedBy(Dim.S2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("本句", color = AxisColors.textSecondary, fontSize = 10.sp)
                TinyButton("−100", onClick = ProofreadNudgeBack100Action(state, keptIdx))
                TinyButton("−50", onClick = ProofreadNudgeBack50Action(state, keptIdx))
                TinyButton("+50", onClick = ProofreadNudgeForward50Action(state, keptIdx))
                TinyButton("+100", onClick = ProofreadNudgeForward100Action(state, keptIdx))
            }
            // Tokens come from the draft text at the mapped index, falling back to the displayed
            // text when the draft has no entry there. The word buttons identify a word by its
            // position wi in this token list.
            val ws = AxisTokenizer.split(state.draft.getOrNull(keptIdx)?.text ?: line.text)
            val wsDone = state.wordsDone.getOrNull(keptIdx)
            ws.forEachIndexed { wi, w ->
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = Dim.S4, vertical = Dim.S0),
                    horizontalArrangement = Arrangement.spacedBy(Dim.S2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("${wi + 1}", color = AxisColors.textSecondary, fontSize = 10.sp, modifier = Modifier.width(Dim.S5))
                    Text(w, color = AxisColors.textPrimary, fontSize = 13.sp, modifier = Modifier.width(28.dp))
                    // This shows a dash when there are no recorded times for this line, or fewer
                    // times than tokens.
                    Text(wsDone?.getOrNull(wi)?.let { mmssCentis(it) } ?: "—", color = AxisColors.textSecondary, fontSize = Font.Caption, modifier = Modifier.weight(1f))
                    TinyButton("−50", onClick = ProofreadNudgeWordBackAction(state, keptIdx, wi))
                    TinyButton("+50", onClick = ProofreadNudgeWordForwardAction(state, keptIdx, wi))
                    TinyButton("删", onClick = ProofreadDeleteWordAction(state, keptIdx, wi))
                }
            }
            Spacer(Modifier.height(Dim.S2))
        }
    }
}
