/*
 * Java-callable forms of Compose functions, under the names the decompiled Java of the app's UI
 * (app/coui, app/activity) uses for them.
 *
 * Compose functions that take a value class (Dp, Color, TextUnit, Offset) get mangled JVM names
 * (padding-qDBjuR0, background-bw27NRU, ...) that Java cannot call, and composables called from
 * Java with the masks R8 left behind cannot be trusted to mean what the library means. Each member
 * here takes the raw form the Java passes (Dp as float, Color as a packed long, the composer and the
 * change/default masks last) and forwards to the real library function.
 */
@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")

package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectTapGestures
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.vallatia.lyricon.app.coui.couiCard
import top.yukonga.miuix.kmp.theme.Colors
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.theme.ThemeController

/** Packs a Compose colour the way the compiled code does (the Color value class as a long). */
internal fun colorOf(packed: Long): Color = Color(packed.toULong())

internal fun Color.packed(): Long = value.toLong()

/** Runs a composable lambda with a composer handed over by compiled-form Java. */
internal fun runComposable(composer: Composer, content: @Composable () -> Unit) {
    FunctionCasts.f2(content).invoke(composer, 0)
}

/** A composable lambda in its compiled form (from Java) as a Kotlin composable lambda. */
internal fun Function2<Composer, Int, Any?>.asComposable(): @Composable () -> Unit {
    val block = this
    return { block.invoke(currentComposer, 0) }
}



/** The kit's text for Java (UiUtils.text): colour 0 or a set default bit 3 means the role's own. */
object KitJava {
    /** The text colour of a miuix scheme (its onBackground), packed. */
    @JvmStatic
    fun textColor(colors: top.yukonga.miuix.kmp.theme.Colors): Long = colors.onBackground.packed()

    /** A horizontal divider line in [color]. */
    @JvmStatic
    fun divider(modifier: Modifier, color: Long, thickness: Float, composer: Composer, changed: Int, defaults: Int) {
        runComposable(composer) {
            androidx.compose.material3.HorizontalDivider(modifier, if (thickness > 0f) thickness.dp else 0.5.dp, colorOf(color))
        }
    }

    @JvmStatic
    fun concat(a: String?, b: String?, c: String?): String = a.orEmpty() + b.orEmpty() + c.orEmpty()

    /** A home skin's accent, packed (HomeSkin.accent is a value class Java can't read). */
    @JvmStatic
    fun accentOf(skin: com.vallatia.lyricon.app.activity.HomeSkin): Long = skin.accent.packed()

    /** The headline text style of the Material theme. */
    @JvmStatic
    fun headline(composer: Composer): androidx.compose.ui.text.TextStyle {
        var style: androidx.compose.ui.text.TextStyle? = null
        runComposable(composer) { style = androidx.compose.material3.MaterialTheme.typography.headlineSmall }
        return style!!
    }

    /** Modifier.couiCard (Java can't call its mangled name). */
    @JvmStatic
    fun couiCard(modifier: Modifier, dark: Boolean, radius: Float, fill: Long, border: Long): Modifier =
        modifier.couiCard(dark, radius.dp, colorOf(fill), colorOf(border))

    /** The shell's colours: the page background under the bar (legacy pages use the card colour). */
    @JvmStatic
    fun createSpec(legacy: Boolean, a: Int, composer: Composer, changed: Int): ThemeSpec {
        var dark = false
        runComposable(composer) { dark = LocalSkinDark.current }
        val spec = ThemeDefaults.scheme(dark, 0, composer, 0)
        return if (legacy) ThemeSpec(spec.background, spec.cardBackground, spec.accent, spec.onSurface, spec.containerColor, spec.cardBackground) else spec
    }

    @JvmStatic
    fun shape(): SmoothCornerShape = ThemeDefaults.shape

    /** A copy of a dark scheme whose secondary text is light enough to read on it. */
    @JvmStatic
    fun readableColors(colors: Colors): Colors =
        colors.copy(onSurfaceSecondary = colors.onSurfaceSecondary.copy(alpha = 1f).let { c ->
            if (c.luminance() < 0.4f) Color(0xFFB0B3BA) else c
        })

    @JvmStatic
    fun glassDialogColors(dark: Boolean, container: Long, borderAlpha: Float): GlassDialogColors =
        glassDialogColorsOf(dark, container, borderAlpha)

    @JvmStatic
    fun text(modifier: Modifier?, text: String, role: SkinTextStyle, color: Long, composer: Composer, defaults: Int) {
        val c = if ((defaults and 8) != 0 || color == 0L) Color.Unspecified else colorOf(color)
        runComposable(composer) { SkinText(text, role, modifier ?: Modifier, c) }
    }
}

