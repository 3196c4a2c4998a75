/*
 * Builds a themed settings screen and its top-bar buttons with Jetpack Compose. CouiSettingsShell
 * fills in omitted arguments, reads the dark flag and hands a bundle of its arguments to
 * CouiTheme. Its body lambda remembers a scroll state, a FrameClock built from the display's
 * refresh rate and height, and a saveable ModifierTask, then lays out a surface with a top-bar
 * lambda and a scrolling body lambda. CouiTopBarBackButton calls CouiTopBarIconButton, which below
 * API 34 falls back to CouiTopBarTextButton; the icon and text buttons share the same themed
 * toolbar-style setup. Each public composable opens a restart group, skips its work when Compose
 * reports nothing changed, and registers a holder of its arguments so it can be rerun by itself.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import unnamed.SettingsToggleHolder;
import unnamed.SkinTextStyle;

import android.os.Build;
import android.view.Display;
import android.view.View;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.font.FontWeight;

import java.lang.invoke.VarHandle;

import unnamed.KitJava;
import unnamed.LayoutConstants;
import unnamed.LayoutUtils;
import unnamed.PainterResources;
import unnamed.ShellShims;

import unnamed.BackgroundModifiers;
import unnamed.ClickCallback;
import unnamed.ColorSpecHolder;
import unnamed.ToolbarButtons;
import unnamed.ComposeHelpers;
import unnamed.ComposeEffects;
import unnamed.ComposeNodeKey;
import unnamed.ContentBundle;
import unnamed.CouiTheme;
import unnamed.CouiToolbarStyle;
import unnamed.DefaultStyles;
import unnamed.DelegatingFlingBehavior;
import unnamed.DelegatingMeasure;
import unnamed.FloatValueSupplier;
import unnamed.FloatingMaterial;
import unnamed.FrameCallback;
import unnamed.FrameClock;
import unnamed.FrameHolder;
import unnamed.FrameInfo;
import unnamed.FrameRateFling;
import unnamed.IconButtonHolder;
import unnamed.IconComposables;
import unnamed.ImageComposable;
import unnamed.LocalFlags;
import unnamed.LocalSettings;
import unnamed.MaterialStyle;
import unnamed.ModifierHelpers;
import unnamed.ModifierTask;
import unnamed.RenderTask;
import unnamed.SettingsLambdaState;
import unnamed.SettingsRow;
import unnamed.SettingsShellContent;
import unnamed.SettingsShellRecompose;
import unnamed.ShapeStateMapper;
import unnamed.SizeModifiers;
import unnamed.SmoothCornerShape;
import unnamed.StateCapture;
import unnamed.SurfaceStyles;
import unnamed.TextComposable;
import unnamed.TextHolder;
import unnamed.TextStyles;
import unnamed.ThemeSpec;
import unnamed.TopBarBackHolder;
import unnamed.TopBarTextHolder;
import unnamed.UiUtils;

/**
 * Has only static members; any state lives in the Composer's remembered slots, keyed as each
 * method sets out, not in fields.
 */
public final class CouiSettingsShellKt {

