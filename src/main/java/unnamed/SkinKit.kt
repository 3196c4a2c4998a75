/*
 * The app's COUI-style ("凝光") UI kit: theme, text roles, list rows, dividers, small titles, the
 * segmented control and the glass dialog. The checkout calls these pieces (CouiSkinRows.kt, the
 * Coui*Kt composables) but does not hold them; they are written here from their callers.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogWindowProvider

/** The kit's colours for one of its two modes. */
data class SkinColorScheme(
    val primary: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
    val surface: Color,
    val background: Color,
    val cardBackground: Color,
    val divider: Color,
    val iconTint: Color,
)

/**
 * Palette that skinColorScheme(false) returns. Both palettes are single shared values, so every
 * call with the same flag gets the same instance.
 */
private val LightScheme = SkinColorScheme(
    primary = Color(0xFF3574F0),
    onSurface = Color(0xFF14161C),
    onSurfaceVariant = Color(0xFF8A8D93),
    surface = Color(0xFFFFFFFF),
    background = Color(0xFFF2F3F5),
    cardBackground = Color(0xFFFFFFFF),
    divider = Color(0x14000000),
    iconTint = Color(0x66000000),
)

/**
 * Palette that skinColorScheme(true) returns. In both palettes cardBackground repeats surface, so
 * cards are not set apart from surfaces by colour.
 */
private val DarkScheme = SkinColorScheme(
    primary = Color(0xFF5B8DF5),
    onSurface = Color(0xFFEAF0F8),
    onSurfaceVariant = Color(0xFF8E9199),
    surface = Color(0xFF1E1F22),
    background = Color(0xFF0F1012),
    cardBackground = Color(0xFF1E1F22),
    divider = Color(0x1FFFFFFF),
    iconTint = Color(0x66FFFFFF),
)

/**
 * Chooses between two fixed palettes without allocating. That makes the many calls from
 * composables on every recomposition cheap.
 */
fun skinColorScheme(dark: Boolean): SkinColorScheme = if (dark) DarkScheme else LightScheme

/** Title colours: primary for titles, secondary for group headers and footers. */
data class SkinTitleColors(val primary: Color, val secondary: Color)

/**
 * variant is ignored: the result depends only on dark. For example, titleColors(true, 3) gives the
 * dark onSurface as primary and the dark onSurfaceVariant as secondary.
 */
@Suppress("UNUSED_PARAMETER")
fun titleColors(dark: Boolean, variant: Int): SkinTitleColors {
    val scheme = skinColorScheme(dark)
    return SkinTitleColors(scheme.onSurface, scheme.onSurfaceVariant)
}

/** Geometry of the glass dialog. */
data class SkinDialogStyle(val cornerRadius: Dp, val horizontalMargin: Dp, val maxWidth: Dp)

/**
 * Returns the same geometry in both modes, because dark is ignored: 28dp corners, 24dp margin and
 * a 420dp maximum width.
 */
@Suppress("UNUSED_PARAMETER")
fun dialogStyle(dark: Boolean): SkinDialogStyle = SkinDialogStyle(28.dp, 24.dp, 420.dp)

/** Glass dialog palette (couiGlassDialogColors builds it); [mask] tints the glass and [strength] dims the window behind. */
data class GlassDialogColors(
    val container: Color,
    val border: Color,
    val title: Color,
    val message: Color,
    val divider: Color,
    val mask: Color,
    val strength: Float,
)

/** Colours of a primary dialog action: container, content, and both when disabled. */
data class ActionColors(
    val container: Color,
    val content: Color,
    val disabledContainer: Color,
    val disabledContent: Color,
)

/** The text roles of the kit. */
enum class SkinTextStyle(val size: TextUnit, val weight: FontWeight) {
    /**
     * Each role fixes only size and weight. SkinText picks the colour from the role and the
     * current palette.
     */
    ItemTitle(16.sp, FontWeight.Medium),
    ItemSummary(13.sp, FontWeight.Normal),
    ItemValue(14.sp, FontWeight.Normal),
    HomeTitle(28.sp, FontWeight.Bold),
    GroupTitle(14.sp, FontWeight.Medium),
    GroupFooter(12.sp, FontWeight.Normal),
    TopBar(16.sp, FontWeight.Medium),
}

