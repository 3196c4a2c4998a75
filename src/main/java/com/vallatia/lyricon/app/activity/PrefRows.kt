/*
 * The preference rows of the settings pages (PrefSwitch, PrefSpinner, NumberInputPreference,
 * ColorInputPreference, PrefArrow, PrefChoiceRow, SectionCard). The checkout calls them
 * (StatusBarLyricActivity.kt, IslandAppFilterSettings.kt, BuiltinFonts.2.kt, the super island
 * page) but lacks them; they are written from those calls. Each row reads its preference through
 * the given PrefsBridge (MasterPrefs unless another is passed), shows it, and writes the new value
 * back; under the COUI style it is drawn with the COUI rows and dialogs, otherwise as a plain row.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.graphics.luminance
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.coui.CouiArrowRow
import com.vallatia.lyricon.app.coui.CouiChoiceRow
import com.vallatia.lyricon.app.coui.CouiColorDialog
import com.vallatia.lyricon.app.coui.CouiInputDialog
import com.vallatia.lyricon.app.coui.CouiOptionDialog
import com.vallatia.lyricon.app.coui.CouiSectionCard
import com.vallatia.lyricon.app.coui.CouiStepperRow
import com.vallatia.lyricon.app.coui.CouiSwitchRow
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.util.PrefsBridge
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Read inside composition on every access, so each row picks its COUI or plain branch on each
 * recomposition and can change style without being rebuilt.
 */
private val coui: Boolean @Composable get() = CouiUiState.enabled.value

/**
 * Bumped by every write of a row: the rows read their value again, so a row that another row's
 * onChange wrote (the mutually exclusive colour modes, the super island / status-bar pair) shows it.
 */
private val prefRevision = mutableIntStateOf(0)

/** A switch bound to [key]; [onChange] runs after the value is written. */
@Composable
fun PrefSwitch(
    ctx: Context,
    key: String,
    defaultValue: Boolean,
    title: String,
    subtitle: String,
    onChange: ((Boolean) -> Unit)? = null,
    spref: PrefsBridge,
) {
    // The remembered value is keyed on the key and the shared revision, so any row's write
    // (revision 0 → 1) makes every visible row run getBoolean again instead of keeping a stale
    // copy.
    var checked by remember(key, prefRevision.intValue) { mutableStateOf(spref.getBoolean(ctx, key, defaultValue)) }
    // The order matters: local state first so the switch moves at once, then the write, then
    // onChange (which may write other keys), and the revision bump last so the other rows re-read
    // after all those writes.
    val set: (Boolean) -> Unit = { v ->
        checked = v
        spref.setBoolean(ctx, key, v)
        onChange?.invoke(v)
        prefRevision.intValue++
    }
    // Both branches feed the same set lambda, so the stored value, the onChange call and the
    // revision bump are identical whichever style is active.
    if (coui) {
        CouiSwitchRow(title, subtitle, checked, onCheckedChange = set)
    } else {
        // The whole row toggles via set(!checked), and the Switch calls set with its own new
        // value, so a tap on either ends in one write.
        PlainRow(title, subtitle, onClick = { set(!checked) }) { Switch(checked, onCheckedChange = set) }
    }
}

/** The same switch in MasterPrefs, for the callers that name the summary so. */
@Composable
fun PrefSwitch(
    context: Context,
    key: String,
    defaultValue: Boolean,
    title: String,
    summary: String,
    onChange: ((Boolean) -> Unit)? = null,
) = PrefSwitch(ctx = context, key = key, defaultValue = defaultValue, title = title, subtitle = summary, onChange = onChange, spref = MasterPrefs.INSTANCE)

/**
 * A choice among [options] (label to summary) bound to [key]. The stored value is the option's
 * position, or the id at that position of [indexToValue]; [subtitleAt] describes the current one.
 */