    /**
     * In i, bit 0 forces a rerun and argument k owns the two bits at 3k+1 and 3k+2 (2 = same as
     * last time, 4 = changed, 0 = unknown, so compare it here); a set bit in i2 means the caller
     * omitted that argument (2 modifier, 4 content, 8 navigation lambda, 16 forceListMode, 32
     * legacy).
     */
    public static final void CouiSettingsShell(
            String title,
            Modifier modifier,
            Function3 content,
            Function2 lambda,
            boolean forceListMode,
            boolean legacy,
            Function3 footer,
            Composer composer,
            int i,
            int i2
    ) {
        // title and footer are required and have no default bit; getClass throws
        // NullPointerException if either is null.
        title.getClass();
        footer.getClass();
        Composer c = (Composer) composer;
        // The restart group opened with this key must be closed by the single endRestartGroup
        // below on every path.
        c.startRestartGroup(910999476);
        int changed;
        // Slot 0 is compared only when the caller left it unknown; for example i = 0 and a new
        // title gives changed = 4.
        if ((i & 6) == 0) {
            changed = (c.changed(title) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        // An omitted argument gets slot value 6 (48 = 6 << 3 here), which is neither 2 nor 4 and
        // is never compared, because its default is fixed.
        if ((i2 & 2) != 0) {
            changed |= 48;
        } else if ((i & 48) == 0) {
            changed |= c.changed(modifier) ? 32 : 16;
        }
        Function3 content2 = content;
        if ((i2 & 4) != 0) {
            changed |= 384;
        } else if ((i & 0x180) == 0) {
            changed |= c.changedInstance(content) ? 256 : 128;
        }
        Function2 f = lambda;
        if ((i2 & 8) != 0) {
            changed |= 3072;
        } else if ((i & 0xC00) == 0) {
            changed |= c.changedInstance(lambda) ? 2048 : 1024;
        }
        if ((i2 & 16) != 0) {
            changed |= 24576;
        } else if ((i & 0x6000) == 0) {
            changed |= c.changed(forceListMode) ? 16384 : 8192;
        }
        if ((i2 & 32) != 0) {
            changed |= 196608;
        } else if ((i & 0x30000) == 0) {
            changed |= c.changed(legacy) ? 131072 : 65536;
        }
        // footer has no default bit, so its slot at bits 19-20 is compared whenever the caller
        // left it unknown.
        if ((i & 0x180000) == 0) {
            changed |= c.changedInstance(footer) ? 1048576 : 524288;
        }
        Modifier m;
        // 0x92493 is the force bit plus the "same" bit of each of the seven slots, and 599186 is
        // all seven "same" bits with no force bit. The body is skipped only if every argument
        // reports same; for example, a changed title makes slot 0 hold 4, the masked value becomes
        // 599184, and the body runs.
        if (c.shouldExecute((changed & 0x92493) != 599186, changed & 1)) {
            // Defaults are applied only on the executing path, so m, content2, f, forceListMode
            // and legacy then hold the resolved values that the restart holder stores below.
            m = (i2 & 2) != 0 ? Modifier.Companion : modifier;
            if ((i2 & 4) != 0) {
                content2 = ComposableSingletons$CouiSettingsShellKt.INSTANCE.getLambda$808368123$app();
            }
            if ((i2 & 8) != 0) {
                f = ComposableSingletons$CouiSettingsShellKt.INSTANCE.getLambda$1549302041$app();
            }
            if ((i2 & 16) != 0) {
                forceListMode = true;
            }
            if ((i2 & 32) != 0) {
                legacy = false;
            }
            // The dark flag is read once per run and goes both to CouiTheme and into the bundle,
            // so both see the same value.
            boolean isDark = CouiSkinBridgeKt.couiDark(c, 0);
            // The bundle carries the resolved arguments and the dark flag into the themed content
            // lambda under key 496684410.
            ContentBundle scope =
                    new ContentBundle(0);
            scope.dark = isDark;
            scope.payload = m;
            scope.legacy = legacy;
            scope.navigation = f;
            scope.content = content2;
            scope.forceListMode = forceListMode;
            scope.title = title;
            scope.slot = footer;
            // The fence orders the field stores above before the bundle reference is handed on, so
            // whoever reads the bundle sees its fields set.
            VarHandle.storeStoreFence();
            CouiTheme.theme(
                    isDark,
                    null,
                    null,
                    ComposeHelpers.rememberLambda(
                            496684410, scope, c),
                    c, 24576);
        } else {
            // When skipped, the modifier and lambdas are kept exactly as passed, so the restart
            // holder reruns with the caller's values.
            c.skipToGroupEnd();
            m = modifier;
        }
        // endRestartGroup returns null when there is nothing to restart; otherwise the holder
        // captures the arguments for a later rerun.
        ScopeUpdateScope recomposeScope = c.endRestartGroup();
        if (recomposeScope != null) {
            SettingsShellRecompose recompose =
                    new SettingsShellRecompose(0);
            recompose.title = title;
            recompose.modifier = m;
            recompose.content = content2;
            recompose.navigation = f;
            recompose.forceListMode = forceListMode;
            recompose.legacy = legacy;
            recompose.footer = footer;
            // The raw i and i2 are stored, not the computed flags, so the rerun recomputes each
            // slot; lambda$1 adds the force bit.
            recompose.changed = i;
            recompose.defaults = i2;
            VarHandle.storeStoreFence();
            recomposeScope.updateScope(recompose);
        }
    }

    /**
     * Themed body of the shell. (i & 3) != 2 means it runs unless its one slot reports unchanged
     * and the force bit is clear.
     */
    private static final Unit CouiSettingsShell$lambda$0(
            boolean legacy,
            Modifier modifier,
            boolean dark,
            Function2 navigation,
            Function3 content,
            boolean forceListMode,
            String title,
            Function3 footer,
            Composer composer,
            int i
    ) {
        boolean shouldRun = (i & 3) != 2;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(shouldRun, bit)) {
            // The theme spec depends only on legacy and gives the container and bar colours used
            // further down.
            ThemeSpec spec = KitJava.createSpec(legacy, 0, composer, 0);
            ScrollState state = BackgroundModifiers.rememberState(composer);
            ProvidableCompositionLocal reduceMotion = LocalSettings.reduceMotion;
            // The coroutine scope is remembered with no keys, so it is created once and kept for
            // as long as this slot stays in the composition.
            Object it = c.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (it == empty) {
                it = ComposeEffects.rememberScope(composer);
                c.updateRememberedValue(it);
            }
            CoroutineScope lifecycleScope =
                    (CoroutineScope)
                            it;
            // A view with no display throws IllegalStateException here, before the refresh rate is
            // read.
            View view = (View) c.consume(AndroidCompositionLocals_androidKt.getLocalView());
            Display display = view.getDisplay();
            if (display == null) {
                throw new IllegalStateException("Required value was null.");
            }
            float refreshRate = display.getRefreshRate();
            // Math.abs(x) <= Float.MAX_VALUE is false for infinity and NaN, and NaN also fails the
            // > 0 test. Only a finite, positive rate gets through; otherwise a failure is reported
            // and null is returned instead of Unit.
            if (!(Math.abs(refreshRate) <= Float.MAX_VALUE) || !(refreshRate > 0.0F)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The FrameClock is rebuilt when the scope, refresh rate or view changes;
            // changed(true) compares a constant, so it never triggers a rebuild.
            boolean changed =
                    c.changed(lifecycleScope) | c.changed(refreshRate)
                            | c.changed(view)
                            | c.changed(true);
            Object it2 = c.rememberedValue();
            if (changed || it2 == empty) {
                // Screen height is clamped to at least 1 pixel, so a reported height of 0 becomes
                // 1 and maxOffset is never zero.
                int coerceAtLeast =
                        view.getResources().getDisplayMetrics().heightPixels;
                if (coerceAtLeast < 1) {
                    coerceAtLeast = 1;
                }
                // Frame duration is the reciprocal of the rate; at 60 Hz it is about 0.0167, at
                // 120 Hz about 0.0083.
                float f2 = 1.0f / refreshRate;
                lifecycleScope.getClass();
                FrameClock drawer = new FrameClock();
                it2 = drawer;
                drawer.scope = lifecycleScope;
                drawer.screenHeight = coerceAtLeast;
                drawer.frameDuration = f2;
                drawer.view = view;
                // The offset starts at 0 in a snapshot float state and can range up to maxOffset,
                // the clamped screen height.
                drawer.offset = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0f);
                drawer.maxOffset = coerceAtLeast;
                drawer.frameInfo = new FrameInfo();
                drawer.callback = new FrameCallback(drawer);
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it2);
            }
            FrameClock drawerState =
                    (FrameClock) it2;
            boolean changedClock = c.changed(drawerState);
            Object it3 = c.rememberedValue();
            if (changedClock || it3 == empty) {
                // ClickCallback(1) is rebuilt per clock, and the effect is keyed on the clock, so
                // replacing the clock restarts the effect with a matching callback.
                ClickCallback panel = new ClickCallback(1);
                it3 = panel;
                panel.clock = drawerState;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it3);
            }
            ComposeEffects.effect(drawerState, (Function1) it3, composer);
            float defaultWidth =
                    DefaultStyles.DefaultWidth;
            boolean changedState = c.changed(state);
            Object it4 = c.rememberedValue();
            if (changedState || it4 == empty) {
                // StateCapture wraps the scroll state as a Function0 and is rebuilt only when that
                // state object changes.
                StateCapture capture = new StateCapture(0);
                it4 = capture;
                capture.state = state;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it4);
            }
            Function0 onStateChange = (Function0) it4;
            ProvidableCompositionLocal density =
                    CompositionLocalsKt.getLocalDensity();
            Density leadingSlot = (Density) c.consume(density);
            // f3 is 116 dp in pixels at the current density; at density 2.75 it is 319.
            float f3 = leadingSlot.getDensity() * 116.0F;
            // ComposeNodeKey(17) is remembered with no keys, so the same Function2 is reused for
            // the life of the slot.
            Object it5 = c.rememberedValue();
            if (it5 == empty) {
                it5 = new ComposeNodeKey(17);
                c.updateRememberedValue(it5);
            }
            Function2 saver = (Function2) it5;
            boolean changed3 = c.changed(f3);
            Object it6 = c.rememberedValue();
            if (changed3 || it6 == empty) {
                // The mapper holds f3 as its threshold and is rebuilt when the pixel value
                // changes, for example after a density change.
                ShapeStateMapper mapper = new ShapeStateMapper(0);
                it6 = mapper;
                mapper.threshold = f3;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it6);
            }
            // The Function2 and the threshold mapper are combined into the Saver used to save and
            // restore the task.
            Saver source = ImageComposable.collect(saver, (Function1) it6);
            // An empty inputs array means the saved task is never reset by a key;
            // FloatValueSupplier supplies the first value from f3 when nothing is restored.
            Object[] objArr = new Object[0];
            boolean changed4 = c.changed(f3);
            Object it7 = c.rememberedValue();
            if (changed4 || it7 == empty) {
                FloatValueSupplier supplier = new FloatValueSupplier();
                it7 = supplier;
                supplier.value = f3;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it7);
            }
            ModifierTask task = (ModifierTask) UiUtils.rememberSaveableCopy(objArr, source, (Function0) it7, composer, 0);
            // The lambda is rebuilt when the task, density or onStateChange changes, and each time
            // it only calls onStateChange.
            boolean changed5 =
                    c.changed(task) | c.changed(leadingSlot) | c.changed(onStateChange);
            Object it8 = c.rememberedValue();
            if (changed5 || it8 == empty) {
                it8 = (Function0<Unit>) () -> {
                    onStateChange.invoke();
                    return Unit.INSTANCE;
                };
                c.updateRememberedValue(it8);
            }
            ComposeEffects.sideEffect((Function0) it8, composer);
            boolean changedTask = c.changed(task);
            Object it9 = c.rememberedValue();
            if (changedTask || it9 == empty) {
                // RenderTask(14) holds the task, and the effect keyed on the task restarts
                // whenever a different task is restored or created.
                RenderTask render = new RenderTask(14);
                it9 = render;
                render.task = task;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it9);
            }
            ComposeEffects.effect(task, (Function1) it9, composer);
            boolean changedTask2 = c.changed(task);
            Object it10 = c.rememberedValue();
            if (changedTask2 || it10 == empty) {
                task.getClass();
                // FrameHolder wraps the current task and is shared by the top bar and the body
                // below, so both read the same task.
                FrameHolder holder = new FrameHolder();
                it10 = holder;
                holder.task = task;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it10);
            }
            FrameHolder frameHolder = (FrameHolder) it10;
            Density density2 = (Density) c.consume(density);
            // The caller's modifier comes first, and the full-width modifier is appended after it.
            Modifier wrapContentSize =
                    modifier.then(SizeModifiers.fillWidth);
            long containerColor = spec.containerColor;
            // ContentBundle(1) collects what the top-bar lambda needs: the bar colours from the
            // spec, the frame holder and the title.
            ContentBundle topBar =
                    new ContentBundle(1);
            topBar.dark = dark;
            topBar.navigation = navigation;
            topBar.content = content;
            topBar.legacy = legacy;
            topBar.payload = spec;
            topBar.forceListMode = forceListMode;
            topBar.slot = frameHolder;
            topBar.title = title;
            VarHandle.storeStoreFence();
            ComposableLambda topBarLambda = ComposeHelpers.rememberLambda(
                    1243148862, topBar, composer);
            // The body lambda receives the shared holder, the density, the scroll state, the clock
            // and the footer.
            SettingsLambdaState body =
                    new SettingsLambdaState(2);
            body.holder = frameHolder;
            body.density = density2;
            body.forceListMode = forceListMode;
            body.state = state;
            body.clock = drawerState;
            body.content = footer;
            VarHandle.storeStoreFence();
            // The surface gets the full-width modifier, the top bar, the spec's container colour
            // and the body lambda; the last two ints are flags passed unchanged.
            ShellShims.surface(wrapContentSize, topBarLambda, null, containerColor, null, ComposeHelpers.rememberLambda(
                    -1346763002, body, composer), composer, 1572912, 52);
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * True only when the scroll state has room to scroll, that is, when its maximum value is above
     * 0.
     */
    private static final boolean CouiSettingsShell$lambda$0$0$0(ScrollState state) {
        return state.getMaxValue() > 0;
    }

    /**
     * Top-bar row with three exclusive branches checked in order: customTitle wins over legacy,
     * and the default title is used when both are false.
     */
    private static final Unit CouiSettingsShell$lambda$0$1(
            boolean customTitle,
            Function2 header,
            Function3 content,
            boolean forceListMode,
            ThemeSpec spec,
            boolean legacy,
            FrameHolder holder,
            String title,
            Composer composer,
            int i
    ) {
        boolean shouldRun = (i & 3) != 2;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(shouldRun, bit)) {
            if (customTitle) {
                // Each branch has its own replace-group key, so switching branch drops the old
                // branch's remembered slots instead of reusing them.
                c.startReplaceGroup(-855183533);
                // The title text is built through q, which draws it at 22 sp in medium weight.
                Function2<Composer, Integer, Unit> titleText = (c1, f1) -> q(title, c1, f1);
                ComposableLambda titleLambda = ComposeHelpers.rememberLambda(
                        -1690174540, titleText, composer);
                float m1 = DefaultStyles.DefaultWidth;
                SettingsRow.row(null, titleLambda, header, content, forceListMode,
                        DefaultStyles.createColors(spec.barColor, forceListMode, composer, 0, 13), null, null,
                        false, composer, 48, 449);
                c.endReplaceGroup();
            } else if (legacy) {
                c.startReplaceGroup(-854327964);
                Function2<Composer, Integer, Unit> titleText2 = (c1, f1) -> f(title, c1, f1);
                ComposableLambda titleLambda2 = ComposeHelpers.rememberLambda(
                        1711270332, titleText2, composer);
                float m2 = DefaultStyles.DefaultWidth;
                // Only the legacy branch uses rowWithIcon, and only that branch passes the
                // FrameHolder to the row.
                SettingsRow.rowWithIcon(null, titleLambda2, header, content, holder, forceListMode,
                        DefaultStyles.createColors(spec.barColor, forceListMode, composer, 0, 13), null, 0.0F, 0.0F,
                        null, null, null, false, composer, 48);
                c.endReplaceGroup();
            } else {
                c.startReplaceGroup(-853724363);
                // The default branch uses a fixed title lambda, so the title string is not shown
                // on this path.
                Function2 defaultTitle = ComposableSingletons$CouiSettingsShellKt.INSTANCE.getLambda$_1156346371$app();
                float m3 = DefaultStyles.DefaultWidth;
                SettingsRow.row(null, defaultTitle, header, content, forceListMode,
                        DefaultStyles.createColors(spec.barColor, forceListMode, composer, 0, 13), null, null,
                        false, composer, 48, 449);
                c.endReplaceGroup();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Title text at 22 sp in medium weight; it is reached through q from the customTitle branch.
     */
    private static final Unit CouiSettingsShell$lambda$0$1$0(String str, Composer composer, int i) {
        boolean shouldRun = (i & 3) != 2;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(shouldRun, bit)) {
            TextComposable.text(str, null, 0L, LayoutUtils.sp(22), FontWeight.Companion.getMedium(), 0L, 0L,
                    2, false,
                    1, 0, null, composer, 1597440, 241582);
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Title text with default size and weight; it is reached through f from the legacy branch.
     */
    private static final Unit CouiSettingsShell$lambda$0$1$1(String str, Composer composer, int i) {
        boolean shouldRun = (i & 3) != 2;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(shouldRun, bit)) {
            TextComposable.text(str, null, 0L, 0L, null, 0L, 0L, 2, false, 1, 0,
                    null,
                    composer, 0, 241662);
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Scrolling body of the shell; padding comes from the surface, and content is laid out in a
     * column inside it.
     */
    private static final Unit CouiSettingsShell$lambda$0$2(
            FrameHolder task,
            Density leadingSlot,
            boolean forceListMode,
            ScrollState state,
            FrameClock drawerState,
            Function3 content,
            PaddingValues padding,
            Composer composer,
            int i
    ) {
        // measured starts as the raw padding and is replaced by a wrapper only in list mode.
        PaddingValues measured = padding;
        padding.getClass();
        // The padding slot is compared here only when the caller left it unknown, in the same
        // 3-bit scheme as the public methods.
        if ((i & 6) == 0) {
            i |= ((Composer) composer).changed(padding) ? 4 : 2;
        }
        // 0x13 is the force bit plus the "same" bits of the first two slots; the body is skipped
        // only when the masked value is 18.
        boolean shouldRun = (i & 0x13) != 18;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(shouldRun, bit)) {
            // (i & 0xe) == 4 is true when padding reported changed; any change in padding, task,
            // density or mode rebuilds the content padding.
            boolean changed2 = (i & 0xe) == 4 | c.changed(task) | c.changed(leadingSlot) | c.changed(forceListMode);
            Object it = c.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (changed2 || it == empty) {
                // In list mode, DelegatingMeasure wraps the padding with the density and the task;
                // otherwise the raw padding is remembered as it is.
                if (forceListMode) {
                    ModifierTask modifierTask = task.task;
                    leadingSlot.getClass();
                    DelegatingMeasure anchor = new DelegatingMeasure();
                    measured = anchor;
                    anchor.padding = padding;
                    anchor.density = leadingSlot;
                    anchor.task = modifierTask;
                    VarHandle.storeStoreFence();
                }
                c.updateRememberedValue(measured);
                it = measured;
            }
            PaddingValues contentPadding = (PaddingValues) it;
            Modifier fill = SizeModifiers.fillWidth;
            ProvidableCompositionLocal motionScheme = LocalSettings.reduceMotion;
            fill.getClass();
            state.getClass();
            Modifier companion = Modifier.Companion;
            // All modifiers here depend on the clock; with a null clock the chain stays
            // Modifier.Companion.
            if (drawerState != null) {
                c.startReplaceGroup(-1169428517);
                // When the Boolean in LocalSettings.reduceMotion is true, a ClickCallback(0) bound
                // to the clock is added before the clock's source modifier.
                if ((Boolean) c.consume(LocalSettings.reduceMotion)) {
                    c.startReplaceGroup(-453363228);
                    boolean changedClock = c.changed(drawerState);
                    Object it2 = c.rememberedValue();
                    if (changedClock || it2 == empty) {
                        ClickCallback panel = new ClickCallback(0);
                        it2 = panel;
                        panel.clock = drawerState;
                        VarHandle.storeStoreFence();
                        c.updateRememberedValue(it2);
                    }
                    companion = ShellShims.withModifier(companion, (Function1) it2);
                    c.endReplaceGroup();
                } else {
                    // The empty replace groups give every branch a group with its own key, so the
                    // slot table keeps the same shape whichever branch runs.
                    c.startReplaceGroup(-453357479);
                    c.endReplaceGroup();
                }
                companion = ModifierHelpers.withSource(companion, drawerState);
                c.endReplaceGroup();
            } else {
                c.startReplaceGroup(-453353703);
                c.endReplaceGroup();
            }
            Modifier wrapContentSize2 =
                    fill.then(companion);
            wrapContentSize2.getClass();
            // The refresh rate is checked again in the same way: a missing display throws
            // IllegalStateException and a non-finite or non-positive rate throws
            // IllegalArgumentException.
            Display display = ((View) c.consume(AndroidCompositionLocals_androidKt.getLocalView())).getDisplay();
            if (display == null) {
                throw new IllegalStateException("Required value was null.");
            }
            float refreshRate = display.getRefreshRate();
            if (!(Math.abs(refreshRate) <= Float.MAX_VALUE) || !(refreshRate > 0.0F)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // FrameRateFling is rebuilt when the refresh rate or the clock changes and is passed
            // to scrollBody as its fling.
            boolean changed3 =
                    c.changed(refreshRate)
                            | c.changed(drawerState);
            Object it3 = c.rememberedValue();
            if (changed3 || it3 == empty) {
                FrameRateFling fling = new FrameRateFling();
                it3 = fling;
                fling.refreshRate = refreshRate;
                fling.clock = drawerState;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it3);
            }
            FrameRateFling heightPx = (FrameRateFling) it3;
            boolean changedState = c.changed(state);
            Object it4 = c.rememberedValue();
            if (changedState || it4 == empty) {
                DelegatingFlingBehavior highlightAnim = new DelegatingFlingBehavior();
                it4 = highlightAnim;
                highlightAnim.state = state;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it4);
            }
            // Makes the full-width chain scroll with the shared state, the fling and the content
            // padding, then adds 16 of bottom padding.
            Modifier scrollModifier = ShellShims.scrollBody(wrapContentSize2, state, heightPx, contentPadding);
            SmoothCornerShape shape = KitJava.shape();
            Modifier padded = ShellShims.paddingBottom(scrollModifier, 16.0F);
            // A column node is emitted directly: top arrangement, start alignment, and the padded,
            // scrolling modifier.
            MeasurePolicy outer = ColumnKt.columnMeasurePolicy(
                    Arrangement.INSTANCE.getTop(),
                    Alignment.Companion.getStart(), composer, 0);
            // The composite key hash is reduced to an int and stored on the node.
            int position = Long.hashCode(c.getCompositeKeyHashCode());
            CompositionLocalMap locals = c.getCurrentCompositionLocalMap();
            Modifier constrain = ComposedModifierKt.materializeModifier(
                    composer, padded);
            ComposeUiNode.Companion.getClass();
            // When the composer is inserting, a new node is created; otherwise the existing node
            // at this position is reused.
            c.startReusableNode();
            if (c.getInserting()) {
                c.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                c.useNode();
            }
            // Each node property is set only when its value differs from the stored one, so an
            // unchanged recomposition writes nothing.
            UiUtils.updateIfChanged(composer, LayoutConstants.setMeasurePolicy, outer);
            UiUtils.updateIfChanged(composer, LayoutConstants.setLocalMap, locals);
            Integer hash = position;
            UiUtils.updateIfChanged(composer, LayoutConstants.setKeyHash, hash);
            UiUtils.emitEmptyEvent(composer);
            UiUtils.updateIfChanged(composer, LayoutConstants.setModifier, constrain);
            // The content is called with the column scope, and flag 6 marks the scope argument as
            // static so it is not compared.
            content.invoke(ColumnScopeInstance.INSTANCE, composer, 6);
            c.endNode();
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Rerun entry registered by the restart holder: changed | 1 sets the force bit, and the saved
     * defaults bits are passed again.
     */
    private static final Unit CouiSettingsShell$lambda$1(String title, Modifier modifier, Function3 content, Function2 navigation, boolean forceListMode, boolean legacy, Function3 footer, int changed, int defaults, Composer composer, int i) {
        CouiSettingsShell(title, modifier, content, navigation, forceListMode, legacy, footer, composer, UiUtils.spreadBits(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Back button: a fixed drawable and a fixed content description, forwarded to
     * CouiTopBarIconButton with the caller's onClick.
     */
    public static final void CouiTopBarBackButton(Function0 onClick, Composer composer, int i) {
        onClick.getClass();
        Composer c = (Composer) composer;
        c.startRestartGroup(825726847);
        int changed;
        if ((i & 6) == 0) {
            changed = (c.changedInstance(onClick) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        if (c.shouldExecute((changed & 3) != 2, changed & 1)) {
            // onClick's slot moves from bits 1-2 to bits 7-8, its position in the callee, and 0x30
            // marks the description as static; for example changed = 4 gives 256 | 48 = 304.
            CouiTopBarIconButton(
                    PainterResources.painterResource(c, 2131230825),
                    "\u8fd4\u56de",
                    onClick,
                    c,
                    changed << 6 & 0x380 | 0x30);
        } else {
            c.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = c.endRestartGroup();
        if (recomposeScope != null) {
            TopBarBackHolder holder = new TopBarBackHolder(0);
            holder.onClick = onClick;
            holder.changed = i;
            VarHandle.storeStoreFence();
            recomposeScope.updateScope(holder);
        }
    }

    private static final Unit CouiTopBarBackButton$lambda$0(Function0 onClick, int changed, Composer composer, int i) {
        CouiTopBarBackButton(onClick, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Icon toolbar button. Painter, description and onClick take slots 0, 1 and 2 in i, and the
     * body is skipped only when all three report same.
     */
    public static final void CouiTopBarIconButton(Painter painter, String contentDescription, Function0 onClick, Composer composer, int i) {
        painter.getClass();
        contentDescription.getClass();
        onClick.getClass();
        Composer c = (Composer) composer;
        c.startRestartGroup(1869366008);
        int changed;
        if ((i & 6) == 0) {
            changed = (c.changed(painter) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        if ((i & 0x30) == 0) {
            changed |= c.changed(contentDescription) ? 32 : 16;
        }
        if ((i & 0x180) == 0) {
            changed |= c.changedInstance(onClick) ? 256 : 128;
        }
        if (c.shouldExecute((changed & 0x93) != 146, changed & 1)) {
            // Below API 34 the description becomes the button text. changed >> 3 & 0x7e shifts
            // slots 1 and 2 down to 0 and 1; for example 32 | 128 gives 20 (text changed, onClick
            // same).
            if (Build.VERSION.SDK_INT < 34) {
                // Older platforms fall back to the text button
                c.startReplaceGroup(1736925072);
                CouiTopBarTextButton(contentDescription, onClick, c, changed >> 3 & 0x7e);
                c.endReplaceGroup();
                // This path returns early, so it closes the restart group and registers its own
                // holder here; the code after the branch would otherwise do both.
                ScopeUpdateScope fallbackScope = c.endRestartGroup();
                if (fallbackScope != null) {
                    IconButtonHolder fallbackHolder = new IconButtonHolder(0);
                    fallbackHolder.painter = painter;
                    fallbackHolder.contentDescription = contentDescription;
                    fallbackHolder.onClick = onClick;
                    fallbackHolder.changed = i;
                    VarHandle.storeStoreFence();
                    fallbackScope.updateScope(fallbackHolder);
                }
                return;
            }
            // The empty group under a different key keeps the slot table aligned with the fallback
            // branch.
            c.startReplaceGroup(1737011562);
            c.endReplaceGroup();
            // Dark flag, font scale and the Boolean flag from LocalFlags are read here, and each
            // is a key for the remembered style functions below.
            boolean isDark = CouiSkinBridgeKt.couiDark(c, 0);
            float textScale = ((Density) c.consume(CompositionLocalsKt.getLocalDensity())).getFontScale();
            boolean reduceMotion = (Boolean) c.consume(LocalFlags.flagLocal);
            SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
            CouiToolbarStyle style = SurfaceStyles.rememberTintStyle(isDark, 0, c, 6);
            boolean changed2 = c.changed(isDark);
            Object it = c.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The blend function depends only on dark and is rebuilt when that flag flips.
            if (changed2 || it == empty) {
                SettingsToggleHolder toggle = new SettingsToggleHolder(1);
                it = toggle;
                toggle.dark = isDark;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it);
            }
            Function1 blend = (Function1) it;
            // The material-style function is rebuilt when dark, font scale or the flag changes.
            boolean changed3 = c.changed(isDark) | c.changed(textScale) | c.changed(reduceMotion);
            Object it2 = c.rememberedValue();
            if (changed3 || it2 == empty) {
                ColorSpecHolder spec = new ColorSpecHolder(1);
                it2 = spec;
                spec.dark = isDark;
                spec.scale = textScale;
                spec.reduceMotion = reduceMotion;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it2);
            }
            // The tint style is copied with the two remembered functions, so each button's style
            // follows those three values.
            CouiToolbarStyle style2 = CouiToolbarStyle.copy(style, blend, (Function1) it2);
            TextStyles.setTheme(isDark, c, 0);
            // The icon content lambda holds the painter and description and draws them through
            // lambda$3 (m) at 24 dp.
            SettingsShellContent icon = new SettingsShellContent(3);
            icon.painter = painter;
            icon.contentDescription = contentDescription;
            VarHandle.storeStoreFence();
            // onClick's slot moves from bits 7-8 to bits 4-5, its position in toolbarButton; for
            // example 256 >> 3 & 0x70 = 32, which still means changed.
            ToolbarButtons.toolbarButton(null, onClick, false, false, null, style2, 0L, ComposeHelpers.rememberLambda(-1143586535, icon, c), c, changed >> 3 & 0x70 | 0xc00000, 29);
        } else {
            c.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = c.endRestartGroup();
        if (recomposeScope != null) {
            IconButtonHolder holder = new IconButtonHolder(1);
            holder.painter = painter;
            holder.contentDescription = contentDescription;
            holder.onClick = onClick;
            holder.changed = i;
            VarHandle.storeStoreFence();
            recomposeScope.updateScope(holder);
        }
    }

    private static final Unit CouiTopBarIconButton$lambda$0(Painter painter, String contentDescription, Function0 onClick, int changed, Composer composer, int i) {
        CouiTopBarIconButton(painter, contentDescription, onClick, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Builds the blend style from the dark flag and the active state through
     * SurfaceStyles.createBlendStyle.
     */
    private static final FloatingMaterial CouiTopBarIconButton$lambda$1$0(boolean dark, boolean active) {
        SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
        return SurfaceStyles.createBlendStyle(dark, active);
    }

    /**
     * Builds the material style from the dark flag, active state, font scale and flag; the fixed
     * 16 is passed to createStyle as it stands.
     */
    private static final MaterialStyle CouiTopBarIconButton$lambda$2$0(boolean dark, float scale, boolean reduceMotion, boolean active) {
        SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
        return SurfaceStyles.createStyle(dark, active, scale, reduceMotion, 16);
    }

    /**
     * Draws the painter at 24 dp square; 384 marks the size modifier's slot as static.
     */
    private static final Unit CouiTopBarIconButton$lambda$3(Painter painter, String contentDescription, BoxScope boxScope, Composer composer, int i) {
        boxScope.getClass();
        boolean shouldRun = (i & 0x11) != 16;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(shouldRun, bit)) {
            IconComposables.draw(painter, contentDescription, SizeModifiers.sizeDp(Modifier.Companion, 24.0F), 0L, composer, 384, 8);
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit CouiTopBarIconButton$lambda$4(Painter painter, String contentDescription, Function0 onClick, int changed, Composer composer, int i) {
        CouiTopBarIconButton(painter, contentDescription, onClick, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Text toolbar button. It builds the same style as the icon button, but passes true as
     * toolbarButton's fourth argument and shows the text as its title.
     */
    public static final void CouiTopBarTextButton(String text, Function0 onClick, Composer composer, int i) {
        text.getClass();
        onClick.getClass();
        Composer c = (Composer) composer;
        c.startRestartGroup(642088186);
        int changed;
        if ((i & 6) == 0) {
            changed = (c.changed(text) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        if ((i & 0x30) == 0) {
            changed |= c.changedInstance(onClick) ? 32 : 16;
        }
        if (c.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            boolean isDark = CouiSkinBridgeKt.couiDark(c, 0);
            float textScale = ((Density) c.consume(CompositionLocalsKt.getLocalDensity())).getFontScale();
            boolean reduceMotion = (Boolean) c.consume(LocalFlags.flagLocal);
            SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
            CouiToolbarStyle style = SurfaceStyles.rememberTintStyle(isDark, 0, c, 6);
            boolean changed2 = c.changed(isDark);
            Object it = c.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (changed2 || it == empty) {
                SettingsToggleHolder toggle = new SettingsToggleHolder(0);
                it = toggle;
                toggle.dark = isDark;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it);
            }
            Function1 blend = (Function1) it;
            boolean changed3 = c.changed(isDark) | c.changed(textScale) | c.changed(reduceMotion);
            Object it2 = c.rememberedValue();
            if (changed3 || it2 == empty) {
                ColorSpecHolder spec = new ColorSpecHolder(0);
                it2 = spec;
                spec.dark = isDark;
                spec.scale = textScale;
                spec.reduceMotion = reduceMotion;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it2);
            }
            CouiToolbarStyle style2 = CouiToolbarStyle.copy(style, blend, (Function1) it2);
            TextStyles.setTheme(isDark, c, 0);
            TextHolder label = new TextHolder(1);
            label.text = text;
            VarHandle.storeStoreFence();
            // onClick is already in slot 1 here, so changed & 0x70 passes its flag through
            // unchanged.
            ToolbarButtons.toolbarButton(null, onClick, false, true, null, style2, 0L, ComposeHelpers.rememberLambda(1781195931, label, c), c, changed & 0x70 | 0xc00c00, 21);
        } else {
            c.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = c.endRestartGroup();
        if (recomposeScope != null) {
            TopBarTextHolder holder = new TopBarTextHolder(0);
            holder.text = text;
            holder.onClick = onClick;
            holder.changed = i;
            VarHandle.storeStoreFence();
            recomposeScope.updateScope(holder);
        }
    }

    private static final FloatingMaterial CouiTopBarTextButton$lambda$0$0(boolean dark, boolean active) {
        SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
        return SurfaceStyles.createBlendStyle(dark, active);
    }

    private static final MaterialStyle CouiTopBarTextButton$lambda$1$0(boolean dark, float scale, boolean reduceMotion, boolean active) {
        SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
        return SurfaceStyles.createStyle(dark, active, scale, reduceMotion, 16);
    }

    /**
     * Shows the label as a top-bar title in the SkinTextStyle.TopBar style.
     */
    private static final Unit CouiTopBarTextButton$lambda$2(String text, BoxScope boxScope, Composer composer, int i) {
        boxScope.getClass();
        boolean shouldRun = (i & 0x11) != 16;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(shouldRun, bit)) {
            UiUtils.TopAppBarTitle(null, text, SkinTextStyle.TopBar, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Rerun entry for the text button; changed | 1 forces the rerun.
     */
    private static final Unit CouiTopBarTextButton$lambda$3(String text, Function0 onClick, int changed, Composer composer, int i) {
        CouiTopBarTextButton(text, onClick, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Each one-letter method from here to the end of the class only forwards its arguments to one
     * private body and returns that body's result; a forwards to the shell's rerun entry.
     */
    public static /* synthetic */ Unit a(String title, Modifier modifier, Function3 content, Function2 navigation, boolean forceListMode, boolean legacy, Function3 footer, int changed, int defaults, Composer composer, int i) {
        return CouiSettingsShell$lambda$1(title, modifier, content, navigation, forceListMode, legacy, footer, changed, defaults, composer, i);
    }

    /**
     * Forwards to the icon button's rerun entry used by the API-34-and-below fallback.
     */
    public static /* synthetic */ Unit b(Painter painter, String contentDescription, Function0 onClick, int changed, Composer composer, int i) {
        return CouiTopBarIconButton$lambda$0(painter, contentDescription, onClick, changed, composer, i);
    }

    /**
     * Forwards to the text button's material-style builder.
     */
    public static /* synthetic */ MaterialStyle c(boolean dark, float scale, boolean reduceMotion, boolean active) {
        return CouiTopBarTextButton$lambda$1$0(dark, scale, reduceMotion, active);
    }

    /**
     * Forwards to the icon button's blend-style builder.
     */
    public static /* synthetic */ FloatingMaterial d(boolean dark, boolean active) {
        return CouiTopBarIconButton$lambda$1$0(dark, active);
    }

    /**
     * Forwards to the text button's title content.
     */
    public static /* synthetic */ Unit e(String text, BoxScope boxScope, Composer composer, int i) {
        return CouiTopBarTextButton$lambda$2(text, boxScope, composer, i);
    }

    /**
     * Forwards to the default-style title text used in the legacy top bar.
     */
    public static /* synthetic */ Unit f(String str, Composer composer, int i) {
        return CouiSettingsShell$lambda$0$1$1(str, composer, i);
    }

    /**
     * Forwards to the scroll check that is true when the maximum scroll value is above 0.
     */
    public static /* synthetic */ boolean g(ScrollState state) {
        return CouiSettingsShell$lambda$0$0$0(state);
    }

    public static /* synthetic */ MaterialStyle h(boolean dark, float scale, boolean reduceMotion, boolean active) {
        return CouiTopBarIconButton$lambda$2$0(dark, scale, reduceMotion, active);
    }

    /**
     * Forwards to the three-branch top-bar body.
     */
    public static /* synthetic */ Unit i(boolean customTitle, Function2 header, Function3 content, boolean forceListMode, ThemeSpec spec, boolean legacy, FrameHolder holder, String title, Composer composer, int i) {
        return CouiSettingsShell$lambda$0$1(customTitle, header, content, forceListMode, spec, legacy, holder, title, composer, i);
    }

    /**
     * Forwards to the scrolling column body.
     */
    public static /* synthetic */ Unit j(FrameHolder task, Density leadingSlot, boolean forceListMode, ScrollState state, FrameClock drawerState, Function3 content, PaddingValues padding, Composer composer, int i) {
        return CouiSettingsShell$lambda$0$2(task, leadingSlot, forceListMode, state, drawerState, content, padding, composer, i);
    }

    /**
     * Forwards to the back button's rerun entry.
     */
    public static /* synthetic */ Unit k(Function0 onClick, int changed, Composer composer, int i) {
        return CouiTopBarBackButton$lambda$0(onClick, changed, composer, i);
    }

    /**
     * Forwards to the text button's rerun entry.
     */
    public static /* synthetic */ Unit l(String text, Function0 onClick, int changed, Composer composer, int i) {
        return CouiTopBarTextButton$lambda$3(text, onClick, changed, composer, i);
    }

    /**
     * Forwards to the icon drawing content.
     */
    public static /* synthetic */ Unit m(Painter painter, String contentDescription, BoxScope boxScope, Composer composer, int i) {
        return CouiTopBarIconButton$lambda$3(painter, contentDescription, boxScope, composer, i);
    }

    /**
     * Forwards to the shell's themed body.
     */
    public static /* synthetic */ Unit n(boolean legacy, Modifier modifier, boolean dark, Function2 navigation, Function3 content, boolean forceListMode, String title, Function3 footer, Composer composer, int i) {
        return CouiSettingsShell$lambda$0(legacy, modifier, dark, navigation, content, forceListMode, title, footer, composer, i);
    }

    /**
     * Forwards to the text button's blend-style builder.
     */
    public static /* synthetic */ FloatingMaterial o(boolean dark, boolean active) {
        return CouiTopBarTextButton$lambda$0$0(dark, active);
    }

    /**
     * Forwards to the icon button's normal rerun entry.
     */
    public static /* synthetic */ Unit p(Painter painter, String contentDescription, Function0 onClick, int changed, Composer composer, int i) {
        return CouiTopBarIconButton$lambda$4(painter, contentDescription, onClick, changed, composer, i);
    }

    /**
     * Forwards to the 22 sp medium title text used when customTitle is true.
     */
    public static /* synthetic */ Unit q(String str, Composer composer, int i) {
        return CouiSettingsShell$lambda$0$1$0(str, composer, i);
    }
}
