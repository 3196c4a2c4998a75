/*
 * The pieces of the COUI settings shell (app/coui/CouiSettingsShellKt) that the checkout lacks,
 * written from what the shell does with them: the theme wrapper, the top bar rows, the page
 * surface, the scroll and collapse state holders, the glass toolbar buttons and the shell's lambda
 * holders. The frame-clock physics of the original are not in the checkout; the holders keep its
 * values and the page scrolls with a plain decay fling.
 */
@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")

package unnamed

import android.view.View
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.coui.CouiSettingsShellKt
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

/** The COUI theme wrapper around a screen: the kit's SkinTheme. */
object CouiTheme {
    @JvmStatic
    fun theme(dark: Boolean, a: Any?, b: Any?, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) {
        // The content lambda is converted before the composable block runs, so SkinTheme receives
        // the converted body; the a and b arguments are never read.
        val body = content.asComposable()
        runComposable(composer) { SkinTheme(dark, body) }
    }
}

/** Settings locals: reduceMotion (off unless provided). */
object LocalSettings {
    /**
     * Being a static local, providing a new value recomposes everything under the provider rather
     * than only its readers; screens with no provider read false.
     */
    @JvmField val reduceMotion = staticCompositionLocalOf { false }
}

/** Kit flags: flagLocal (off unless provided). */
object LocalFlags {
    /**
     * Reads false wherever no provider sets it, so the kit flag stays off by default.
     */
    @JvmField val flagLocal = staticCompositionLocalOf { false }
}

/** Colours of the shell's top bar. */
class BarColors(@JvmField val container: Long, @JvmField val content: Long)

object DefaultStyles {
    @JvmField val DefaultWidth = 110f

    /** The bar's colours: [barColor] behind the scheme's content colour. */
    @JvmStatic
    fun createColors(barColor: Long, enabled: Boolean, composer: Composer, changed: Int, defaults: Int): BarColors {
        var dark = false
        // The dark flag is read from inside the composable block and copied into the local, so the
        // scheme below is picked for the current skin; the enabled argument is not consulted.
        runComposable(composer) { dark = LocalSkinDark.current }
        // The container colour is passed through unchanged and only the content colour comes from
        // the scheme, e.g. a dark skin gives barColor over the dark scheme's onSurface.
        return BarColors(barColor, skinColorScheme(dark).onSurface.packed())
    }
}

/** The shell's top bar: navigation, title, actions; rowWithIcon is the taller (legacy) form. */
object SettingsRow {
    /** A small top bar: navigation and title, no actions. */
    @JvmStatic
    fun smallTopBar(title: Function2<Composer, Int, Any?>, navigation: Function2<Composer, Int, Any?>, composer: Composer) {
        val t = title.asComposable()
        val n = navigation.asComposable()
        runComposable(composer) {
            val dark = LocalSkinDark.current
            // Both colours come from the same dark flag, so the bar's background matches the page
            // background of the current skin; actions are null, so the trailing row stays empty.
            ShellTopBar(Modifier, t, n, null, BarColors(skinColorScheme(dark).background.packed(), skinColorScheme(dark).onSurface.packed()), 56.dp)
        }
    }

    @JvmStatic
    fun row(
        modifier: Modifier?, title: Function2<Composer, Int, Any?>, navigation: Function2<Composer, Int, Any?>,
        actions: Function3<RowScope, Composer, Int, Any?>, forceListMode: Boolean, colors: BarColors, a: Any?, b: Any?,
        c: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) {
        val t = title.asComposable()
        val n = navigation.asComposable()
        // A null modifier falls back to the bare Modifier; forceListMode, the a, b and c values
        // and the changed and defaults masks are not passed on.
        runComposable(composer) { ShellTopBar(modifier ?: Modifier, t, n, actions, colors, 56.dp) }
    }