@Composable
fun PrefSpinner(
    ctx: Context,
    key: String,
    defaultValue: Int,
    options: List<Pair<String, String>>,
    title: String,
    subtitle: String,
    onPicked: ((Int) -> Unit)? = null,
    spref: PrefsBridge,
    subtitleAt: ((Int) -> String)? = null,
    indexToValue: List<Int>? = null,
) {
    // Without indexToValue the stored number is the position itself. With it, the stored id is
    // looked up. For example, with [10, 20, 30], a stored 20 gives 1, and an unknown 99 gives
    // indexOf -1, which takeIf turns into null and the fallback turns into position 0.
    fun indexOfValue(value: Int) = indexToValue?.indexOf(value)?.takeIf { it >= 0 } ?: if (indexToValue == null) value else 0
    // Keyed like PrefSwitch, so a write from another row re-runs getInt and re-maps the stored id
    // to a position.
    var index by remember(key, prefRevision.intValue) { mutableIntStateOf(indexOfValue(spref.getInt(ctx, key, defaultValue))) }
    // Not keyed on the revision, so a write while the dialog is open does not close it.
    var open by remember { mutableStateOf(false) }
    // The stored value is the id at position i, or i itself when no id exists there. With [10, 20,
    // 30], picking 2 stores 30, but onPicked still receives the position 2.
    val pick: (Int) -> Unit = { i ->
        index = i
        spref.setInt(ctx, key, indexToValue?.getOrNull(i) ?: i)
        onPicked?.invoke(i)
        prefRevision.intValue++
    }
    // subtitleAt is given the position, not the stored id, and it replaces the fixed subtitle when
    // present.
    val summary = subtitleAt?.invoke(index) ?: subtitle
    // A position outside options, such as a stored 7 with three options and no id list, shows an
    // empty label rather than failing.
    val value = options.getOrNull(index)?.first ?: ""
    if (coui) {
        // A blank summary is passed as null to the COUI row.
        CouiArrowRow(title, summary.ifBlank { null }, value) { open = true }
        if (open) CouiOptionDialog(title, options, index, onSelect = pick, onDismiss = { open = false })
    } else {
        PlainRow(title, summary, onClick = { open = true }) { Text(value, color = MiuixTheme.colorScheme.onSurfaceSecondary, fontSize = 14.sp) }
        if (open) {
            // The plain dialog does not close itself on a pick, so the dialog is closed here after
            // pick.
            PlainChoiceDialog(title, options.map { it.first }, index, onDismiss = { open = false }) { pick(it); open = false }
        }
    }
}

/** A whole number in [range] and [unit], bound to [key]; ± steps it, a tap types it. */
@Composable
fun NumberInputPreference(
    ctx: Context,
    key: String,
    defaultValue: Int,
    range: IntRange,
    unit: String,
    title: String,
    spref: PrefsBridge,
    compact: Boolean = false,
) {
    // The stored number is clamped on read but not written back. With range 0..100, a stored 150
    // shows as 100 until the user changes it.
    var value by remember(key, prefRevision.intValue) { mutableIntStateOf(spref.getInt(ctx, key, defaultValue).coerceIn(range)) }
    var typing by remember { mutableStateOf(false) }
    // Every path (the ± buttons, a COUI delta, typed text) goes through this clamp. At 100 in
    // 0..100, pressing + gives 101, which clamps to 100, and 100 is written and the revision
    // bumped again.
    val set: (Int) -> Unit = { v ->
        value = v.coerceIn(range)
        spref.setInt(ctx, key, value)
        prefRevision.intValue++
    }
    // In compact mode there is no summary at all. The plain branch turns that null into "", which
    // PlainRow then hides because it is blank.
    val summary = if (compact) null else "范围 ${range.first}–${range.last} $unit"
    if (coui) {
        // onDelta adds the delta it receives to the current value, and set then clamps the sum.
        CouiStepperRow(title, summary, "$value $unit", onDelta = { set(value + it) }, onValueClick = { typing = true })
        if (typing) {
            // Text that is not a whole number makes toIntOrNull return null, so nothing is
            // written; the dialog's own dismiss still closes it.
            CouiInputDialog(title, value.toString(), "${range.first}–${range.last} $unit", digitsOnly = true,
                onConfirm = { it.toIntOrNull()?.let(set) }, onDismiss = { typing = false })
        }
    } else {
        // A tap anywhere on the row opens typed input, while the two step buttons inside take
        // their own clicks.
        PlainRow(title, summary ?: "", onClick = { typing = true }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                PlainStep("−") { set(value - 1) }
                Text("$value $unit", modifier = Modifier.padding(horizontal = 8.dp), fontSize = 14.sp)
                PlainStep("+") { set(value + 1) }
            }
        }
        if (typing) {
            // PlainInputDialog closes after confirm whether or not the text parsed.
            PlainInputDialog(title, value.toString(), onDismiss = { typing = false }) { it.toIntOrNull()?.let(set) }
        }
    }
}