/**
 * The glass palette of the COUI dialogs: [container], and per theme the window mask that
 * IslandStyles.createMaskParams holds (mask colour, border colour, here at [borderAlpha], and strength).
 */
fun glassDialogColorsOf(dark: Boolean, container: Long, borderAlpha: Float): GlassDialogColors {
    val scheme = skinColorScheme(dark)
    return GlassDialogColors(
        container = colorOf(container),
        border = Color(if (dark) 0xFFFF6C61 else 0xFFDB382C).copy(alpha = borderAlpha),
        title = scheme.onSurface,
        message = scheme.onSurfaceVariant,
        divider = scheme.divider,
        mask = Color(if (dark) 0x28FFFFFF else 0x42000000),
        strength = if (dark) 0.6f else 0.2f,
    )
}

/** The miuix theme as the decompiled SkinThemeKt/SkinHostKt call it. */
object ItemRenderer {
    /** MiuixTheme(colors) around [content]; with no colours, [content] alone. */
    @JvmStatic
    fun provide(colors: Colors?, textStyles: Any?, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int) {
        val body = content.asComposable()
        runComposable(composer) { if (colors != null) MiuixTheme(colors, body) else body() }
    }

    /** MiuixTheme(controller) around [content]. */
    @JvmStatic
    fun provideSingle(controller: ThemeController, textStyles: Any?, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) {
        val body = content.asComposable()
        runComposable(composer) { MiuixTheme(controller, body) }
    }

    @JvmStatic
    fun axisTheme(controller: ThemeController, textStyles: Any?, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) =
        provideSingle(controller, textStyles, content, composer, changed)
}

/** The kit's theme wrapper (SkinTheme(dark) { content }). */
object SkinTheme {
    @JvmStatic
    fun wrap(dark: Boolean, a: Any?, b: Any?, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) {
        val body = content.asComposable()
        runComposable(composer) { SkinTheme(dark, body) }
    }
}

/** The colours a list row hands to its icons and accents, as packed longs for Java. */
class ListItemColors(@JvmField val iconTint: Long, @JvmField val accent: Long)

/** The kit's list row, its divider and its colours. Bit 6 of the row's defaults leaves it enabled. */
object ListItems {
    @JvmStatic
    fun item(
        modifier: Modifier?, insideMargin: Float, summary: Function2<Composer, Int, Any?>?,
        trailing: Function2<Composer, Int, Any?>?, onClick: Function0<Unit>?, enabled: Boolean, dark: Boolean,
        extra: Any?, title: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val s = summary?.asComposable()
        val t = trailing?.asComposable()
        val ti = title.asComposable()
        runComposable(composer) {
            SkinListItem(modifier = modifier ?: Modifier, summary = s, trailing = t, onClick = onClick.takeIf { enabled || (defaults and 64) != 0 },
                dark = LocalSkinDark.current, title = ti)
        }
    }

    @JvmStatic
    fun divider(modifier: Modifier?, thickness: Float, inset: Float, color: Long, composer: Composer, changed: Int, defaults: Int) {
        runComposable(composer) { SkinDivider(modifier ?: Modifier) }
    }

    @JvmStatic
    fun colors(dark: Boolean, composer: Composer, changed: Int): ListItemColors {
        val scheme = skinColorScheme(dark)
        return ListItemColors(scheme.iconTint.packed(), scheme.primary.packed())
    }
}

/** The kit's segmented control. Bit 6 of defaults leaves it enabled. */
object SegmentedControls {
    @JvmStatic
    fun segmented(
        modifier: Modifier?, options: List<String>, selectedIndex: Int, onSelect: Function1<Int, Unit>, dark: Boolean,
        compact: Boolean, enabled: Boolean, a: Any?, b: Long, selectedColor: Long, c: Any?, d: Long,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        val on = if ((defaults and 64) != 0) true else enabled
        runComposable(composer) {
            SkinSegmentedChoice(modifier ?: Modifier, options, selectedIndex, { onSelect.invoke(it) }, dark, compact, on,
                if (selectedColor == 0L) skinColorScheme(dark).primary else colorOf(selectedColor))
        }
    }
}


/** One dropdown entry. Bit 3 of [mask] leaves it enabled (the Kotlin default). */
class SelectionItem(
    @JvmField val key: Any?,
    @JvmField val label: String,
    @JvmField val selected: Boolean,
    enabled: Boolean,
    mask: Int,
) {
    @JvmField val enabled: Boolean = if ((mask and 8) != 0) true else enabled
}

