/*
 * Provides the shared Compose building blocks for settings-style screens: a dark-mode flag, a
 * full-page container, cards, several button styles, a divider, a progress bar, a hand-drawn
 * switch and a family of setting rows. Colours come from AxisColors, and sizes and text sizes come
 * from Dim and Font. SettingSwitchRow, SettingValueRow and SettingDropdownRow all delegate to
 * SettingRow, which lays out the title, description, value, trailing slot, chevron and divider.
 * Checked and selected values are owned by the caller and only change when the caller passes new
 * values back in. PressButton and SettingDropdownRow keep their own remembered state for the
 * pressed look and the open menu.
 */
package com.vallatia.lyricon.axis.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

// -------- 主题 --------

/** 当前是否深色（默认 false）。 */
val LocalAxisDark: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/**
 * Only the dark flag is exposed, through LocalAxisDark. Because the local is static, a new dark
 * value recomposes the whole content subtree, not just the composables that read it.
 */
@Composable
fun AxisTheme(dark: Boolean, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAxisDark provides dark, content = content)
}

// -------- 页面容器 --------

/**
 * 整页：bg 底色铺满；有标题时显示返回 + 标题 + 副标题；
 * 内容区占满剩余高度；可选底栏。
 */
@Composable
fun AxisScreen(
    title: String? = null,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    bottomBar: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val colors = AxisColors
    // Background is applied before the system-bar paddings, so the bg colour fills the area under
    // the status and navigation bars while the header and content stay inside the insets.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // The whole header block depends on title; a back handler or subtitle passed without a
        // title is not shown at all.
        if (title != null) {
            Column(
                modifier = Modifier.padding(
                    start = Dim.PadPageH,
                    top = Dim.PadPageTop,
                    end = Dim.PadPageH,
                    bottom = Dim.PadPageBottom,
                ),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The back arrow gets a fixed width, so the title text begins the same
                    // distance from the arrow on every page that has one.
                    if (onBack != null) {
                        Text(
                            text = "‹",
                            modifier = Modifier
                                .width(Dim.BackWidth)
                                .clickable { onBack() },
                            color = colors.textPrimary,
                            fontSize = Font.Back,
                        )
                    }
                    Text(
                        text = title,
                        color = colors.textPrimary,
                        fontSize = Font.Page,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                if (subtitle != null) {
                    Spacer(Modifier.height(Dim.S1))
                    Text(
                        text = subtitle,
                        color = colors.textSecondary,
                        fontSize = Font.Label,
                    )
                }
                // Leaves a gap between the header and the content area. The gap is inside the
                // padded header column, so it disappears along with the header when there is no
                // title.
                Spacer(Modifier.height(Dim.S3))
            }
        }
        // weight(1f) measures the content after the header and bottom bar, giving it exactly the
        // leftover height. This keeps the bottom bar pinned to the bottom edge however short the
        // content is.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            content()
        }
        if (bottomBar != null) {
            // The zero-elevation Surface in the page colour adds no shadow, so the bottom bar
            // blends into the page and only gains Dim.PadCard padding around it.
            Surface(color = colors.bg, elevation = 0.dp) {
                Column(modifier = Modifier.padding(Dim.PadCard)) {
                    bottomBar()
                }
            }
        }
    }
}

// -------- 卡片 --------

/** 页面卡片：铺满宽、四角圆 Dim.RCard、card 底色、可点击、内边距 Dim.PadCard。 */
@Composable
fun AxisCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Clip comes before background and clickable, so both the fill and the press ripple follow the
    // rounded corners. Padding comes last, so the padded border area also responds to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dim.RCard))
            .background(AxisColors.card)
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(Dim.PadCard),
        content = content,
    )
}

// -------- 蓝色实心主按钮（HBtn，铺满宽；禁用时置灰）--------

@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // When disabled, the button switches to the line colour and clickable(enabled = false), so it
    // neither reacts nor shows a ripple.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(Dim.HBtn)
            .clip(RoundedCornerShape(Dim.RBtn))
            .background(if (enabled) AxisColors.primary else AxisColors.line)
            .clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (enabled) Color.White else AxisColors.textSecondary,
            fontSize = Font.Body,
            fontWeight = FontWeight.Medium,
        )
    }
}