/** An ARGB colour bound to [key], picked among [preset] (colour to name) or typed as hex. */
@Composable
fun ColorInputPreference(
    ctx: Context,
    key: String,
    defaultValue: Int,
    title: String,
    subtitle: String,
    preset: List<Pair<Int, String>>,
    spref: PrefsBridge,
) {
    // The raw ARGB int is kept as stored, with no clamping or validation.
    var color by remember(key, prefRevision.intValue) { mutableIntStateOf(spref.getInt(ctx, key, defaultValue)) }
    var open by remember { mutableStateOf(false) }
    var typing by remember { mutableStateOf(false) }
    val set: (Int) -> Unit = { c ->
        color = c
        spref.setInt(ctx, key, c)
        prefRevision.intValue++
    }
    // A colour that matches a preset shows that preset's name. Otherwise it shows eight hex
    // digits: 0xFFFF0000 shows as "#FFFF0000", because %X prints a negative Int as its unsigned
    // bit pattern.
    val name = preset.firstOrNull { it.first == color }?.second ?: "#%08X".format(color)
    if (coui) {
        CouiArrowRow(title, subtitle.ifBlank { null }, name) { open = true }
        // The COUI dialog is given only the presets, and every pick goes through set.
        if (open) CouiColorDialog(title, preset, onPick = set, onDismiss = { open = false })
    } else {
        PlainRow(title, subtitle, onClick = { open = true }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(16.dp).clip(CircleShape).background(Color(color)))
                Text(name, modifier = Modifier.padding(start = 6.dp), fontSize = 14.sp)
            }
        }
        if (open) {
            // The list is the preset names plus one trailing custom entry. When no preset matches,
            // indexOfFirst gives -1, so no line gets the tick.
            PlainChoiceDialog(title, preset.map { it.second } + "自定义…", preset.indexOfFirst { it.first == color }, onDismiss = { open = false }) { i ->
                open = false
                // Any index past the presets can only be the custom entry, and it switches from
                // the list to hex typing.
                if (i < preset.size) set(preset[i].first) else typing = true
            }
        }
        if (typing) {
            // The field is prefilled without "#". The text is parsed base 16 as a Long and
            // truncated to Int, so "FFFF0000", which is too large for Int, still becomes opaque
            // red. Six digits such as "FF0000" give alpha 0, and more than eight digits keep only
            // the low 32 bits.
            PlainInputDialog(title, "%08X".format(color), onDismiss = { typing = false }) { text ->
                text.removePrefix("#").toLongOrNull(16)?.let { set(it.toInt()) }
            }
        }
    }
}

/** A row that opens something. */
@Composable
fun PrefArrow(title: String, summary: String, onClick: () -> Unit) {
    if (coui) {
        CouiArrowRow(title, summary.ifBlank { null }, onClick = onClick)
    } else {
        // In plain style the trailing chevron is drawn text, and the whole row is the click
        // target.
        PlainRow(title, summary, onClick = onClick) { Text("›", fontSize = 18.sp, color = MiuixTheme.colorScheme.onSurfaceSecondary) }
    }
}