object DropdownAnchors {
    @JvmStatic
    fun rememberSelection(composer: Composer): DropdownSelection {
        var value = composer.rememberedValue()
        if (value === Composer.Empty) {
            value = DropdownSelection()
            composer.updateRememberedValue(value)
        }
        return value as DropdownSelection
    }

    @JvmStatic
    fun anchor(modifier: Modifier, selection: DropdownSelection): Modifier =
        modifier.onGloballyPositioned { selection.pendingOffset = Offset(it.size.width.toFloat(), 0f) }
}

/** The kit's dropdown menu (material3 DropdownMenu with the kit's rows). */
object DropdownMenu {
    @JvmStatic
    fun show(
        modifier: Modifier?, expanded: Boolean, onDismiss: Function0<Unit>, items: List<SelectionItem>,
        onItemClick: Function1<SelectionItem, Unit>, a: Any?, b: Any?, selection: DropdownSelection,
        c: Int, d: Long, composer: Composer, changed: Int,
    ) {
        runComposable(composer) {
            androidx.compose.material3.DropdownMenu(
                expanded = expanded,
                onDismissRequest = { onDismiss.invoke() },
                modifier = modifier ?: Modifier,
            ) {
                for (item in items) {
                    androidx.compose.material3.DropdownMenuItem(
                        text = { SkinText(item.label, SkinTextStyle.ItemTitle, color = if (item.selected) skinColorScheme(LocalSkinDark.current).primary else Color.Unspecified) },
                        onClick = { onItemClick.invoke(item) },
                        enabled = item.enabled,
                    )
                }
            }
        }
    }
}

/** The kit's colours as Java reads them (packed longs). */
class ThemeSpec(
    @JvmField val background: Long,
    @JvmField val cardBackground: Long,
    @JvmField val accent: Long,
    @JvmField val onSurface: Long,
    @JvmField val containerColor: Long,
    @JvmField val barColor: Long,
)

object ThemeDefaults {
    @JvmField val cardShape: Shape = SmoothCornerShape(24f, 3f)

    @JvmField val shape: SmoothCornerShape = SmoothCornerShape(24f, 3f)

    @JvmStatic
    fun scheme(dark: Boolean, a: Int, composer: Composer, changed: Int): ThemeSpec {
        val s = skinColorScheme(dark)
        return ThemeSpec(s.background.packed(), s.cardBackground.packed(), s.primary.packed(), s.onSurface.packed(), s.background.packed(), s.background.packed())
    }
}

/** Modifier size helpers: SizeKt with Dp as float. */
object SizeModifiers {
    @JvmField val fillMaxSize: Modifier = Modifier.fillMaxSize()
    @JvmField val FILL_MAX_SIZE: Modifier = Modifier.fillMaxSize()
    @JvmField val fillWidth: Modifier = Modifier.fillMaxWidth()

    @JvmStatic fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
    @JvmStatic fun size(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)
    @JvmStatic fun sizeDp(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
    @JvmStatic fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
    @JvmStatic fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
    @JvmStatic fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
}

/** PaddingKt with Dp as float; the trailing int is the default mask of the padding form. */
object LayoutUtils {
    /** padding(start, top, end, bottom); a set bit in [defaults] leaves that side at 0. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        modifier.padding(
            start = if ((defaults and 1) != 0) 0.dp else start.dp,
            top = if ((defaults and 2) != 0) 0.dp else top.dp,
            end = if ((defaults and 4) != 0) 0.dp else end.dp,
            bottom = if ((defaults and 8) != 0) 0.dp else bottom.dp,
        )

    @JvmStatic
    fun padding(modifier: Modifier, padding: androidx.compose.foundation.layout.PaddingValues): Modifier = modifier.padding(padding)

    @JvmStatic
    fun paddingEach(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /** padding(horizontal, vertical); bit 1 leaves horizontal and bit 2 vertical at 0. */
    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(
            horizontal = if ((defaults and 1) != 0) 0.dp else horizontal.dp,
            vertical = if ((defaults and 2) != 0) 0.dp else vertical.dp,
        )

    @JvmStatic
    fun spring(dampingRatio: Float, stiffness: Float, threshold: Any?, defaults: Int): AnimationSpec<Float> =
        spring(dampingRatio, stiffness, threshold as Float?)

    @JvmStatic
    fun rounded(radius: Float): Shape = RoundedCornerShape(radius.dp)

    /** padding(horizontal, vertical). */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    @JvmStatic
    fun statusBarsPadding(modifier: Modifier): Modifier = modifier.statusBarsPadding()