    @JvmStatic
    fun rowWithIcon(
        modifier: Modifier?, title: Function2<Composer, Int, Any?>, navigation: Function2<Composer, Int, Any?>,
        actions: Function3<RowScope, Composer, Int, Any?>, holder: FrameHolder?, forceListMode: Boolean, colors: BarColors,
        a: Any?, f1: Float, f2: Float, b: Any?, c: Any?, d: Any?, e: Boolean, composer: Composer, changed: Int,
    ) {
        val t = title.asComposable()
        val n = navigation.asComposable()
        // It differs from row only in the 72 dp minimum height instead of 56 dp; the holder and
        // the two floats are not passed on.
        runComposable(composer) { ShellTopBar(modifier ?: Modifier, t, n, actions, colors, 72.dp) }
    }
}


/** The kit's grouped card (a title and summary over a card of rows) and its footer note. */
object KitCards {
    @JvmStatic
    fun group(
        modifier: Modifier?, title: String?, summary: String?, a: Any?, b: Any?,
        content: Function3<androidx.compose.foundation.layout.ColumnScope, Composer, Int, Any?>,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        runComposable(composer) {
            val scheme = skinColorScheme(LocalSkinDark.current)
            Column((modifier ?: Modifier).fillMaxWidth()) {
                // A null or blank title or summary is left out entirely, so no empty gap is drawn
                // for it.
                if (!title.isNullOrBlank()) SkinSmallTitle(title, scheme.primary)
                if (!summary.isNullOrBlank()) {
                    Text(summary, Modifier.padding(start = 28.dp, end = 28.dp, bottom = 6.dp), color = scheme.onSurfaceVariant, fontSize = 12.sp)
                }
                // Padding is applied before the background, so the rounded card sits 16 dp in from
                // each edge instead of reaching the screen edges.
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                        .background(scheme.cardBackground, RoundedCornerShape(24.dp))
                ) {
                    // The column scope is passed as the receiver so the rows can use column-only
                    // modifiers, with the current composer and a changed mask of 0.
                    content.invoke(this, androidx.compose.runtime.currentComposer, 0)
                }
            }
        }
    }

    @JvmStatic
    fun footer(modifier: Modifier?, text: String, color: Long, composer: Composer, changed: Int, defaults: Int) {
        runComposable(composer) {
            val scheme = skinColorScheme(LocalSkinDark.current)
            Text(text, (modifier ?: Modifier).padding(horizontal = 28.dp, vertical = 12.dp), color = scheme.onSurfaceVariant, fontSize = 12.sp)
        }
    }
}

@Composable
private fun ShellTopBar(
    modifier: Modifier,
    title: @Composable () -> Unit,
    navigation: @Composable () -> Unit,
    actions: Function3<RowScope, Composer, Int, Any?>?,
    colors: BarColors,
    height: Dp,
) {
    // Background comes before the status-bar inset padding, so the bar colour extends under the
    // status bar, while the minimum height applies only to the space below the inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorOf(colors.container))
            .windowInsetsPadding(WindowInsets.statusBars)
            .heightIn(min = height)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Navigation is placed first at its own size; the weighted title box then takes all width
        // left over after navigation and actions are measured.
        navigation()
        Box(Modifier.weight(1f).padding(horizontal = 8.dp)) { title() }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // When actions is null the inner row has no children, so the title box keeps the full
            // remaining width.
            actions?.invoke(this, androidx.compose.runtime.currentComposer, 0)
        }
    }
}

/** The page surface: the top bar over the body, on [containerColor]. */
object ShellShims {
    @JvmStatic
    fun surface(
        modifier: Modifier, topBar: Function2<Composer, Int, Any?>, bottomBar: Any?, containerColor: Long, a: Any?,
        content: Function3<PaddingValues, Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val bar = topBar.asComposable()
        runComposable(composer) {
            // The top bar and the body are stacked in a column rather than overlaid, which is why
            // the body is handed zero padding instead of the bar's height.
            Column(modifier.fillMaxSize().background(colorOf(containerColor))) {
                bar()
                Box(Modifier.weight(1f)) {
                    // The weighted box gives the body exactly the height left under the bar;
                    // bottomBar and the a value are not used.
                    content.invoke(PaddingValues(0.dp), androidx.compose.runtime.currentComposer, 0)
                }
            }
        }
    }