/** A choice among a few [options], shown side by side. */
@Composable
fun PrefChoiceRow(title: String, summary: String, options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    // Selection state is owned by the caller: this row stores nothing and does not bump the
    // revision.
    if (coui) {
        CouiChoiceRow(title, summary, options, selectedIndex, onSelect = onSelect)
    } else {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Medium, color = MiuixTheme.colorScheme.onSurface)
            if (summary.isNotBlank()) Text(summary, fontSize = 13.sp, color = MiuixTheme.colorScheme.onSurfaceSecondary)
            Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each option is a pill whose index is handed to onSelect. A selectedIndex outside
                // the list highlights no pill.
                options.forEachIndexed { i, label ->
                    val on = i == selectedIndex
                    Text(
                        label,
                        modifier = Modifier.clip(RoundedCornerShape(14.dp))
                            .background(if (on) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.surfaceContainer)
                            .clickable { onSelect(i) }
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                        color = if (on) MiuixTheme.colorScheme.onPrimary else MiuixTheme.colorScheme.onSurface,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}

/** A card holding a section's rows. */
@Composable
fun SectionCard(content: @Composable () -> Unit) {
    // The plain card clips to 16dp corners before painting the background, so the rows inside are
    // clipped too.
    if (coui) {
        CouiSectionCard(content)
    } else {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(MiuixTheme.colorScheme.surfaceContainer)
        ) { content() }
    }
}

/**
 * Shared layout of the plain rows: the whole row is clickable, and the trailing content is drawn
 * after a fixed gap.
 */
@Composable
private fun PlainRow(title: String, summary: String, onClick: () -> Unit, trailing: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text column takes all the free width, which pushes the trailing content to the end
        // edge.
        Column(Modifier.weight(1f)) {
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Medium, color = MiuixTheme.colorScheme.onSurface)
            // A blank summary hides the second line entirely, which is how compact number rows
            // drop their range text.
            if (summary.isNotBlank()) Text(summary, fontSize = 13.sp, color = MiuixTheme.colorScheme.onSurfaceSecondary)
        }
        Spacer(Modifier.width(8.dp))
        trailing()
    }
}

/**
 * A 28dp round tap target used for the − and + steps.
 */
@Composable
private fun PlainStep(text: String, onClick: () -> Unit) {
    Box(
        Modifier.size(28.dp).clip(CircleShape).background(MiuixTheme.colorScheme.surfaceContainer).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(text, fontSize = 16.sp) }
}

/**
 * The dialog has only a cancel button, and tapping an option calls onPick without closing. Each
 * caller sets its own flag to false.
 */
