package com.vallatia.lyricon.app.coui;

import android.os.Build;
import android.view.Display;
import android.view.View;

import java.lang.invoke.VarHandle;

import unnamed.Action;
import unnamed.AlignmentCompanion;
import unnamed.AndroidLocals;
import unnamed.ArraysKt;
import unnamed.BackgroundModifiers;
import unnamed.BinaryFunction;
import unnamed.BoxAlignment;
import unnamed.ClickCallback;
import unnamed.ColorSpecHolder;
import unnamed.ColorUtils;
import unnamed.ComposableLambda;
import unnamed.ComposableLambda2;
import unnamed.Composables;
import unnamed.ComposeEffects;
import unnamed.ComposeNodeFactories;
import unnamed.ComposeNodeKey;
import unnamed.ComposeUiNodes;
import unnamed.ComposedModifiers;
import unnamed.Composer;
import unnamed.Composer2;
import unnamed.CompositionContext;
import unnamed.ContentBundle;
import unnamed.ContentPadding;
import unnamed.CoroutineScope;
import unnamed.CouiTheme;
import unnamed.CouiToolbarStyle;
import unnamed.DampingCurve;
import unnamed.DefaultBackdrop;
import unnamed.DefaultStyles;
import unnamed.DelegatingFlingBehavior;
import unnamed.DelegatingMeasure;
import unnamed.DensityLocal;
import unnamed.DensityScale;
import unnamed.EmptyMarker;
import unnamed.EmptyValue;
import unnamed.Errors;
import unnamed.FailureFactory;
import unnamed.FloatState;
import unnamed.FloatValueSupplier;
import unnamed.FloatingMaterial;
import unnamed.FontWeights;
import unnamed.FrameCallback;
import unnamed.FrameClock;
import unnamed.FrameHolder;
import unnamed.FrameInfo;
import unnamed.FrameRateFling;
import unnamed.Function1;
import unnamed.IconButtonHolder;
import unnamed.IconPainter;
import unnamed.IconScope;
import unnamed.ImageComposable;
import unnamed.LocalContentColor;
import unnamed.LocalFlags;
import unnamed.LocalSettings;
import unnamed.MaterialStyle;
import unnamed.Modifier;
import unnamed.Modifier2;
import unnamed.ModifierHelpers;
import unnamed.ModifierTask;
import unnamed.NodeUtils;
import unnamed.ObservableSource;
import unnamed.Orientation;
import unnamed.PaletteExtractor;
import unnamed.ProvidableKey;
import unnamed.RecomposeScope;
import unnamed.RenderTask;
import unnamed.RestartableLambda;
import unnamed.Scope2;
import unnamed.SettingsLambdaState;
import unnamed.SettingsRow;
import unnamed.SettingsRowDispatcher;
import unnamed.SettingsShellContent;
import unnamed.SettingsShellRecompose;
import unnamed.SettingsToggleInvoker;
import unnamed.ShapeStateMapper;
import unnamed.SizeModifiers;
import unnamed.SmoothCornerShape;
import unnamed.StateCapture;
import unnamed.StateHolder;
import unnamed.SupplierCache;
import unnamed.SurfaceStyles;
import unnamed.SystemClock;
import unnamed.TaskInvoker;
import unnamed.TextComposable;
import unnamed.TextHolder;
import unnamed.TextStyles;
import unnamed.ThemeDefaults;
import unnamed.ThemeSpec;
import unnamed.Token;
import unnamed.TokenSet;
import unnamed.TopBarBackHolder;
import unnamed.TopBarTextHolder;
import unnamed.TopBarVariant;
import unnamed.UiUtils;
import unnamed.UnitValue;

public final class CouiSettingsShellKt {