    /** A TextUnit in sp from a fractional size, packed. */
    @JvmStatic
    fun spF(value: Double): Long = (1L shl 32) or (java.lang.Float.floatToRawIntBits(value.toFloat()).toLong() and 0xffffffffL)

    @JvmStatic
    fun circle(): Shape = androidx.compose.foundation.shape.CircleShape

    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

    /** A TextUnit in sp, packed as the compiled code passes it (type 1 in the high half). */
    @JvmStatic
    fun sp(value: Int): Long = (1L shl 32) or (java.lang.Float.floatToRawIntBits(value.toFloat()).toLong() and 0xffffffffL)
}

/** BackgroundKt.background with the colour packed. */
object Backgrounds {
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(colorOf(color), shape)
}






object LayoutDefaults {
    @JvmField val rowStart: Arrangement.Horizontal = Arrangement.Start
    @JvmField val columnTop: Arrangement.Vertical = Arrangement.Top
    @JvmField val rectangleShape: Shape = RectangleShape
}



object PainterResources {
    @JvmStatic
    fun painterResource(composer: Composer, id: Int): Painter {
        var painter: Painter? = null
        runComposable(composer) { painter = painterResource(id) }
        return painter!!
    }
}

object IconComposables {
    /** An icon tinted with the kit's content colour (or [tint] when given). */
    @JvmStatic
    fun draw(painter: Painter, contentDescription: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int, defaults: Int) {
        runComposable(composer) {
            val c = if (tint == 0L) skinColorScheme(LocalSkinDark.current).onSurface else colorOf(tint)
            Icon(painter, contentDescription, modifier, c)
        }
    }

    @JvmStatic
    fun icon(painter: Painter, contentDescription: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int, defaults: Int) {
        runComposable(composer) { Icon(painter, contentDescription, modifier, colorOf(tint)) }
    }
}

object Transforms {
    @JvmStatic
    fun rotate(modifier: Modifier, degrees: Float): Modifier = modifier.rotate(degrees)
}

object ColorUtils {
    /** A 1 dp border in a packed colour. */
    @JvmStatic
    fun border(modifier: Modifier, color: Long, shape: Shape): Modifier =
        modifier.then(Modifier.border(1.dp, colorOf(color), shape))

    @JvmStatic
    fun luminance(color: Long): Float = colorOf(color).luminance()

    /** Luminance of a miuix scheme's background. */
    @JvmStatic
    fun luminance(colors: top.yukonga.miuix.kmp.theme.Colors): Float = colors.background.luminance()

    @JvmStatic
    fun canvas(modifier: Modifier, onDraw: Function1<DrawScope, Unit>, composer: Composer, changed: Int) {
        runComposable(composer) { Canvas(modifier) { onDraw.invoke(this) } }
    }
}

object ColorValue {
    @JvmStatic @JvmName("unbox") fun unbox(color: Color?): Long = (color ?: Color.Unspecified).packed()

    @JvmStatic fun copyAlpha(color: Long, alpha: Float): Long = colorOf(color).copy(alpha = alpha).packed()

    @JvmStatic fun areEqual(a: Long, b: Long): Boolean = a == b
    @JvmStatic fun isEqual(a: Long, b: Long): Boolean = a == b
    @JvmStatic fun describe(color: Long): String = colorOf(color).toString()
    @JvmStatic fun toHexString(color: Long): String = "#" + java.lang.Long.toHexString(color ushr 32).padStart(8, '0')

    @JvmStatic
    @JvmName("box")
    fun box(color: Long): Color? = colorOf(color)
}

object Gradients {
    /** Brush.horizontalGradient over [colors]. */
    @JvmStatic
    fun gradient(colors: List<Color>, startX: Float, defaults: Int): Brush = Brush.horizontalGradient(colors)

    /** Brush.verticalGradient from [startY] to [endY]. */
    @JvmStatic
    fun gradientTo(colors: List<Color>, startY: Float, endY: Float, defaults: Int): Brush =
        Brush.verticalGradient(colors, startY, endY)
}

/** DrawScope drawing calls with packed offsets, sizes and corner radii. */
object DrawScopes {
    private fun offset(p: Long) = Offset(Float.fromBits((p shr 32).toInt()), Float.fromBits(p.toInt()))
    private fun size(p: Long) = Size(Float.fromBits((p shr 32).toInt()), Float.fromBits(p.toInt()))