/** 低对比按钮（buttonGhost 底，HBtn）。 */
@Composable
fun GhostButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = AxisColors
    Box(
        modifier = modifier
            .height(Dim.HBtn)
            .clip(RoundedCornerShape(Dim.RBtn))
            .background(colors.buttonGhost)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = colors.textPrimary, fontSize = Font.Body)
    }
}

// -------- 按压变色按钮（按住时主蓝变浅，松开恢复）--------

@Composable
fun PressButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onPress: () -> Unit,
) {
    // Local visual state only; it is set by the gesture loop below and read to choose the
    // background colour.
    var pressed by remember { mutableStateOf(false) }
    // Branch order matters: a disabled button stays grey even if pressed is still true from an
    // earlier gesture.
    val bg = when {
        !enabled -> AxisColors.line
        pressed -> AxisColors.primary.copy(alpha = 0.72f)
        else -> AxisColors.primary
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(Dim.HBtn)
            .clip(RoundedCornerShape(Dim.RBtn))
            .background(bg)
            .pointerInput(enabled) {
                // The pointerInput block is keyed on enabled, so it restarts when enabled changes;
                // while disabled it returns at once and no touches are tracked.
                if (!enabled) return@pointerInput
                awaitEachGesture {
                    awaitFirstDown()
                    pressed = true
                    // waitForUpOrCancellation returns null when the gesture is cancelled, for
                    // example when the finger slides outside the button. pressed is cleared in
                    // both cases, but onPress fires only for a real release.
                    val up = waitForUpOrCancellation()
                    pressed = false
                    if (up != null) onPress()
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (enabled) Color.White else AxisColors.textSecondary,
            fontSize = Font.Body,
            fontWeight = FontWeight.Medium,
        )
    }
}

// -------- 低对比小按钮（HChip）--------

@Composable
fun TinyButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = AxisColors
    Box(
        modifier = modifier
            .height(Dim.HChip)
            .clip(RoundedCornerShape(Dim.RChip))
            .background(colors.buttonGhost)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = Dim.S2),
            color = colors.textPrimary,
            fontSize = Font.Caption,
        )
    }
}

// -------- 薄分隔线 --------

@Composable
fun ThinLine(modifier: Modifier = Modifier) {
    // The divider is a filled box of height Dim.HLine in the line colour, always stretched to the
    // available width; callers indent it through the modifier.
    Box(modifier = modifier.fillMaxWidth().height(Dim.HLine).background(AxisColors.line))
}

// -------- 进度条（line 轨道 + primary 填充，进度限制在 0..1）--------

@Composable
fun ProgressBar(progress: Float, modifier: Modifier = Modifier) {
    val colors = AxisColors
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(Dim.HBar)
            .clip(RoundedCornerShape(Dim.RBar))
            .background(colors.line),
    ) {
        // The fill width is a clamped fraction of the track: 0.35 fills 35%, 1.4 fills the whole
        // track and -0.2 draws nothing. The outer clip rounds the fill's edges.
        Box(
            modifier = Modifier
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .height(Dim.HBar)
                .background(colors.primary),
        )
    }
}

// -------- 板子风开关（渐变轨道 + 高光 + 白色圆钮）--------