    public static final void CouiSettingsShell(
            String title,
            Modifier2 modifier,
            ComposableLambda content,
            BinaryFunction lambda,
            boolean forceListMode,
            boolean legacy,
            ComposableLambda footer,
            Composer2 composer,
            int i,
            int i2
    ) {
        title.getClass();
        footer.getClass();
        Composer c = (Composer) composer;
        c.startReplaceableGroup(910999476);
        int changed;
        // Each parameter owns a 3-bit slot in the changed mask, starting at bit 1 and stepping by
        // 3. A slot value of 2 means changed and 1 means same, so title yields 4 or 2 and modifier
        // yields 32 or 16. A slot the caller already filled (non-zero) is kept as given and not
        // compared again.
        if ((i & 6) == 0) {
            changed = (c.changed(title) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        // A set bit in i2 means the caller omitted this argument. Its slot is forced to 3 (48 = 3
        // << 4, 384 = 3 << 7, and so on), so a defaulted value never counts as changed.
        if ((i2 & 2) != 0) {
            changed |= 48;
        } else if ((i & 48) == 0) {
            changed |= c.changed(modifier) ? 32 : 16;
        }
        ComposableLambda content2 = content;
        if ((i2 & 4) != 0) {
            changed |= 384;
        } else if ((i & 0x180) == 0) {
            changed |= c.changedInstance(content) ? 256 : 128;
        }
        BinaryFunction f = lambda;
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
        // Footer has no default bit, so only its changed slot at bits 19 to 21 is filled: 1048576
        // = 2 << 19, 524288 = 1 << 19.
        if ((i & 0x180000) == 0) {
            changed |= c.changedInstance(footer) ? 1048576 : 524288;
        }
        Modifier2 m;
        // The body is skipped only when bit 0 is clear and every argument's low bit is set.
        // 0x92493 selects bit 0 plus the low bit of each 3-bit slot (bits 1, 4, 7, 10, 13, 16 and
        // 19), and 599186 is the same pattern without bit 0. A "same" (1) or defaulted (3) slot
        // passes this test; a "changed" (2) slot or a forced call does not.
        if (c.shouldExecute(changed & 1, (changed & 0x92493) != 599186)) {
            // Defaults are applied only on the executing path. On the skip path the locals keep
            // the passed values, and the restart holder below stores those.
            m = (i2 & 2) != 0 ? Modifier.companion : modifier;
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
            // Dark mode is read once per pass and used both for the theme and for the captured
            // content bundle, so the two cannot disagree.
            boolean isDark = CouiSkinBridgeKt.couiDark(c, 0);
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
            // Orders the field writes above before the object reference is handed out, so a reader
            // of the reference sees the filled fields. The same pairing follows every holder built
            // in this file.
            VarHandle.storeStoreFence();
            CouiTheme.theme(
                    isDark,
                    null,
                    null,
                    ComposableLambda2.composable(
                            496684410, scope, c),
                    c, 24576);
        } else {
            c.skipToGroupEnd();
            m = modifier;
        }
        RecomposeScope recomposeScope = c.endRestartGroup();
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
            // The restart holder keeps the original i and i2, not the computed mask. A re-run
            // therefore recomputes the changed bits and reapplies defaults from scratch.
            recompose.changed = i;
            recompose.defaults = i2;
            VarHandle.storeStoreFence();
            recomposeScope.block = recompose;
        }
    }

    private static final UnitValue CouiSettingsShell$lambda$0(
            boolean legacy,
            Modifier2 modifier,
            boolean dark,
            BinaryFunction navigation,
            ComposableLambda content,
            boolean forceListMode,
            String title,
            ComposableLambda footer,
            Composer2 composer,
            int i
    ) {
        boolean shouldRun = (i & 3) != 2;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(bit, shouldRun)) {
            ThemeSpec spec = ThemeDefaults.createSpec(legacy, 0, composer, 0);
            StateHolder state = BackgroundModifiers.rememberState(composer);
            SupplierCache reduceMotion = LocalSettings.reduceMotion;
            Object it = c.rememberedValue();
            EmptyMarker empty = Composables.empty;
            if (it == empty) {
                it = ComposeEffects.rememberScope(composer);
                c.updateRememberedValue(it);
            }
            CoroutineScope lifecycleScope =
                    (CoroutineScope)
                            it;
            View view = (View) c.consume(AndroidLocals.localView);
            Display display = view.getDisplay();
            // With no attached display there is no refresh rate to use, so composition reports the
            // null and returns early.
            if (display == null) {
                Errors.reportNull("Required value was null.");
                return null;
            }
            float refreshRate = display.getRefreshRate();
            // Math.abs(x) <= Float.MAX_VALUE is false for infinity and NaN, and NaN also fails the
            // > 0 test. Only a finite, positive rate gets through; otherwise a failure is reported
            // and null is returned instead of UnitValue.
            if (!(Math.abs(refreshRate) <= Float.MAX_VALUE) || !(refreshRate > 0.0F)) {
                Errors.reportFailed("Failed requirement.");
                return null;
            }
            // The frame clock is rebuilt whenever the coroutine scope, refresh rate or view
            // changes. A display switch from 60 Hz to 120 Hz therefore yields a new clock, and the
            // effect keyed on it restarts.
            boolean changed =
                    c.changed(lifecycleScope) | c.changed(refreshRate)
                            | c.changed(view)
                            | c.changed(true);
            Object it2 = c.rememberedValue();
            if (changed || it2 == empty) {
                int coerceAtLeast =
                        view.getResources().getDisplayMetrics().heightPixels;
                // Height is clamped to at least 1 pixel, so maxOffset and screenHeight are never
                // zero or negative.
                if (coerceAtLeast < 1) {
                    coerceAtLeast = 1;
                }
                // One frame in seconds: 60 Hz gives about 0.0167 and 120 Hz about 0.0083. The rate
                // was checked positive above, so this never divides by zero.
                float f2 = 1.0f / refreshRate;
                lifecycleScope.getClass();
                FrameClock drawer = new FrameClock();
                it2 = drawer;
                drawer.scope = lifecycleScope;
                drawer.screenHeight = coerceAtLeast;
                drawer.frameDuration = f2;
                drawer.view = view;
                drawer.offset = new FloatState(0.0f);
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
                StateCapture capture = new StateCapture(0);
                it4 = capture;
                capture.state = state;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it4);
            }
            Action onStateChange = (Action) it4;
            ProvidableKey density =
                    DensityLocal.current;
            DensityScale leadingSlot = (DensityScale) c.consume(density);
            Token pal = TokenSet.primary;
            // 116 dp in pixels at the current density; at density 3.0 this is 348 px. The mapper
            // and the initial-value supplier below are keyed on this number, so a density change
            // rebuilds both.
            float f3 = leadingSlot.toPx(116.0F);
            Object it5 = c.rememberedValue();
            // Remembered with no key, so the same instance lives for the whole time this
            // composable stays in the composition.
            if (it5 == empty) {
                it5 = new ComposeNodeKey(17);
                c.updateRememberedValue(it5);
            }
            BinaryFunction saver = (BinaryFunction) it5;
            boolean changed3 = c.changed(f3);
            Object it6 = c.rememberedValue();
            if (changed3 || it6 == empty) {
                ShapeStateMapper mapper = new ShapeStateMapper(0);
                it6 = mapper;
                mapper.value = f3;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it6);
            }
            ObservableSource source = ImageComposable.collect(saver, (Function1) it6);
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
            // The input array is empty, so only the saver and the supplier decide the initial and
            // restored value, and no argument change resets it.
            ModifierTask task = (ModifierTask) UiUtils.rememberSaveableCopy(objArr, source, (Action) it7, composer, 0);
            boolean changed5 =
                    c.changed(task) | c.changed(leadingSlot) | c.changed(onStateChange);
            Object it8 = c.rememberedValue();
            if (changed5 || it8 == empty) {
                TaskInvoker invoker = new TaskInvoker(4);
                it8 = invoker;
                invoker.task = task;
                invoker.density = leadingSlot;
                invoker.callback = onStateChange;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it8);
            }
            // Runs after every successful composition. The invoker is rebuilt only when the task,
            // density or state callback changes.
            ComposeEffects.sideEffect((Action) it8, composer);
            boolean changedTask = c.changed(task);
            Object it9 = c.rememberedValue();
            if (changedTask || it9 == empty) {
                RenderTask render = new RenderTask(14);
                it9 = render;
                render.task = task;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it9);
            }
            ComposeEffects.effect(task, (Function1) it9, composer);
            // The frame holder wraps the same task. It is rebuilt only when the task instance
            // changes, so the top bar and body keep one shared holder.
            boolean changedTask2 = c.changed(task);
            Object it10 = c.rememberedValue();
            if (changedTask2 || it10 == empty) {
                task.getClass();
                FrameHolder holder = new FrameHolder();
                it10 = holder;
                holder.task = task;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it10);
            }
            FrameHolder frameHolder = (FrameHolder) it10;
            DensityScale density2 = (DensityScale) c.consume(density);
            Modifier2 wrapContentSize =
                    modifier.then(SizeModifiers.fillWidth);
            long containerColor = spec.containerColor;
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
            RestartableLambda topBarLambda = ComposableLambda2.composable(
                    1243148862, topBar, composer);
            SettingsLambdaState body =
                    new SettingsLambdaState(2);
            body.holder = frameHolder;
            body.density = density2;
            body.forceListMode = forceListMode;
            body.state = state;
            body.clock = drawerState;
            body.content = footer;
            VarHandle.storeStoreFence();
            LocalContentColor.surface(wrapContentSize, topBarLambda, null, containerColor, null, ComposableLambda2.composable(
                    -1346763002, body, composer), composer, 1572912, 52);
        } else {
            c.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * True only when maxState is above zero; zero or a negative value gives false.
     */
    private static final boolean CouiSettingsShell$lambda$0$0$0(StateHolder state) {
        return state.maxState.intValue() > 0;
    }

    private static final UnitValue CouiSettingsShell$lambda$0$1(
            boolean customTitle,
            BinaryFunction header,
            ComposableLambda content,
            boolean forceListMode,
            ThemeSpec spec,
            boolean legacy,
            FrameHolder holder,
            String title,
            Composer2 composer,
            int i
    ) {
        boolean shouldRun = (i & 3) != 2;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(bit, shouldRun)) {
            // The branches are checked in order, so customTitle wins over legacy. Each branch sits
            // in its own group with a distinct key, so switching branches replaces the row rather
            // than reusing its slots.
            if (customTitle) {
                c.startGroup(-855183533);
                SettingsRowDispatcher titleText =
                        new SettingsRowDispatcher(0);
                titleText.text = title;
                VarHandle.storeStoreFence();
                RestartableLambda titleLambda = ComposableLambda2.composable(
                        -1690174540, titleText, composer);
                float m1 = DefaultStyles.DefaultWidth;
                SettingsRow.row(null, titleLambda, header, content, forceListMode,
                        DefaultStyles.createColors(spec.barColor, forceListMode, composer, 0, 13), null, null,
                        false, composer, 48, 449);
                c.endGroup(false);
            } else if (legacy) {
                c.startGroup(-854327964);
                SettingsRowDispatcher titleText2 =
                        new SettingsRowDispatcher(1);
                titleText2.text = title;
                VarHandle.storeStoreFence();
                RestartableLambda titleLambda2 = ComposableLambda2.composable(
                        1711270332, titleText2, composer);
                float m2 = DefaultStyles.DefaultWidth;
                // Only the legacy branch passes the frame holder, so only that row gets the shared
                // task. The plain branches ignore it.
                SettingsRow.rowWithIcon(null, titleLambda2, header, content, holder, forceListMode,
                        DefaultStyles.createColors(spec.barColor, forceListMode, composer, 0, 13), null, 0.0F, 0.0F,
                        null, null, null, false, composer, 48);
                c.endGroup(false);
            } else {
                c.startGroup(-853724363);
                // This branch does not show the given title string; it uses a fixed title lambda
                // instead.
                BinaryFunction defaultTitle = ComposableSingletons$CouiSettingsShellKt.INSTANCE.getLambda$_1156346371$app();
                float m3 = DefaultStyles.DefaultWidth;
                SettingsRow.row(null, defaultTitle, header, content, forceListMode,
                        DefaultStyles.createColors(spec.barColor, forceListMode, composer, 0, 13), null, null,
                        false, composer, 48, 449);
                c.endGroup(false);
            }
        } else {
            c.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue CouiSettingsShell$lambda$0$1$0(String str, Composer2 composer, int i) {
        boolean shouldRun = (i & 3) != 2;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(bit, shouldRun)) {
            // The title uses a fixed 22 sp size with medium weight, ignoring the caller's text
            // style.
            TextComposable.text(str, null, 0L, FailureFactory.sp(22), FontWeights.medium, 0L, 0L,
                    2, false,
                    1, 0, null, composer, 1597440, 241582);
        } else {
            c.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue CouiSettingsShell$lambda$0$1$1(String str, Composer2 composer, int i) {
        boolean shouldRun = (i & 3) != 2;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(bit, shouldRun)) {
            TextComposable.text(str, null, 0L, 0L, null, 0L, 0L, 2, false, 1, 0,
                    null,
                    composer, 0, 241662);
        } else {
            c.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue CouiSettingsShell$lambda$0$2(
            FrameHolder task,
            DensityScale leadingSlot,
            boolean forceListMode,
            StateHolder state,
            FrameClock drawerState,
            ComposableLambda content,
            ContentPadding padding,
            Composer2 composer,
            int i
    ) {
        ContentPadding measured = padding;
        padding.getClass();
        // Padding is the only parameter tracked through the mask, at bits 1 to 3. A value of 4 in
        // (i & 0xe) means the caller reported it changed.
        if ((i & 6) == 0) {
            i |= ((Composer) composer).changed(padding) ? 4 : 2;
        }
        boolean shouldRun = (i & 0x13) != 18;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(bit, shouldRun)) {
            // The remembered padding is rebuilt when the padding, holder, density or list mode
            // changes. Turning forceListMode off rebuilds it back to the plain padding.
            boolean changed2 = (i & 0xe) == 4 | c.changed(task) | c.changed(leadingSlot) | c.changed(forceListMode);
            Object it = c.rememberedValue();
            EmptyMarker empty = Composables.empty;
            if (changed2 || it == empty) {
                // In list mode the padding is wrapped so it can consult density and the task.
                // Otherwise the incoming padding is remembered as is.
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
            ContentPadding contentPadding = (ContentPadding) it;
            Modifier2 fill = SizeModifiers.fillWidth;
            SupplierCache motionScheme = LocalSettings.reduceMotion;
            fill.getClass();
            state.getClass();
            Modifier2 companion = Modifier.companion;
            // A null clock gets an empty group with its own key, so the slot layout stays stable
            // when the clock appears or disappears.
            if (drawerState != null) {
                c.startGroup(-1169428517);
                // The click modifier is added only when this local is true. The empty else group
                // keeps the group structure the same in both cases.
                if ((Boolean) c.consume(LocalSettings.reduceMotion)) {
                    c.startGroup(-453363228);
                    boolean changedClock = c.changed(drawerState);
                    Object it2 = c.rememberedValue();
                    if (changedClock || it2 == empty) {
                        ClickCallback panel = new ClickCallback(0);
                        it2 = panel;
                        panel.clock = drawerState;
                        VarHandle.storeStoreFence();
                        c.updateRememberedValue(it2);
                    }
                    companion = ArraysKt.withModifier(companion, (Function1) it2);
                    c.endGroup(false);
                } else {
                    c.startGroup(-453357479);
                    c.endGroup(false);
                }
                // The clock is attached as a source whenever it is non-null, whatever the flag
                // says.
                companion = ModifierHelpers.withSource(companion, drawerState);
                c.endGroup(false);
            } else {
                c.startGroup(-453353703);
                c.endGroup(false);
            }
            Modifier2 wrapContentSize2 =
                    fill.then(companion);
            wrapContentSize2.getClass();
            Display display = ((View) c.consume(AndroidLocals.localView)).getDisplay();
            if (display == null) {
                Errors.reportNull("Required value was null.");
                return null;
            }
            float refreshRate = display.getRefreshRate();
            // The same finite and positive check as in the shell, repeated because this body reads
            // the display on its own.
            if (!(Math.abs(refreshRate) <= Float.MAX_VALUE) || !(refreshRate > 0.0F)) {
                Errors.reportFailed("Failed requirement.");
                return null;
            }
            // The fling is keyed on the rate and the clock, so it is rebuilt when either changes.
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
            Modifier2 scrollModifier = EmptyValue.applyOffset(BackgroundModifiers.applyDrag(ComposeEffects.draggable(
                    wrapContentSize2, (DelegatingFlingBehavior) it4, Orientation.Vertical, drawerState,
                    true, true, heightPx, null, DampingCurve.ZERO), state, heightPx, false,
                    true, false), contentPadding);
            SmoothCornerShape shape = ThemeDefaults.shape;
            // Only the bottom edge gets 16 dp; the other three edges are left at 0.
            Modifier2 padded = EmptyValue.paddingDp(scrollModifier, 0.0F, 0.0F, 0.0F, 16.0F, 7);
            BoxAlignment outer = SystemClock.match(
                    AlignmentCompanion.upStart,
                    PaletteExtractor.BIAS_TOP, composer, 0);
            int position = Long.hashCode(c.compoundKeyHash);
            CompositionContext locals = c.currentCompositionContext();
            Modifier2 constrain = ComposedModifiers.materialize(
                    composer, padded);
            ComposeUiNodes.companion.getClass();
            c.startReusableNode();
            // On first insertion the layout node is created; later passes reuse the existing node,
            // and only the properties that changed are written.
            if (c.inserting) {
                c.createNode(ComposeNodeFactories.constructor);
            } else {
                c.useNode();
            }
            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, outer);
            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, locals);
            Integer hash = position;
            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, hash);
            UiUtils.emitEmptyEvent(composer);
            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, constrain);
            // Content runs inside the node, so the node must be closed with endGroup(true) after
            // it.
            content.invoke(DefaultBackdrop.INSTANCE, composer, 6);
            c.endGroup(true);
        } else {
            c.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue CouiSettingsShell$lambda$1(String title, Modifier2 modifier, ComposableLambda content, BinaryFunction navigation, boolean forceListMode, boolean legacy, ComposableLambda footer, int changed, int defaults, Composer2 composer, int i) {
        // Setting bit 0 forces the restarted call past the skip test, even when every argument
        // compares equal.
        CouiSettingsShell(title, modifier, content, navigation, forceListMode, legacy, footer, composer, UiUtils.spreadBits(changed | 1), defaults);
        return UnitValue.INSTANCE;
    }

    public static final void CouiTopBarBackButton(Action onClick, Composer2 composer, int i) {
        onClick.getClass();
        Composer c = (Composer) composer;
        c.startReplaceableGroup(825726847);
        int changed;
        if ((i & 6) == 0) {
            changed = (c.changedInstance(onClick) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        if (c.shouldExecute(changed & 1, (changed & 3) != 2)) {
            CouiTopBarIconButton(
                    NodeUtils.painterResource(c, 2131230825),
                    "\u8fd4\u56de",
                    onClick,
                    c,
                    changed << 6 & 0x380 | 0x30);
        } else {
            c.skipToGroupEnd();
        }
        RecomposeScope recomposeScope = c.endRestartGroup();
        if (recomposeScope != null) {
            TopBarBackHolder holder = new TopBarBackHolder(0);
            holder.onClick = onClick;
            holder.changed = i;
            VarHandle.storeStoreFence();
            recomposeScope.block = holder;
        }
    }

    private static final UnitValue CouiTopBarBackButton$lambda$0(Action onClick, int changed, Composer2 composer, int i) {
        CouiTopBarBackButton(onClick, composer, UiUtils.spreadBits(changed | 1));
        return UnitValue.INSTANCE;
    }

    public static final void CouiTopBarIconButton(IconScope painter, String contentDescription, Action onClick, Composer2 composer, int i) {
        painter.getClass();
        contentDescription.getClass();
        onClick.getClass();
        Composer c = (Composer) composer;
        c.startReplaceableGroup(1869366008);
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
        // 0x93 keeps bit 0 and the low bits of the three slots, and 146 (0x92) is that pattern
        // without bit 0. The body is skipped only when all three are reported unchanged and the
        // call is not forced.
        if (c.shouldExecute(changed & 1, (changed & 0x93) != 146)) {
            // Below API 34 the label is shown as a text button instead of the icon.
            if (Build.VERSION.SDK_INT < 34) {
                // Older platforms fall back to the text button
                c.startGroup(1736925072);
                // Shifts contentDescription (bits 4 to 6) and onClick (bits 7 to 9) down by 3 into
                // the text button's text and onClick slots. For example, 16 >> 3 = 2 and 256 >> 3
                // = 32. 0x7e drops every other bit.
                CouiTopBarTextButton(contentDescription, onClick, c, changed >> 3 & 0x7e);
                c.endGroup(false);
                // This path closes the restart group itself and returns early, so the shared
                // end-of-group code below never runs twice for one call. Its holder re-enters this
                // function with the original mask.
                RecomposeScope fallbackScope = c.endRestartGroup();
                if (fallbackScope != null) {
                    IconButtonHolder fallbackHolder = new IconButtonHolder(0);
                    fallbackHolder.painter = painter;
                    fallbackHolder.contentDescription = contentDescription;
                    fallbackHolder.onClick = onClick;
                    fallbackHolder.changed = i;
                    VarHandle.storeStoreFence();
                    fallbackScope.block = fallbackHolder;
                }
                return;
            }
            c.startGroup(1737011562);
            c.endGroup(false);
            boolean isDark = CouiSkinBridgeKt.couiDark(c, 0);
            float textScale = ((DensityScale) c.consume(DensityLocal.current)).textScale();
            boolean reduceMotion = (Boolean) c.consume(LocalFlags.flagLocal);
            SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
            CouiToolbarStyle style = SurfaceStyles.rememberTintStyle(isDark, 0, c, 6);
            boolean changed2 = c.changed(isDark);
            Object it = c.rememberedValue();
            EmptyMarker empty = Composables.empty;
            // The blend function depends only on the dark flag. The style spec below also depends
            // on text scale and the flag local, so a font-size change rebuilds only the spec.
            if (changed2 || it == empty) {
                SettingsToggleInvoker toggle = new SettingsToggleInvoker(1);
                it = toggle;
                toggle.dark = isDark;
                VarHandle.storeStoreFence();
                c.updateRememberedValue(it);
            }
            Function1 blend = (Function1) it;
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
            CouiToolbarStyle style2 = CouiToolbarStyle.copy(style, blend, (Function1) it2);
            TextStyles.setTheme(isDark, c, 0);
            SettingsShellContent icon = new SettingsShellContent(3);
            icon.painter = painter;
            icon.contentDescription = contentDescription;
            VarHandle.storeStoreFence();
            // changed >> 3 & 0x70 moves onClick from bits 7 to 9 down to bits 4 to 6, the slot the
            // toolbar button uses for its second parameter.
            ColorUtils.toolbarButton(null, onClick, false, false, null, style2, 0L, ComposableLambda2.composable(-1143586535, icon, c), c, changed >> 3 & 0x70 | 0xc00000, 29);
        } else {
            c.skipToGroupEnd();
        }
        RecomposeScope recomposeScope = c.endRestartGroup();
        if (recomposeScope != null) {
            IconButtonHolder holder = new IconButtonHolder(1);
            holder.painter = painter;
            holder.contentDescription = contentDescription;
            holder.onClick = onClick;
            holder.changed = i;
            VarHandle.storeStoreFence();
            recomposeScope.block = holder;
        }
    }

    private static final UnitValue CouiTopBarIconButton$lambda$0(IconScope painter, String contentDescription, Action onClick, int changed, Composer2 composer, int i) {
        CouiTopBarIconButton(painter, contentDescription, onClick, composer, UiUtils.spreadBits(changed | 1));
        return UnitValue.INSTANCE;
    }

    private static final FloatingMaterial CouiTopBarIconButton$lambda$1$0(boolean dark, boolean active) {
        SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
        return SurfaceStyles.createBlendStyle(dark, active);
    }

    private static final MaterialStyle CouiTopBarIconButton$lambda$2$0(boolean dark, float scale, boolean reduceMotion, boolean active) {
        SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
        return SurfaceStyles.createStyle(dark, active, scale, reduceMotion, 16);
    }

    private static final UnitValue CouiTopBarIconButton$lambda$3(IconScope painter, String contentDescription, Scope2 boxScope, Composer2 composer, int i) {
        boxScope.getClass();
        boolean shouldRun = (i & 0x11) != 16;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(bit, shouldRun)) {
            // The icon is drawn at a fixed 24 dp square.
            IconPainter.draw(painter, contentDescription, SizeModifiers.sizeDp(Modifier.companion, 24.0F), 0L, composer, 384, 8);
        } else {
            c.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue CouiTopBarIconButton$lambda$4(IconScope painter, String contentDescription, Action onClick, int changed, Composer2 composer, int i) {
        CouiTopBarIconButton(painter, contentDescription, onClick, composer, UiUtils.spreadBits(changed | 1));
        return UnitValue.INSTANCE;
    }

    public static final void CouiTopBarTextButton(String text, Action onClick, Composer2 composer, int i) {
        text.getClass();
        onClick.getClass();
        Composer c = (Composer) composer;
        c.startReplaceableGroup(642088186);
        int changed;
        if ((i & 6) == 0) {
            changed = (c.changed(text) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        if ((i & 0x30) == 0) {
            changed |= c.changedInstance(onClick) ? 32 : 16;
        }
        // 0x13 keeps bit 0 and the low bits of the text and onClick slots, and 18 (0x12) is that
        // pattern without bit 0.
        if (c.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            boolean isDark = CouiSkinBridgeKt.couiDark(c, 0);
            float textScale = ((DensityScale) c.consume(DensityLocal.current)).textScale();
            boolean reduceMotion = (Boolean) c.consume(LocalFlags.flagLocal);
            SmoothCornerShape smoothCornerShape = SurfaceStyles.cornerShape;
            CouiToolbarStyle style = SurfaceStyles.rememberTintStyle(isDark, 0, c, 6);
            boolean changed2 = c.changed(isDark);
            Object it = c.rememberedValue();
            EmptyMarker empty = Composables.empty;
            if (changed2 || it == empty) {
                SettingsToggleInvoker toggle = new SettingsToggleInvoker(0);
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
            // Here onClick already sits in bits 4 to 6, so it is passed through unshifted.
            ColorUtils.toolbarButton(null, onClick, false, true, null, style2, 0L, ComposableLambda2.composable(1781195931, label, c), c, changed & 0x70 | 0xc00c00, 21);
        } else {
            c.skipToGroupEnd();
        }
        RecomposeScope recomposeScope = c.endRestartGroup();
        if (recomposeScope != null) {
            TopBarTextHolder holder = new TopBarTextHolder(0);
            holder.text = text;
            holder.onClick = onClick;
            holder.changed = i;
            VarHandle.storeStoreFence();
            recomposeScope.block = holder;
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

    private static final UnitValue CouiTopBarTextButton$lambda$2(String text, Scope2 boxScope, Composer2 composer, int i) {
        boxScope.getClass();
        boolean shouldRun = (i & 0x11) != 16;
        int bit = i & 1;
        Composer c = (Composer) composer;
        if (c.shouldExecute(bit, shouldRun)) {
            UiUtils.TopAppBarTitle(null, text, TopBarVariant.TopBar, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            c.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue CouiTopBarTextButton$lambda$3(String text, Action onClick, int changed, Composer2 composer, int i) {
        CouiTopBarTextButton(text, onClick, composer, UiUtils.spreadBits(changed | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * These short-named static methods only forward to the matching private bodies, with the
     * arguments unchanged.
     */
    public static /* synthetic */ UnitValue a(String title, Modifier2 modifier, ComposableLambda content, BinaryFunction navigation, boolean forceListMode, boolean legacy, ComposableLambda footer, int changed, int defaults, Composer2 composer, int i) {
        return CouiSettingsShell$lambda$1(title, modifier, content, navigation, forceListMode, legacy, footer, changed, defaults, composer, i);
    }

    public static /* synthetic */ UnitValue b(IconScope painter, String contentDescription, Action onClick, int changed, Composer2 composer, int i) {
        return CouiTopBarIconButton$lambda$0(painter, contentDescription, onClick, changed, composer, i);
    }

    public static /* synthetic */ MaterialStyle c(boolean dark, float scale, boolean reduceMotion, boolean active) {
        return CouiTopBarTextButton$lambda$1$0(dark, scale, reduceMotion, active);
    }

    public static /* synthetic */ FloatingMaterial d(boolean dark, boolean active) {
        return CouiTopBarIconButton$lambda$1$0(dark, active);
    }

    public static /* synthetic */ UnitValue e(String text, Scope2 boxScope, Composer2 composer, int i) {
        return CouiTopBarTextButton$lambda$2(text, boxScope, composer, i);
    }

    public static /* synthetic */ UnitValue f(String str, Composer2 composer, int i) {
        return CouiSettingsShell$lambda$0$1$1(str, composer, i);
    }

    public static /* synthetic */ boolean g(StateHolder state) {
        return CouiSettingsShell$lambda$0$0$0(state);
    }

    public static /* synthetic */ MaterialStyle h(boolean dark, float scale, boolean reduceMotion, boolean active) {
        return CouiTopBarIconButton$lambda$2$0(dark, scale, reduceMotion, active);
    }

    public static /* synthetic */ UnitValue i(boolean customTitle, BinaryFunction header, ComposableLambda content, boolean forceListMode, ThemeSpec spec, boolean legacy, FrameHolder holder, String title, Composer2 composer, int i) {
        return CouiSettingsShell$lambda$0$1(customTitle, header, content, forceListMode, spec, legacy, holder, title, composer, i);
    }

    public static /* synthetic */ UnitValue j(FrameHolder task, DensityScale leadingSlot, boolean forceListMode, StateHolder state, FrameClock drawerState, ComposableLambda content, ContentPadding padding, Composer2 composer, int i) {
        return CouiSettingsShell$lambda$0$2(task, leadingSlot, forceListMode, state, drawerState, content, padding, composer, i);
    }

    public static /* synthetic */ UnitValue k(Action onClick, int changed, Composer2 composer, int i) {
        return CouiTopBarBackButton$lambda$0(onClick, changed, composer, i);
    }

    public static /* synthetic */ UnitValue l(String text, Action onClick, int changed, Composer2 composer, int i) {
        return CouiTopBarTextButton$lambda$3(text, onClick, changed, composer, i);
    }

    public static /* synthetic */ UnitValue m(IconScope painter, String contentDescription, Scope2 boxScope, Composer2 composer, int i) {
        return CouiTopBarIconButton$lambda$3(painter, contentDescription, boxScope, composer, i);
    }

    public static /* synthetic */ UnitValue n(boolean legacy, Modifier2 modifier, boolean dark, BinaryFunction navigation, ComposableLambda content, boolean forceListMode, String title, ComposableLambda footer, Composer2 composer, int i) {
        return CouiSettingsShell$lambda$0(legacy, modifier, dark, navigation, content, forceListMode, title, footer, composer, i);
    }

    public static /* synthetic */ FloatingMaterial o(boolean dark, boolean active) {
        return CouiTopBarTextButton$lambda$0$0(dark, active);
    }

    public static /* synthetic */ UnitValue p(IconScope painter, String contentDescription, Action onClick, int changed, Composer2 composer, int i) {
        return CouiTopBarIconButton$lambda$4(painter, contentDescription, onClick, changed, composer, i);
    }

    public static /* synthetic */ UnitValue q(String str, Composer2 composer, int i) {
        return CouiSettingsShell$lambda$0$1$0(str, composer, i);
    }
}