/** Dark flag of the enclosing SkinTheme. */
val LocalSkinDark = staticCompositionLocalOf { false }

/**
 * Every composable below reads this dark flag through LocalSkinDark, and outside any SkinTheme the
 * flag is false. Because the local is static, changing the flag recomposes the whole content, not
 * only the readers.
 */
@Composable
fun SkinTheme(dark: Boolean, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalSkinDark provides dark) { content() }
}

@Composable
fun SkinText(
    text: String,
    style: SkinTextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    // Reads the dark flag from the nearest SkinTheme; with none, the light palette applies.
    val scheme = skinColorScheme(LocalSkinDark.current)
    // An explicit colour always wins. Otherwise ItemTitle, HomeTitle and TopBar use onSurface,
    // GroupTitle uses primary, and ItemSummary, ItemValue and GroupFooter use onSurfaceVariant.
    // For example, a GroupTitle inside SkinTheme(true) is drawn in the dark palette's primary.
    val resolved = when {
        color != Color.Unspecified -> color
        style == SkinTextStyle.ItemTitle || style == SkinTextStyle.HomeTitle || style == SkinTextStyle.TopBar -> scheme.onSurface
        style == SkinTextStyle.GroupTitle -> scheme.primary
        else -> scheme.onSurfaceVariant
    }
    // Summaries and footers wrap without limit. Every other role stops at two lines and ends with
    // an ellipsis.
    Text(
        text = text,
        modifier = modifier,
        color = resolved,
        fontSize = style.size,
        fontWeight = style.weight,
        maxLines = if (style == SkinTextStyle.ItemSummary || style == SkinTextStyle.GroupFooter) Int.MAX_VALUE else 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The title, with an optional summary, stacks in a column that takes the leftover width, and
 * trailing sits at the end. dark defaults to the surrounding theme, but a caller can switch the
 * mode for this one item.
 */
@Composable
fun SkinListItem(
    modifier: Modifier = Modifier,
    summary: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    dark: Boolean = LocalSkinDark.current,
    insideMargin: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
    title: @Composable () -> Unit,
) {
    // The item provides its own dark flag again, so SkinText inside title and summary follows this
    // item's mode even when it differs from the outer theme.
    SkinTheme(dark) {
        // clickable is applied before padding, so the touch area and its ripple include the inside
        // margin. When onClick is null the row gets no click handling at all.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(insideMargin),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weighted child is measured after the others, so trailing keeps its own width and
            // the text column gets what remains.
            Column(Modifier.weight(1f)) {
                title()
                // The 2dp gap is added only with a summary, so a title-only row has no extra space
                // below its title.
                if (summary != null) {
                    Spacer(Modifier.height(2.dp))
                    summary()
                }
            }
            // The 8dp gap and the trailing slot appear only together. Without trailing, the column
            // runs to the row's end.
            if (trailing != null) {
                Spacer(Modifier.width(8.dp))
                trailing()
            }
        }
    }
}

/**
 * Draws a 0.5dp line inset 16dp on each side, in the current palette's divider colour. The padding
 * comes before the background, so the inset part stays undrawn.
 */
@Composable
fun SkinDivider(modifier: Modifier = Modifier) {
    val scheme = skinColorScheme(LocalSkinDark.current)
    Box(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(0.5.dp)
            .background(scheme.divider)
    )
}

/**
 * The caller's modifier comes first and the 28dp side insets are added after it. A colour left
 * unspecified becomes onSurfaceVariant of the current theme.
 */
@Composable
fun SkinSmallTitle(text: String, color: Color = Color.Unspecified, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(start = 28.dp, end = 28.dp, top = 12.dp, bottom = 6.dp),
        color = if (color == Color.Unspecified) skinColorScheme(LocalSkinDark.current).onSurfaceVariant else color,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Segmented control: one segment per option, the selected one filled with [selectedColor].
 * [enabled] false greys it out; [compact] draws it shorter.
 */
@Composable
fun SkinSegmentedChoice(
    modifier: Modifier,
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    dark: Boolean,
    compact: Boolean = false,
    enabled: Boolean = true,
    selectedColor: Color = skinColorScheme(dark).primary,
) {
    // The track colour is fixed per mode and does not come from the palette; only the label colour
    // uses the palette.
    val scheme = skinColorScheme(dark)
    val track = if (dark) Color(0xFF2C2C2E) else Color(0xFFEFEFF2)
    // clip, then background, then padding: 2dp of track shows around the segments, and spacedBy
    // leaves 2dp of track between them.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(track)
            .padding(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Each option gets an equal share through weight(1f). A selectedIndex outside 0 until
        // options.size highlights no segment, and an empty list leaves only the bare track.
        options.forEachIndexed { index, label ->
            val on = index == selectedIndex
            // fillMaxHeight makes every segment as tall as the row. Click handling is added only
            // when enabled, and tapping the segment that is already selected still calls onSelect
            // with its index.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(50))
                    .background(if (on) selectedColor else Color.Transparent)
                    .then(if (enabled) Modifier.clickable { onSelect(index) } else Modifier)
                    .padding(vertical = if (compact) 2.dp else 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                // A selected label is always white, even when the control is disabled. The other
                // labels drop to 40% alpha only when disabled.
                Text(
                    text = label,
                    color = if (on) Color.White else scheme.onSurface.copy(alpha = if (enabled) 1f else 0.4f),
                    fontSize = 13.sp,
                    fontWeight = if (on) FontWeight.Medium else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Stacks the title, an optional message, the caller's content and a row of buttons. With a
 * secondary action the two buttons split the width equally; without one, the primary button fills
 * the row.
 */
@Composable
fun SkinDialog(
    onDismissRequest: () -> Unit,
    primaryAction: DialogAction,
    dark: Boolean,
    title: String,
    message: String? = null,
    secondaryAction: DialogAction? = null,
    colors: GlassDialogColors,
    style: SkinDialogStyle = dialogStyle(dark),
    content: @Composable () -> Unit = {},
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // The dialog's window is found through the hosting view's parent. When that parent is not
        // a DialogWindowProvider, window is null and the dim amount stays unchanged.
        val window = (LocalView.current.parent as? DialogWindowProvider)?.window
        // SideEffect runs after each successful composition, so the dim behind the dialog follows
        // colors.strength whenever it changes.
        SideEffect { window?.setDimAmount(colors.strength) }
        SkinTheme(dark) {
            val shape = RoundedCornerShape(style.cornerRadius)
            // fillMaxWidth is bounded by widthIn, so the card fills narrow screens but stops at
            // style.maxWidth. The mask background is drawn over the container, and both are
            // clipped to the same shape.
            Column(
                modifier = Modifier
                    .widthIn(max = style.maxWidth)
                    .fillMaxWidth()
                    .clip(shape)
                    .background(colors.container, shape)
                    .background(colors.mask, shape)
                    .border(1.dp, colors.border, shape)
                    .padding(vertical = 20.dp),
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    color = colors.title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
                // A null, empty or whitespace-only message adds neither text nor its 8dp vertical
                // padding.
                if (!message.isNullOrBlank()) {
                    Text(
                        text = message,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                        color = colors.message,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                // Caller content sits between the message and the buttons. By default it adds
                // nothing.
                content()
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The secondary button is placed first, so it comes before the primary one in
                    // reading order.
                    if (secondaryAction != null) {
                        SkinDialogButton(secondaryAction, dark, Modifier.weight(1f))
                    }
                    SkinDialogButton(primaryAction, dark, Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Null action colours give a neutral fill and onSurface text whether the action is enabled or not.
 * Otherwise the enabled or disabled pair comes from ActionColors.
 */
@Composable
private fun SkinDialogButton(action: DialogAction, dark: Boolean, modifier: Modifier) {
    val scheme = skinColorScheme(dark)
    val colors = action.colors
    val container = when {
        colors == null -> if (dark) Color(0xFF2C2C2E) else Color(0xFFEFEFF2)
        action.enabled -> colors.container
        else -> colors.disabledContainer
    }
    val content = when {
        colors == null -> scheme.onSurface
        action.enabled -> colors.content
        else -> colors.disabledContent
    }
    // With enabled false the button ignores taps but is still drawn, in the colours chosen above.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(container)
            .clickable(enabled = action.enabled) { action.onClick.invoke() }
            .padding(vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        // maxLines is not set, so a long label wraps and makes the button taller.
        Text(action.text, color = content, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