@Composable
fun BoardSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // The switch has a fixed size of 44×24 dp whatever modifier is passed. The 12 dp corner clip
    // is exactly half the height, which makes the ends fully round.
    Canvas(
        modifier = modifier
            .size(44.dp, 24.dp)
            .clip(RoundedCornerShape(12.dp))
            // The pointerInput key is checked, so the tap handler restarts whenever the state
            // flips. Without that key, the handler would keep the first checked value and send
            // the same result on every tap.
            .pointerInput(checked, BoardSwitchPointerHandler(onCheckedChange, checked)),
    ) {
        // r is half the height, so the track's corner radius makes full semicircle ends; at 24 dp
        // tall, r is 12 dp in pixels.
        val h = size.height
        val r = h / 2f
        drawRoundRect(
            brush = Brush.horizontalGradient(
                if (checked) listOf(Color(0xFF5FA2FF), Color(0xFF2C77F2))
                else listOf(Color(0xFFDCE4F2), Color(0xFFC6D2E6)),
            ),
            size = Size(size.width, h),
            cornerRadius = CornerRadius(r, r),
        )
        // 上半部高光
        drawRoundRect(
            brush = Brush.verticalGradient(
                listOf(Color(0x4DFFFFFF), Color(0x00FFFFFF)),
                startY = 0f,
                endY = 0.62f * h,
            ),
            topLeft = Offset(1.5f, 1.2f),
            size = Size(size.width - 3f, 0.58f * h),
            cornerRadius = CornerRadius(h * 0.29f, h * 0.29f),
        )
        // The thumb leaves a 2 dp margin inside the track: with a 24 dp height, r is 12 dp and the
        // thumb radius is 10 dp.
        val thumbRadius = r - 2.dp.toPx()
        // The thumb centre sits r from the left edge when off and r from the right edge when on;
        // at 44 dp wide that is 12 dp or 32 dp. It jumps between the two positions without
        // animation.
        val thumbX = if (checked) size.width - r else r
        // 圆钮阴影（下移 1dp）
        drawCircle(
            color = Color(0x22000000),
            radius = thumbRadius,
            center = Offset(thumbX, 1.dp.toPx() + r),
        )
        // The white thumb is drawn after the shadow circle, which is offset 1 dp lower, so only a
        // thin shadow edge shows below the thumb.
        drawCircle(
            color = Color.White,
            radius = thumbRadius,
            center = Offset(thumbX, r),
        )
    }
}

/** 入口卡：primarySoft 方块 + 标题 + 说明，整卡可点。 */
@Composable
fun EntryCard(title: String, caption: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // onClick is forwarded to AxisCard, so the whole card, including its padding, is the tap
    // target. The tile, title and caption are laid out in AxisCard's column scope.
    AxisCard(modifier, onClick) {
        val colors = AxisColors
        Box(
            modifier = Modifier
                .width(Dim.TileSize)
                .height(Dim.TileSize)
                .clip(RoundedCornerShape(Dim.RTile))
                .background(colors.primarySoft),
        )
        Spacer(Modifier.height(Dim.S4))
        Text(
            text = title,
            color = colors.textPrimary,
            fontSize = Font.Body,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(Dim.S0))
        Text(
            text = caption,
            color = colors.textSecondary,
            fontSize = Font.Caption,
        )
    }
}

// ==================== 设置项原语 ====================

@Composable
fun SectionLabel(text: String) {
    // Padding is added on the start, top and bottom only, so consecutive labels and cards stack
    // with the label set slightly in from the card edge.
    Text(
        text = text,
        modifier = Modifier.padding(start = Dim.S1, top = Dim.S3, bottom = Dim.S2),
        color = AxisColors.textSecondary,
        fontSize = Font.Label,
    )
}

@Composable
fun SettingCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Unlike AxisCard, this card adds only vertical padding and no click handling. Rows supply
    // their own horizontal Dim.PadCard, which lets their dividers reach the card's right edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dim.RCard))
            .background(AxisColors.card)
            .padding(vertical = Dim.S1),
        content = content,
    )
}

@Composable
fun SettingRow(
    title: String,
    description: String? = null,
    value: String? = null,
    showChevron: Boolean = false,
    showDivider: Boolean = true,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    val colors = AxisColors
    // The clickable sits on the outer column, so the divider strip below the row is part of the
    // tap target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = Dim.PadCard, vertical = Dim.S4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted text column takes all the width that is left, pushing the value,
            // trailing content and chevron to the right end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = colors.textPrimary,
                    fontSize = Font.Body,
                    fontWeight = FontWeight.Medium,
                )
                // A blank description is treated like null, so no empty line or spacer is added.
                // The check also smart-casts description to non-null for the Text below.
                if (!description.isNullOrBlank()) {
                    Spacer(Modifier.height(Dim.S0))
                    Text(
                        text = description,
                        color = colors.textSecondary,
                        fontSize = Font.Caption,
                    )
                }
            }
            // Only null hides the value; an empty string still adds the spacer before the empty
            // text. SettingDropdownRow relies on this when its index is out of range.
            if (value != null) {
                Spacer(Modifier.width(Dim.S4))
                Text(
                    text = value,
                    color = colors.textSecondary,
                    fontSize = Font.Label,
                )
            }
            if (trailing != null) {
                Spacer(Modifier.width(Dim.S4))
                trailing()
            }
            if (showChevron) {
                Spacer(Modifier.width(Dim.S2))
                Text(
                    text = "›",
                    color = colors.textSecondary,
                    fontSize = Font.Body,
                )
            }
        }
        if (showDivider) {
            // The divider starts at the row's content inset and runs to the right edge of the
            // card.
            ThinLine(Modifier.padding(start = Dim.PadCard))
        }
    }
}