@Composable
private fun PlainChoiceDialog(title: String, options: List<String>, selected: Int, onDismiss: () -> Unit, onPick: (Int) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            // long lists (the island's content modes) scroll inside the dialog
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // The selected option is marked by a prefixed tick. An index of -1 marks nothing.
                options.forEachIndexed { i, label ->
                    Text(
                        (if (i == selected) "✓ " else "") + label,
                        modifier = Modifier.fillMaxWidth().clickable { onPick(i) }.padding(vertical = 10.dp),
                        fontSize = 15.sp,
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/**
 * The text is remembered without a key, so initial is read only when the dialog first enters
 * composition. Because callers remove the dialog on dismiss, each reopening starts from the
 * current value.
 */
@Composable
private fun PlainInputDialog(title: String, initial: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    var text by remember { mutableStateOf(initial) }
    // Input is capped at 12 characters. Confirm calls onConfirm and then onDismiss, so the dialog
    // closes even when the text is rejected.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { OutlinedTextField(value = text, onValueChange = { text = it.take(12) }, singleLine = true) },
        confirmButton = { TextButton(onClick = { onConfirm(text); onDismiss() }) { Text("确定") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/**
 * A settings page: under the COUI style the COUI shell with a back button, otherwise a plain
 * column with a back row and the title, over the app background.
 */
@Composable
internal fun SettingsPage(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    // The page counts as dark when the theme background's luminance is below one half, and that
    // verdict is forced onto the app background.
    val dark = MiuixTheme.colorScheme.background.luminance() < 0.5f
    com.vallatia.lyricon.app.compose.effect.AppBackground(darkOverride = dark) {
        if (coui) {
            com.vallatia.lyricon.app.coui.CouiSettingsShell(
                title = title,
                actions = { com.vallatia.lyricon.app.coui.CouiTopBarTextButton("‹ 返回", onBack) },
            ) { content() }
        } else {
            // In plain style the status-bar inset is applied before scrolling, so the back row,
            // the title and the content all scroll together below the status bar.
            Column(
                Modifier.fillMaxWidth()
                    .windowInsetsPadding(androidx.compose.foundation.layout.WindowInsets.statusBars)
                    .verticalScroll(rememberScrollState())
            ) {
                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "← 返回",
                        modifier = Modifier.clip(RoundedCornerShape(14.dp)).clickable(onClick = onBack).padding(horizontal = 12.dp, vertical = 8.dp),
                        color = MiuixTheme.colorScheme.onBackground,
                        fontSize = 13.sp,
                    )
                }
                Text(title, modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp), fontSize = 28.sp, fontWeight = FontWeight.Bold, color = MiuixTheme.colorScheme.onBackground)
                content()
                // Bottom spacing so the last row is not flush with the screen edge.
                Spacer(Modifier.size(32.dp))
            }
        }
    }
}

/**
 * A section title; with [canReorder], a long press opens the move menu (up, down, top, bottom, each
 * only when its callback exists).
 */
@Composable
fun SectionTitle(
    text: String,
    canReorder: Boolean = false,
    onMoveUp: (() -> Unit)? = null,
    onMoveDown: (() -> Unit)? = null,
    onMoveTop: (() -> Unit)? = null,
    onMoveBottom: (() -> Unit)? = null,
) {
    // Without a home skin, the title falls back to the theme's onBackground colour at 60% alpha.
    val skin = LocalHomeSkin.current
    val color = skin?.textSecondary ?: MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
    var menu by remember { mutableStateOf(false) }
    Box(Modifier.padding(start = 24.dp, end = 24.dp, top = 12.dp, bottom = 8.dp)) {
        // Only a reorderable title takes clicks. The menu opens on a plain tap through clickable.
        Text(
            text,
            modifier = if (canReorder) Modifier.clickable { menu = true } else Modifier,
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
        if (canReorder) {
            // The menu is anchored to the Box that holds the title.
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                // A fresh SectionReorder is built from the four callbacks on each composition, and
                // the trailing lambda is the dismiss every item calls.
                SectionReorderMenuItems(
                    SectionReorder(true, onMoveUp, onMoveDown, onMoveTop, onMoveBottom),
                ) { menu = false }
            }
        }
    }
}

// Menu content of the stats card: one item per reorder action, enabled only when that action exists.
@Composable
internal fun SectionReorderMenuItems(reorder: SectionReorder, onDismiss: () -> Unit) {
    // An item whose callback is null is shown but disabled, so the helpers below only ever run for
    // existing actions in this menu.
    DropdownMenuItem(text = { Text("上移") }, onClick = { reorderMoveUp(reorder, onDismiss) }, enabled = reorder.onMoveUp != null)
    DropdownMenuItem(text = { Text("下移") }, onClick = { reorderMoveDown(reorder, onDismiss) }, enabled = reorder.onMoveDown != null)
    DropdownMenuItem(text = { Text("置顶") }, onClick = { reorderMoveTop(reorder, onDismiss) }, enabled = reorder.onMoveTop != null)
    DropdownMenuItem(text = { Text("置底") }, onClick = { reorderMoveBottom(reorder, onDismiss) }, enabled = reorder.onMoveBottom != null)
}

private fun reorderMoveUp(reorder: SectionReorder, sd: () -> Unit) {
    // The card's flag is set to false before the action runs, even when the action is null.
    sd()
    // Copying into a local lets the null check smart-cast before invoking.
    val invokable = reorder.onMoveUp
    if (invokable != null) {
        invokable.invoke()
    }
}

/**
 * Same order as reorderMoveUp: the menu is closed first, and then the move runs if it exists.
 */
private fun reorderMoveDown(reorder: SectionReorder, sd: () -> Unit) {
    sd()
    val function = reorder.onMoveDown
    if (function != null) {
        function.invoke()
    }
}

/**
 * Same close-then-move order, for the move to the top.
 */
private fun reorderMoveTop(reorder: SectionReorder, sd: () -> Unit) {
    sd()
    val function = reorder.onMoveTop
    if (function != null) {
        function.invoke()
    }
}

/**
 * Same close-then-move order, for the move to the bottom.
 */
private fun reorderMoveBottom(reorder: SectionReorder, sd: () -> Unit) {
    sd()
    val function = reorder.onMoveBottom
    if (function != null) {
        function.invoke()
    }
}