    /** The scrolling body: vertical scroll with [fling], then the content padding. */
    @JvmStatic
    fun scrollBody(modifier: Modifier, state: ScrollState, fling: FlingBehavior, padding: PaddingValues): Modifier =
        modifier.verticalScroll(state, flingBehavior = fling).padding(padding)

    /**
     * Returns the modifier unchanged; the block is never invoked.
     */
    @JvmStatic
    fun withModifier(modifier: Modifier, block: Any?): Modifier = modifier

    /** A page scaffold: [content] over the window, given no extra padding. */
    @JvmStatic
    fun scaffold(modifier: Modifier, content: Function3<PaddingValues, Composer, Int, Any?>, composer: Composer) {
        runComposable(composer) {
            // The content gets zero padding, so any inset handling is up to the content itself.
            Box(modifier) { content.invoke(PaddingValues(0.dp), androidx.compose.runtime.currentComposer, 0) }
        }
    }

    /**
     * The float is taken as a dp count, e.g. 24f adds 24.dp of bottom padding.
     */
    @JvmStatic
    fun paddingBottom(modifier: Modifier, bottom: Float): Modifier = modifier.padding(bottom = bottom.dp)
}

object ModifierHelpers {
    /** The frame clock is the page's frame source; the plain form needs nothing from it. */
    @JvmStatic
    fun withSource(modifier: Modifier, clock: FrameClock?): Modifier = modifier
}

object BackgroundModifiers {
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(colorOf(color), shape)

    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, label: Any?, role: Any?, onClick: Function0<Unit>, defaults: Int): Modifier =
        modifier.clickable(enabled = enabled || (defaults and 1) != 0) { onClick.invoke() }

    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState, reverse: Boolean, defaults: Int): Modifier = modifier.verticalScroll(state)

    /**
     * Delegates to rememberState, so both names return the same remembered ScrollState for a given
     * call site.
     */
    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState = rememberState(composer)

    @JvmStatic
    fun clickable(modifier: Modifier, onClick: Function0<Unit>): Modifier = modifier.clickable { onClick.invoke() }

    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    @JvmStatic
    fun rememberState(composer: Composer): ScrollState {
        // The state is captured through a local var because the composable block cannot return a
        // value directly.
        var state: ScrollState? = null
        runComposable(composer) { state = rememberScrollState() }
        // The non-null assertion throws if the block did not assign the state before returning.
        return state!!
    }
}

object ComposeEffects {
    @JvmStatic
    fun rememberScope(composer: Composer): CoroutineScope {
        // Same capture pattern as rememberState; the assertion throws if no scope was assigned.
        var scope: CoroutineScope? = null
        runComposable(composer) { scope = rememberCoroutineScope() }
        return scope!!
    }

    /** DisposableEffect(key) { block }. */
    @JvmStatic
    fun effect(key: Any?, block: Function1<DisposableEffectScope, DisposableEffectResult>, composer: Composer) {
        // As with DisposableEffect, a change of key disposes the previous result and runs the
        // block again; an unchanged key keeps the first result.
        runComposable(composer) { androidx.compose.runtime.DisposableEffect(key) { block.invoke(this) } }
    }

    /** SideEffect { block }. */
    @JvmStatic
    fun sideEffect(block: Function0<Unit>, composer: Composer) {
        // SideEffect runs the block after every successful composition, so the block should be
        // cheap and repeat-safe.
        runComposable(composer) { androidx.compose.runtime.SideEffect { block.invoke() } }
    }
}