/** 标题 + 说明 + 一排等宽选项块，选中项为主蓝。 */
@Composable
fun SettingChoiceRow(
    title: String,
    description: String? = null,
    options: List<String>,
    selectedIndex: Int,
    showDivider: Boolean = true,
    onSelect: (Int) -> Unit,
) {
    val colors = AxisColors
    Column(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(horizontal = Dim.PadCard, vertical = Dim.S4)) {
            Text(
                text = title,
                color = colors.textPrimary,
                fontSize = Font.Body,
                fontWeight = FontWeight.Medium,
            )
            if (!description.isNullOrBlank()) {
                Spacer(Modifier.height(Dim.S0))
                Text(
                    text = description,
                    color = colors.textSecondary,
                    fontSize = Font.Caption,
                )
            }
            Spacer(Modifier.height(Dim.S3))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Dim.S2),
            ) {
                // Every option gets weight(1f), so the options share the row width equally. A
                // selectedIndex outside the list highlights nothing, and tapping the current
                // option still calls onSelect.
                options.forEachIndexed { index, option ->
                    val selected = index == selectedIndex
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(Dim.HChip)
                            .clip(RoundedCornerShape(Dim.RChip))
                            .background(if (selected) AxisColors.primary else AxisColors.buttonGhost)
                            .clickable { onSelect(index) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = option,
                            color = if (selected) Color.White else AxisColors.textPrimary,
                            fontSize = Font.Label,
                            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                        )
                    }
                }
            }
        }
        if (showDivider) {
            ThinLine(Modifier.padding(start = Dim.PadCard))
        }
    }
}

/** 点击整行弹出下拉菜单，菜单靠右对齐（宽 208dp）。 */
@Composable
fun SettingDropdownRow(
    title: String,
    description: String? = null,
    options: List<String>,
    selectedIndex: Int,
    showDivider: Boolean = true,
    onSelect: (Int) -> Unit,
) {
    // Tracks whether the menu is open. It is opened by a tap on the row and closed by dismissal or
    // by picking an item.
    var expanded by remember { mutableStateOf(false) }
    // BoxWithConstraints exposes maxWidth, which is needed to place the menu against the right
    // edge.
    BoxWithConstraints {
        SettingRow(
            title = title,
            description = description,
            value = options.getOrNull(selectedIndex) ?: "",
            showDivider = showDivider,
            onClick = { expanded = true },
            trailing = {
                Text(
                    text = if (expanded) "⌃" else "⌄",
                    color = AxisColors.textSecondary,
                    fontSize = Font.Label,
                )
            },
        )
        // The x offset is the row width minus the fixed 208 dp menu width, clamped at zero. On a
        // 360 dp wide row the menu shifts 152 dp, lining its right edge up with the row; on rows
        // narrower than 208 dp it stays at the left.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(208.dp),
            offset = DpOffset((maxWidth - 208.dp).coerceAtLeast(0.dp), 0.dp),
        ) {
            options.forEachIndexed { index, option ->
                DropdownMenuItem(
                    onClick = {
                        expanded = false
                        onSelect(index)
                    },
                ) {
                    Text(
                        text = option,
                        color = if (index == selectedIndex) AxisColors.primary else Color(0xFF22262C),
                        fontSize = Font.Body,
                    )
                }
            }
        }
    }
}

@Composable
fun SettingSwitchRow(
    title: String,
    description: String? = null,
    checked: Boolean,
    showDivider: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Both a tap on the row and a tap on the switch report through onCheckedChange with the
    // inverse of checked. The switch only moves once the caller passes the new checked value back
    // in.
    SettingRow(
        title,
        description,
        showDivider = showDivider,
        onClick = { onCheckedChange(!checked) },
        trailing = { BoardSwitch(checked, onCheckedChange) },
    )
}

@Composable
fun SettingValueRow(
    title: String,
    description: String? = null,
    value: String? = null,
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    // The row always shows a chevron, and the whole row is always tappable because onClick is
    // required here.
    SettingRow(
        title,
        description,
        value,
        showChevron = true,
        showDivider = showDivider,
        onClick = onClick,
    )
}
