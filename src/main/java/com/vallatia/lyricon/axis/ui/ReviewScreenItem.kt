/*
 * Renders one review-list row for the draft line at index: a switch for whether the line is kept,
 * a single-line field that edits its text, and tap targets that move the line up, move it down or
 * remove it. Every handler except the keep toggle is built from the shared state plus the row
 * index. The text colour dims whenever the line is not kept.
 */
package com.vallatia.lyricon.axis.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ReviewScreenItem(items: List<DraftLine>, state: AxisState, index: Int) {
    // index must lie within items or this throws; the same index is captured into each handler, so
    // it names the row's position at composition time.
    val line = items[index]
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dim.S4))
            .background(AxisColors.card)
            .padding(start = Dim.S2, top = Dim.S1, end = Dim.S1, bottom = Dim.S1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The keep toggle is built from the line object alone, without the state or index.
        Switch(checked = line.keep, onCheckedChange = ReviewLineKeepToggle(line))
        // weight(1f) gives the field whatever width remains after the switch and the three tap
        // targets.
        BasicTextField(line.text,
            ReviewLineTextChange(state, index),
            Modifier.weight(1f),
            textStyle = TextStyle(
                color = if (line.keep) AxisColors.textPrimary else AxisColors.textSecondary,
                fontSize = 14.sp),
            singleLine = true)
        // clip comes before clickable so the ripple follows the rounded corners, and padding after
        // clickable enlarges the touch area.
        Text("↑", Modifier
            .clip(RoundedCornerShape(Dim.S3))
            .clickable(onClick = ReviewLineMoveUp(state, index))
            .padding(
                horizontal = 5.dp,
                vertical = Dim.S1,
            ), color = AxisColors.textSecondary, fontSize = 14.sp)
        Text("↓", Modifier
            .clip(RoundedCornerShape(Dim.S3))
            .clickable(onClick = ReviewLineMoveDown(state, index))
            .padding(
                horizontal = 5.dp,
                vertical = Dim.S1,
            ), color = AxisColors.textSecondary, fontSize = 14.sp)
        // The removal target uses the Label font size and wider horizontal padding than the
        // arrows.
        Text("删", Modifier
            .clip(RoundedCornerShape(Dim.S3))
            .clickable(onClick = ReviewLineRemove(state, index))
            .padding(
                horizontal = Dim.S3,
                vertical = Dim.S1,
            ), color = AxisColors.textSecondary, fontSize = Font.Label)
    }
}