/** Saver(save, restore). */
object ImageComposable {
    /**
     * The save lambda gets the SaverScope as this, matching the Saver signature; restore is handed
     * the saved value as it was stored.
     */
    @JvmStatic
    fun collect(save: Function2<SaverScope, Any?, Any?>, restore: Function1<Any, Any?>) =
        androidx.compose.runtime.saveable.Saver<Any?, Any>({ value -> save.invoke(this, value) }, { restore.invoke(it) })
}

/** Text with a packed font size (TextUnit: type in the high half, the float bits in the low). */
object TextComposable {
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, weight: FontWeight?, letterSpacing: Long,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // A TextUnit of type sp has 1 in the high 32 bits, so e.g. 16f stored in the low half
        // gives 16.sp; any other high half, em included, falls back to Unspecified and the theme
        // size.
        val size = if ((fontSize ushr 32) == 1L) Float.fromBits(fontSize.toInt()).sp else TextUnit.Unspecified
        runComposable(composer) {
            val dark = LocalSkinDark.current
            // Only text, modifier, colour, size, weight and maxLines reach Text; overflow is
            // always ellipsis whatever the overflow argument says, and a colour of 0 falls back to
            // the scheme's onSurface.
            Text(
                text = text,
                modifier = modifier ?: Modifier,
                color = if (color == 0L) skinColorScheme(dark).onSurface else colorOf(color),
                fontSize = size,
                fontWeight = weight,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** The kit's text styles follow SkinTheme; nothing more to set. */
object TextStyles {
    @JvmStatic
    fun setTheme(dark: Boolean, composer: Composer, changed: Int) {
    }
}

/** Material of a glass button in its pressed or resting state. */
class MaterialStyle(@JvmField val dark: Boolean, @JvmField val active: Boolean, @JvmField val elevation: Float)

/** The glass toolbar button's surfaces. */
object SurfaceStyles {
    /**
     * cornerShape refers to the very same shape instance, so both names give identical corners.
     */
    @JvmField val DEFAULT_SHAPE = SmoothCornerShape(999f, 2f)
    @JvmField val cornerShape = DEFAULT_SHAPE

    @JvmStatic
    fun rememberTintStyle(dark: Boolean, changed: Int, composer: Composer, defaults: Int): CouiToolbarStyle {
        val scheme = skinColorScheme(dark)
        // The two style lambdas test active == true, so only a Boolean true selects the pressed
        // material; null or any other value gives the resting one.
        return CouiToolbarStyle(
            dark, DEFAULT_SHAPE, DEFAULT_SHAPE, { active: Any? -> createBlendStyle(dark, active == true) },
            { active: Any? -> createStyle(dark, active == true, 1f, false, 16) }, scheme.onSurface.packed(),
            null, scheme.primary.packed(), false,
        )
    }

    /**
     * Pressed buttons get a lower elevation than resting ones, e.g. scale 1.5 gives 3 when active
     * and 9 when resting; reduceMotion and mask do not change the result.
     */
    @JvmStatic
    fun createStyle(dark: Boolean, active: Boolean, scale: Float, reduceMotion: Boolean, mask: Int) =
        MaterialStyle(dark, active, if (active) 2f * scale else 6f * scale)

    /** Vibrant (dark) and plain (light) glass, as in the original's two palettes. */
    @JvmStatic
    fun createBlendStyle(vibrant: Boolean, tinyPill: Boolean): FloatingMaterial = FloatingMaterial(
        (if (vibrant) 3425052198L else 1714631475L) shl 32,
        if (vibrant) android.graphics.BlendMode.SRC_OVER else android.graphics.BlendMode.COLOR_DODGE,
        (if (vibrant) 3011477375L else 2583033333L) shl 32,
        if (vibrant) 0.6f else 0.2f,
        if (tinyPill) (if (vibrant) 0.01f else 0.1f) else if (vibrant) 0.1f else 0.15f,
        if (vibrant) android.graphics.BlendMode.OVERLAY else android.graphics.BlendMode.LUMINOSITY,
        0f, if (tinyPill) 1 else 2, 2, -4294967296L, 0L, if (tinyPill) 2.2f else 1.9f,
        if (tinyPill && !vibrant) 1.15f else 1f,
    )
}

/** The glass pill of the top bar buttons. */
object ToolbarButtons {
    @JvmStatic
    fun toolbarButton(
        modifier: Modifier?, onClick: Function0<Unit>, enabled: Boolean, text: Boolean, a: Any?, style: CouiToolbarStyle,
        tint: Long, content: Function3<BoxScope, Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int,
    ) {
        runComposable(composer) {
            val dark = style.dark
            // A 50 percent corner radius turns the box into a full pill whatever its height.
            val shape = RoundedCornerShape(50)
            // The 2 dp outer padding comes before the background, so neighbouring buttons keep a
            // gap outside their pills, while the inner padding widens text buttons to 14 dp
            // against 6 dp for icons.
            Box(
                modifier = (modifier ?: Modifier)
                    .padding(horizontal = 2.dp)
                    .heightIn(min = 36.dp)
                    .background(if (dark) Color(0x33FFFFFF) else Color(0x99FFFFFF), shape)
                    .border(0.5.dp, if (dark) Color(0x33FFFFFF) else Color(0x1A000000), shape)
                    .clickable(enabled = enabled || (defaults and 4) != 0) { onClick.invoke() }
                    .padding(horizontal = if (text) 14.dp else 6.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The box scope is passed as receiver so the content can align itself within the
                // pill.
                content.invoke(this, androidx.compose.runtime.currentComposer, 0)
            }
        }
    }
}

/** The saved collapse state of the shell's title: limit, offset, content offset, collapsed. */
class ModifierTask(
    @JvmField val limit: Float,
    offset: Float,
    contentOffset: Float,
    collapsed: Boolean,
) {
    /**
     * Offsets are held in snapshot float states, so composables reading start or end recompose
     * when they change; limit is fixed once constructed.
     */
    @JvmField val start: MutableFloatState = mutableFloatStateOf(offset)
    @JvmField val end: MutableFloatState = mutableFloatStateOf(contentOffset)
    /**
     * Collapsed is a plain field, so changing it does not by itself trigger recomposition.
     */
    @JvmField var collapsed: Boolean = collapsed
}

/** The frame source of the shell: its scope, screen height, frame time and the offset it drives. */
class FrameClock {
    /**
     * Every field starts empty or zero and is filled in by whoever builds the clock; nothing here
     * checks they are set.
     */
    @JvmField var scope: CoroutineScope? = null
    @JvmField var screenHeight = 0
    @JvmField var frameDuration = 0f
    @JvmField var view: View? = null
    @JvmField var offset: MutableFloatState? = null
    @JvmField var maxOffset = 0
    @JvmField var frameInfo: FrameInfo? = null
    @JvmField var callback: FrameCallback? = null
}

class FrameInfo {
    @JvmField var frames = 0L
}

class FrameCallback(@JvmField val clock: FrameClock)

/** The collapse state shared by the top bar and the body. */
class FrameHolder {
    @JvmField var task: ModifierTask? = null
}

/** A decay fling at the display's refresh rate. */
class FrameRateFling : FlingBehavior {
    @JvmField var refreshRate = 60f
    @JvmField var clock: FrameClock? = null

    /**
     * Returns the velocity not used up, so a caller can pass what remains on, e.g. to an outer
     * scroll.
     */
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        // A fling of at most 1 px per second scrolls nothing and hands the whole velocity back.
        if (abs(initialVelocity) <= 1f) return initialVelocity
        var velocityLeft = initialVelocity
        var lastValue = 0f
        // The decay starts at 0, so each frame's value is the total distance so far, and the
        // per-frame scroll is its difference from the last value.
        AnimationState(0f, initialVelocity).animateDecay(exponentialDecay()) {
            val delta = value - lastValue
            val consumed = scrollBy(delta)
            lastValue = value
            velocityLeft = velocity
            // A gap of more than half a pixel between requested and consumed scroll means an edge
            // was reached, e.g. 10 px asked and 3 consumed stops the decay, keeping the current
            // velocity as leftover.
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        return velocityLeft
    }
}

/** The body's overscroll holder: it only keeps the page's scroll state. */
class DelegatingFlingBehavior {
    @JvmField var state: ScrollState? = null
}

/** The body's padding in list mode: the incoming padding (the collapse offset is not added). */
class DelegatingMeasure : PaddingValues {
    @JvmField var padding: PaddingValues? = null
    @JvmField var density: Density? = null
    @JvmField var task: ModifierTask? = null

    /**
     * Each side forwards to the wrapped padding and reads 0.dp when none is set; density and task
     * are not consulted.
     */
    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp = padding?.calculateLeftPadding(layoutDirection) ?: 0.dp
    override fun calculateTopPadding(): Dp = padding?.calculateTopPadding() ?: 0.dp
    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp = padding?.calculateRightPadding(layoutDirection) ?: 0.dp
    override fun calculateBottomPadding(): Dp = padding?.calculateBottomPadding() ?: 0.dp
}

/** 0: the frame clock's tap hook (reduce-motion only); 1: the clock's effect, undone on dispose. */
class ClickCallback(private val tag: Int) : Function1<Any?, Any?> {
    @JvmField var clock: FrameClock? = null
    override fun invoke(arg: Any?): Any? {
        // Only tag 1 builds a dispose result; any other tag does nothing and returns Unit.
        if (tag == 1) {
            return object : DisposableEffectResult {
                override fun dispose() {
                    // The safe calls make dispose a no-op when the clock or its offset is missing;
                    // otherwise the offset goes back to 0.
                    clock?.offset?.floatValue = 0f
                }
            }
        }
        return Unit
    }
}

/** 0: reads the scroll state when the collapse state changes. */
class StateCapture(private val tag: Int) : Function0<Unit> {
    @JvmField var state: ScrollState? = null
    override fun invoke() {
        // The value is read and dropped; with no state set nothing is read.
        state?.value
    }
}

/** 14: keeps the collapse state while the page shows. */
class RenderTask(private val tag: Int) : Function1<DisposableEffectScope, DisposableEffectResult> {
    @JvmField var task: ModifierTask? = null
    /**
     * The returned result does nothing on dispose, and the task field is not read.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() {
        }
    }
}

/** 0: the shell's themed body; 1: its top bar. */
class ContentBundle(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var dark = false
    @JvmField var payload: Any? = null
    @JvmField var legacy = false
    @JvmField var navigation: Function2<*, *, *>? = null
    @JvmField var content: Function3<*, *, *, *>? = null
    @JvmField var forceListMode = false
    @JvmField var title: String? = null
    @JvmField var slot: Any? = null
    override fun invoke(c: Composer, changed: Int) {
        // Tag 0 picks the themed body; any other tag takes the top-bar branch.
        if (tag == 0) {
            // Payload must be a Modifier or null here, otherwise the cast throws
            // ClassCastException.
            CouiSettingsShellKt.n(legacy, payload as Modifier?, dark, navigation, content, forceListMode, title, FunctionCasts.f3(slot), c, changed)
        } else {
            // The legacy flag is passed twice, negated first and as-is later; payload must be a
            // ThemeSpec and slot a FrameHolder, or null, or the casts throw.
            CouiSettingsShellKt.i(!legacy, navigation, content, forceListMode, payload as ThemeSpec?, legacy, slot as FrameHolder?, title, c, changed)
        }
    }
}

/** 2: the shell's scrolling body, given the surface's padding. */
class SettingsLambdaState(private val tag: Int) : Function3<PaddingValues, Composer, Int, Unit> {
    @JvmField var holder: FrameHolder? = null
    @JvmField var density: Density? = null
    @JvmField var forceListMode = false
    @JvmField var state: ScrollState? = null
    @JvmField var clock: FrameClock? = null
    @JvmField var content: Function3<*, *, *, *>? = null
    override fun invoke(padding: PaddingValues, c: Composer, changed: Int) {
        CouiSettingsShellKt.j(holder, density, forceListMode, state, clock, content, padding, c, changed)
    }
}

class SettingsShellRecompose(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var title: String? = null
    @JvmField var modifier: Modifier? = null
    @JvmField var content: Function3<*, *, *, *>? = null
    @JvmField var navigation: Function2<*, *, *>? = null
    @JvmField var forceListMode = false
    @JvmField var legacy = false
    @JvmField var footer: Function3<*, *, *, *>? = null
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSettingsShellKt.a(title, modifier, content, navigation, forceListMode, legacy, footer, changed, defaults, c, force)
    }
}

class TopBarBackHolder(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var onClick: Function0<*>? = null
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSettingsShellKt.k(onClick, changed, c, force)
    }
}

/** 0: the early-return restart (text fallback); 1: the normal restart. */
class IconButtonHolder(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var painter: Painter? = null
    @JvmField var contentDescription: String? = null
    @JvmField var onClick: Function0<*>? = null
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        // Tag 0 calls b and every other tag calls p, with the same painter, description, click and
        // masks.
        if (tag == 0) CouiSettingsShellKt.b(painter, contentDescription, onClick, changed, c, force)
        else CouiSettingsShellKt.p(painter, contentDescription, onClick, changed, c, force)
    }
}

class TopBarTextHolder(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var text: String? = null
    @JvmField var onClick: Function0<*>? = null
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSettingsShellKt.l(text, onClick, changed, c, force)
    }
}

/** 3: the icon inside the glass icon button. */
class SettingsShellContent(private val tag: Int) : Function3<BoxScope, Composer, Int, Unit> {
    @JvmField var painter: Painter? = null
    @JvmField var contentDescription: String? = null
    override fun invoke(scope: BoxScope, c: Composer, changed: Int) {
        CouiSettingsShellKt.m(painter, contentDescription, scope, c, changed)
    }
}

/** 1: the label inside the glass text button. */
class TextHolder(private val tag: Int) : Function3<BoxScope, Composer, Int, Unit> {
    @JvmField var text: String? = null
    override fun invoke(scope: BoxScope, c: Composer, changed: Int) {
        CouiSettingsShellKt.e(text, scope, c, changed)
    }
}

/** The material of a glass button by its pressed state: 0 for the text button, 1 for the icon one. */
class ColorSpecHolder(private val tag: Int) : Function1<Any?, MaterialStyle> {
    @JvmField var dark = false
    @JvmField var scale = 1f
    @JvmField var reduceMotion = false
    /**
     * Tag 0 uses c and any other tag uses h; as elsewhere, only a Boolean true counts as pressed.
     */
    override fun invoke(active: Any?): MaterialStyle =
        if (tag == 0) CouiSettingsShellKt.c(dark, scale, reduceMotion, active == true)
        else CouiSettingsShellKt.h(dark, scale, reduceMotion, active == true)
}

/** The glass blend of a button by its pressed state: 0 for the text button, 1 for the icon one. */
class SettingsToggleHolder(private val tag: Int) : Function1<Any?, FloatingMaterial> {
    @JvmField var dark = false
    /**
     * Tag 0 uses o and any other tag uses d; a null or non-Boolean argument is taken as not
     * pressed.
     */
    override fun invoke(active: Any?): FloatingMaterial =
        if (tag == 0) CouiSettingsShellKt.o(dark, active == true)
        else CouiSettingsShellKt.d(dark, active == true)
}