    /** DrawScope.size, packed (width in the high half). */
    @JvmStatic
    fun size(scope: DrawScope): Long =
        (java.lang.Float.floatToRawIntBits(scope.size.width).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(scope.size.height).toLong() and 0xffffffffL)

    /** Density.toPx of a Dp given as float. */
    @JvmStatic
    fun toPx(scope: DrawScope, dp: Float): Float = with(scope) { dp.dp.toPx() }

    @JvmStatic
    fun drawRoundRect(scope: DrawScope, brush: Brush, topLeft: Long, size: Long, corner: Long, style: Any?, defaults: Int) {
        val r = offset(corner)
        scope.drawRoundRect(brush, offset(topLeft), size(size), CornerRadius(r.x, r.y))
    }

    @JvmStatic
    fun drawCircle(scope: DrawScope, color: Long, radius: Float, center: Long, style: Any?, defaults: Int) {
        scope.drawCircle(colorOf(color), radius, offset(center))
    }
}

/** detectTapGestures for a compiled-form pointer handler: the caller's continuation comes before the mask. */
object TapGestures {
    @JvmStatic
    fun detectTaps(
        scope: androidx.compose.ui.input.pointer.PointerInputScope, onDoubleTap: Any?, onLongPress: Any?,
        onTap: Function1<Offset, Unit>, continuation: kotlin.coroutines.Continuation<Unit>, defaults: Int,
    ): Any? {
        val block: suspend () -> Unit = {
            scope.detectTapGestures(onTap = { offset -> onTap.invoke(offset) })
        }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }
}

object PointerInputModifiers {
    @JvmStatic
    fun pointerInput(modifier: Modifier, key: Any?, handler: PointerInputEventHandler): Modifier =
        modifier.pointerInput(key, handler)
}

object AnimationUtils {
    @JvmStatic
    fun animateFloat(target: Float, spec: AnimationSpec<Float>, label: String, composer: Composer, changed: Int, defaults: Int): State<Float> {
        var state: State<Float>? = null
        runComposable(composer) { state = androidx.compose.animation.core.animateFloatAsState(target, spec, label = label) }
        return state!!
    }
}

object StateFactory {
    @JvmStatic
    fun mutableStateOf(value: Any?): MutableState<Any?> = androidx.compose.runtime.mutableStateOf(value)
}


/** Material 3 composables in the compiled form the decompiled Java calls them with. */
object Material3Java {
    private fun textUnit(packed: Long): androidx.compose.ui.unit.TextUnit =
        if ((packed ushr 32) == 1L) androidx.compose.ui.unit.TextUnit(Float.fromBits(packed.toInt()), androidx.compose.ui.unit.TextUnitType.Sp)
        else androidx.compose.ui.unit.TextUnit.Unspecified

    /** Surface(modifier, shape, color, contentColor, shadowElevation) { content }. */
    @JvmStatic
    fun surface(
        modifier: Modifier, shape: Shape, color: Long, contentColor: Long, elevation: Float,
        content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body = content.asComposable()
        runComposable(composer) {
            androidx.compose.material3.Surface(
                modifier = modifier, shape = shape, color = colorOf(color),
                contentColor = if (contentColor == 0L) androidx.compose.material3.contentColorFor(colorOf(color)) else colorOf(contentColor),
                shadowElevation = elevation.dp, content = body,
            )
        }
    }

    /** Text(text, modifier, color, fontSize, fontWeight, ..., textAlign, lineHeight, ..., maxLines). */
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: androidx.compose.ui.text.font.FontWeight?,
        letterSpacing: Long, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: Any?, composer: Composer, changed: Int, changed2: Int, defaults: Int,
    ) {
        runComposable(composer) {
            androidx.compose.material3.Text(
                text = text,
                modifier = modifier ?: Modifier,
                color = if (color == 0L) Color.Unspecified else colorOf(color),
                fontSize = textUnit(fontSize),
                fontWeight = fontWeight,
                textAlign = (textAlign as? Int)?.let { if (it == 3) androidx.compose.ui.text.style.TextAlign.Center else null },
                lineHeight = textUnit(lineHeight),
                maxLines = if (maxLines <= 0) Int.MAX_VALUE else maxLines,
            )
        }
    }

    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) {
        runComposable(composer) { androidx.compose.foundation.layout.Spacer(modifier) }
    }

    /** Dialog(onDismissRequest) { content }. */
    @JvmStatic
    fun dialog(onDismiss: Function0<Unit>, properties: Any?, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int) {
        val body = content.asComposable()
        runComposable(composer) {
            androidx.compose.ui.window.Dialog(onDismissRequest = { onDismiss.invoke() }, content = body)
        }
    }
}
