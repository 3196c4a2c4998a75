/*
 * Supplies one three-argument composable body chosen by kind, taking a receiver scope, a
 * UiComposer and a changed-flags integer. The four captured fields are read as different types in
 * each kind. Kinds 3 and 4 forward straight to ScreensKt.settingsItem and
 * SettingsActivityKt.contentFilterSection; the others drive the composer themselves. Each compares
 * rememberedValue with the ComposerEmpty.empty sentinel and builds and stores a new object with
 * updateRememberedValue only on that first pass or when its changed checks report a difference.
 * Every startReplaceGroup is closed by an endGroup(false) on the same path, so the groups stay
 * balanced whichever branch runs.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Choreographer;
import android.view.Display;
import android.view.View;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.ScreensKt;

import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class ComposeBlockLambda implements TriFunction {
    public final int kind; public Object nodeState; public Object scopeState; public Object paramState; public Object viewState;

    public ComposeBlockLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object a1, Object a2, Object a3) {
        int kind = this.kind;
        ComposerEmptyToken composerempty = ComposerEmpty.empty; UnitValue unitvalue = UnitValue.instance; boolean ez = true;
        switch (kind) {
            case 0: {
                RenderState nodeState = (RenderState) this.nodeState;
                ConfigState scopeState = (ConfigState) this.scopeState;
                ScreenDependencies paramState = (ScreenDependencies) this.paramState;
                MutableStateHolder viewState = (MutableStateHolder) this.viewState;
                ParamHandler $this$ConfigBlock = (ParamHandler) a1;
                UiComposer $composer = (UiComposer) a2;
                int $changed = (Integer) a3;
                // When neither bit of mask 6 is set, the flags don't yet say whether the receiver
                // changed. The composer is then asked, through changedInstance when bit 8 is set
                // and changed otherwise, and 4 is added for a change or 2 for none.
                if (($changed & 6) == 0) {
                    UiComposerImpl changedComposer = (UiComposerImpl) $composer;
                    $changed |= (($changed & 8) == 0 ? changedComposer.changed($this$ConfigBlock) : changedComposer.changedInstance($this$ConfigBlock)) ? 4 : 2;
                }
                // shouldRun is false only when the masked flags equal exactly 18. Flags 18 or 22
                // give false, while 20 gives 20 & 0x13 = 16 and true; shouldExecute then decides
                // together with the low bit.
                boolean shouldRun = ($changed & 0x13) != 18;
                int skipFlag = $changed & 1;
                UiComposerImpl composerImpl = (UiComposerImpl) $composer;
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    // The manager is remembered with no keys, so it is built once and keeps the
                    // receiver and viewState from the first pass. Its callback captures viewState,
                    // and its cache starts as an empty MutableKeyMap.
                    Object remembered = composerImpl.rememberedValue();
                    if (remembered == composerempty) {
                        SingleCaptureLambda factory = new SingleCaptureLambda(26);
                        factory.first = viewState;
                        VarHandle.storeStoreFence();
                        ItemContentManager created = new ItemContentManager();
                        remembered = created;
                        created.handler = $this$ConfigBlock;
                        created.callback = factory;
                        long[] emptyLongs = EmptyLongArray.empty;
                        created.cache = new MutableKeyMap();
                        VarHandle.storeStoreFence();
                        composerImpl.updateRememberedValue(remembered);
                    }
                    ItemContentManager manager = (ItemContentManager) remembered;
                    // The layout holder is also built only once; it wraps the manager together
                    // with a new, empty slot list.
                    Object rememberedLayout = composerImpl.rememberedValue();
                    if (rememberedLayout == composerempty) {
                        ComponentLayout componentlayout = new ComponentLayout();
                        componentlayout.manager = manager;
                        ObjectListBuilder list = EmptyObjectList.empty;
                        componentlayout.slots = new ObjectListBuilder();
                        VarHandle.storeStoreFence();
                        rememberedLayout = new SubcomposeLayoutHolder(componentlayout);
                        composerImpl.updateRememberedValue(rememberedLayout);
                    }
                    SubcomposeLayoutHolder nestedState = (SubcomposeLayoutHolder) rememberedLayout;
                    // The scheduler, draw lambda and effect handle are set up only while nodeState
                    // is non-null; with null, an empty group is opened and closed instead.
                    if (nodeState != null) {
                        composerImpl.startReplaceGroup(1743490539);
                        composerImpl.startReplaceGroup(887527095);
                        String fingerprint = Build.FINGERPRINT;
                        TaskScheduler scheduler;
                        // When Build.FINGERPRINT equals "robolectric", a DefaultTaskScheduler
                        // remembered at this spot is used in place of a view-bound one.
                        if (fingerprint != null && fingerprint.equals("robolectric")) {
                            composerImpl.startReplaceGroup(1345548711);
                            Object rememberedScheduler = composerImpl.rememberedValue();
                            if (rememberedScheduler == composerempty) {
                                rememberedScheduler = new DefaultTaskScheduler();
                                composerImpl.updateRememberedValue(rememberedScheduler);
                            }
                            scheduler = (DefaultTaskScheduler) rememberedScheduler;
                            composerImpl.endGroup(false);
                        } else {
                            composerImpl.startReplaceGroup(1345729441);
                            View view = (View) composerImpl.consume(AndroidLocals.localView);
                            boolean viewChanged = composerImpl.changed(view);
                            Object rememberedScheduler = composerImpl.rememberedValue();
                            // The view comes from AndroidLocals.localView, so a different view
                            // forces the scheduler lookup to run again.
                            if (viewChanged || rememberedScheduler == composerempty) {
                                // One scheduler is shared per view through its tag.
                                Object tag = view.getTag(2131296335);
                                TaskScheduler cached;
                                // A missing tag, or a tag of another type, counts as absent, and a
                                // new scheduler is created.
                                if (tag instanceof TaskScheduler) {
                                    cached = (TaskScheduler) tag;
                                } else {
                                    cached = null;
                                }
                                if (cached == null) {
                                    ViewTaskScheduler viewScheduler = new ViewTaskScheduler();
                                    cached = viewScheduler;
                                    viewScheduler.view = view;
                                    IndexedComparator comparator = new IndexedComparator(1);
                                    // Tasks go into a priority queue with initial capacity 11,
                                    // ordered by an IndexedComparator built with 1, and the
                                    // scheduler holds the current thread's Choreographer.
                                    viewScheduler.queue = new PriorityQueue<>(11, comparator);
                                    viewScheduler.choreographer = Choreographer.getInstance();
                                    viewScheduler.ticker = new FrameTicker();
                                    // frameIntervalNanos is static: it is computed once, while
                                    // still zero, and then shared by every ViewTaskScheduler. A
                                    // 120 Hz display gives about 8.33 million ns. Edit mode, no
                                    // display, or a rate below 30 (NaN included, since the test is
                                    // negated) falls back to 60 Hz, about 16.67 million ns.
                                    if (ViewTaskScheduler.frameIntervalNanos == 0L) {
                                        Display display = view.getDisplay();
                                        float refreshRate;
                                        if (view.isInEditMode() || display == null
                                                || !((refreshRate = display.getRefreshRate()) >= 30.0F)) {
                                            refreshRate = 60.0F;
                                        }
                                        ViewTaskScheduler.frameIntervalNanos = (long) (1E09F / refreshRate);
                                    }
                                    view.addOnAttachStateChangeListener(viewScheduler);
                                    // A view that is already attached won't report that earlier
                                    // attach to the new listener, so the flag is set directly
                                    // here.
                                    if (view.isAttachedToWindow()) {
                                        viewScheduler.attached = true;
                                    }
                                    VarHandle.storeStoreFence();
                                    // The tag is set only after setup is complete, so a later
                                    // lookup on the same view reuses this scheduler fully built.
                                    view.setTag(2131296335, cached);
                                }
                                rememberedScheduler = cached;
                                composerImpl.updateRememberedValue(rememberedScheduler);
                            }
                            scheduler = (TaskScheduler) rememberedScheduler;
                            composerImpl.endGroup(false);
                        }
                        composerImpl.endGroup(false);
                        // The draw lambda captures nodeState, manager, layout holder and
                        // scheduler. It is rebuilt when nodeState changes by value or any of the
                        // other three by identity; | instead of || makes every check run on each
                        // pass.
                        boolean drawChanged = composerImpl.changed(nodeState) | composerImpl.changedInstance(manager)
                                | composerImpl.changedInstance(nestedState) | composerImpl.changedInstance(scheduler);
                        Object rememberedDraw = composerImpl.rememberedValue();
                        if (drawChanged || rememberedDraw == composerempty) {
                            QuadCaptureLambda drawLambda = new QuadCaptureLambda(6);
                            rememberedDraw = drawLambda;
                            drawLambda.first = nodeState;
                            drawLambda.second = manager;
                            drawLambda.third = nestedState;
                            drawLambda.fourth = scheduler;
                            VarHandle.storeStoreFence();
                            composerImpl.updateRememberedValue(rememberedDraw);
                        }
                        EffectFunction onDraw = (EffectFunction) rememberedDraw;
                        boolean keysChanged = composerImpl.changed(nodeState) | composerImpl.changed(manager) | composerImpl.changed(nestedState);
                        boolean effectChanged = composerImpl.changed(scheduler) | keysChanged;
                        Object rememberedEffect = composerImpl.rememberedValue();
                        // The EffectHandle is rebuilt on the same four inputs, here all compared
                        // with changed, and wraps the current draw lambda.
                        if (effectChanged || rememberedEffect == composerempty) {
                            rememberedEffect = new EffectHandle(onDraw);
                            composerImpl.updateRememberedValue(rememberedEffect);
                        }
                        EffectHandle effectHandle = (EffectHandle) rememberedEffect;
                        composerImpl.endGroup(false);
                    } else {
                        composerImpl.startReplaceGroup(1744076749);
                        composerImpl.endGroup(false);
                    }
                    // With a non-null nodeState, scopeState is combined with a RenderStateElement
                    // carrying it; a null result from combine keeps the original scopeState.
                    if (nodeState != null) {
                        RenderStateElement sharedConfig = new RenderStateElement();
                        sharedConfig.state = nodeState;
                        VarHandle.storeStoreFence();
                        ConfigState combined = scopeState.combine(sharedConfig);
                        if (combined != null) {
                            scopeState = combined;
                        }
                    }
                    // The child-content factory captures manager and paramState and is rebuilt
                    // whenever either of them changes.
                    boolean invalid = composerImpl.changed(manager) | composerImpl.changed(paramState);
                    Object rememberedFactory = composerImpl.rememberedValue();
                    if (invalid || rememberedFactory == composerempty) {
                        SectionCardArgs wrapperfactories = new SectionCardArgs(13);
                        rememberedFactory = wrapperfactories;
                        wrapperfactories.first = manager;
                        wrapperfactories.second = paramState;
                        VarHandle.storeStoreFence();
                        composerImpl.updateRememberedValue(rememberedFactory);
                    }
                    // The layout gets the holder, the possibly extended scopeState and the
                    // remembered factory.
                    BackgroundModifiers.layout(nestedState, scopeState, (BiInvokable) rememberedFactory, $composer, 8);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unitvalue;
            }
            case 1: {
                String nodeState = (String) this.nodeState;
                ColorValue scopeState = (ColorValue) this.scopeState;
                String paramState = (String) this.paramState;
                ColorValue viewState = (ColorValue) this.viewState;
                ColumnContentScope $this$GroupListItem = (ColumnContentScope) a1;
                UiComposer $composer$iv = (UiComposer) a2;
                int $changed$iv = (Integer) a3;
                $this$GroupListItem.getClass();
                // This body never asks whether its receiver changed; shouldRun is false only when
                // the flags masked with 0x11 equal 16, so 16 gives false and 17 gives true.
                boolean shouldRun = ($changed$iv & 0x11) != 16;
                int skipFlag = $changed$iv & 1;
                UiComposerImpl composerImpl = (UiComposerImpl) $composer$iv;
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    // A null title or subtitle still opens and closes its own empty group, so each
                    // text keeps a separate group whether present or not.
                    if (nodeState != null) {
                        composerImpl.startReplaceGroup(1952867786);
                        // The title uses the primary style's font size, emphasized weight and the
                        // scopeState color. The subtitle below uses the secondary style's size,
                        // the viewState color and the default weight.
                        long itemSize = ((TextStyleValue) ((TextStyleSet) composerImpl.consume(ThemeLocals.localThemeTokens)).primaryStyle.getValue()).style.fontSize;
                        FontWeights weight = FontWeights.emphasized;
                        Extensions.text(nodeState, null, scopeState.value, itemSize, weight, 0L, null, 0L, 0, false, 0, 0, null, $composer$iv, 1572864, 0, 262058);
                        composerImpl.endGroup(false);
                    } else {
                        composerImpl.startReplaceGroup(1953086243);
                        composerImpl.endGroup(false);
                    }
                    if (paramState != null) {
                        composerImpl.startReplaceGroup(1953135130);
                        long size = ((TextStyleValue) ((TextStyleSet) composerImpl.consume(ThemeLocals.localThemeTokens)).secondaryStyle.getValue()).style.fontSize;
                        Extensions.text(paramState, null, viewState.value, size, null, 0L, null, 0L, 0, false, 0, 0, null, $composer$iv, 0, 0, 262122);
                        composerImpl.endGroup(false);
                    } else {
                        composerImpl.startReplaceGroup(1953307459);
                        composerImpl.endGroup(false);
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unitvalue;
            }
            case 2: {
                BiInvokable content = (BiInvokable) this.nodeState;
                SectionItemSpec sectionItemSpec = (SectionItemSpec) this.scopeState;
                TriFunction key = (TriFunction) this.paramState;
                ComposableContent headerLabel = (ComposableContent) this.viewState;
                SectionItemScope $this$sectionItem = (SectionItemScope) a1;
                UiComposer $composer = (UiComposer) a2;
                int $changed = (Integer) a3;
                if (($changed & 6) == 0) {
                    $changed |= ((UiComposerImpl) $composer).changed($this$sectionItem) ? 4 : 2;
                }
                boolean shouldRun = ($changed & 0x13) == 18 ? false : ez;
                int skipFlag = $changed & 1;
                UiComposerImpl composerImpl = (UiComposerImpl) $composer;
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    // The label is produced by calling content with the composer and 0; a blank
                    // result goes to Preconditions.fail before rendering.
                    String label = (String) content.invoke($composer, 0);
                    if (StringUtils.isBlank(label)) {
                        Preconditions.fail("Label must not be blank");
                    }
                    sectionItemSpec.getClass();
                    // The flags are shifted up by 9 bits and masked with 0x1c00: $changed 4
                    // becomes 2048 (0x800) and survives, while bit value 1 becomes 512 and is
                    // dropped.
                    CollectionUtils.labelItem.render(label, Boolean.TRUE, $this$sectionItem, key, headerLabel, $composer, $changed << 9 & 0x1c00);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unitvalue;
            }
            case 3: {
                // Kinds 3 and 4 pass their captured values and the three arguments straight
                // through and return whatever the target returns.
                List settings = (List) this.nodeState;
                List settingsEntries = (List) this.scopeState;
                AxisState config = (AxisState) this.paramState;
                Context context = (Context) this.viewState;
                return ScreensKt.settingsItem(settings, settingsEntries, config, context, (ColumnContentScope) a1, (UiComposer) a2, (Integer) a3);
            }
            case 4: {
                AppPreferences prefs = (AppPreferences) this.nodeState;
                Context context = (Context) this.scopeState;
                CoroutineScopeHolder scope = (CoroutineScopeHolder) this.paramState;
                MutableStateHolder showContentFilterPackages = (MutableStateHolder) this.viewState;
                return SettingsActivityKt.contentFilterSection(prefs, context, scope, showContentFilterPackages, (ConfigState) a1, (UiComposer) a2, (Integer) a3);
            }
            default: {
                ActionTrigger action = (ActionTrigger) this.nodeState;
                Availability availability = (Availability) this.scopeState;
                TextSnapshot minSdk = (TextSnapshot) this.paramState;
                KeyRegistry configKeys = (KeyRegistry) this.viewState;
                ConfigState modifier = (ConfigState) a1;
                UiComposer $composer = (UiComposer) a2;
                ((Integer) a3).getClass();
                UiComposerImpl composerImpl = (UiComposerImpl) $composer;
                composerImpl.startReplaceGroup(-84507373);
                // The ActionRunner is rebuilt whenever the value read from
                // CompositionLocals.localReduceMotion flips. It starts with an empty pending
                // reference and progress 0.
                boolean key1 = (Boolean) composerImpl.consume(CompositionLocals.localReduceMotion);
                boolean invalid = composerImpl.changedBoolean(key1);
                Object remembered = composerImpl.rememberedValue();
                if (invalid || remembered == composerempty) {
                    ActionRunner created = new ActionRunner();
                    remembered = created;
                    created.reduceMotion = key1;
                    created.pending = new AtomicReference<>(null);
                    created.progress = new MutableFloat(0.0F);
                    VarHandle.storeStoreFence();
                    composerImpl.updateRememberedValue(remembered);
                }
                ActionRunner runner = (ActionRunner) remembered;
                boolean enabled = ez;
                // Only a KeyCodeTrigger whose keyCode is 16 clears enabled; any other action
                // leaves it true.
                if (action instanceof KeyCodeTrigger) {
                    long keyCode = ((KeyCodeTrigger) action).keyCode;
                    if (keyCode == 16L) {
                        enabled = false;
                    }
                }
                ConfigState result;
                // All four must hold: an active screen, availability, a valid range in minSdk, and
                // enabled. If any fails, the result is ConfigRoot.empty.
                boolean condition = ((ScreenInfoImpl) (ScreenInfo) composerImpl.consume(CompositionLocals.localScreenInfo)).isActive()
                        && availability.isAvailable() && RangeValue.isValid(minSdk.range) && enabled;
                if (!condition) {
                    composerImpl.startReplaceGroup(-705473241);
                    composerImpl.endGroup(false);
                    result = ConfigRoot.empty;
                }
                else {
                    composerImpl.startReplaceGroup(-707487962);
                    StyledText trigger = minSdk.text;
                    RangeValue range = RangeValue.box(minSdk.range);
                    boolean runnerChanged = composerImpl.changedInstance(runner);
                    Object rememberedEffect = composerImpl.rememberedValue();
                    if (runnerChanged || rememberedEffect == composerempty) {
                        // The effect receives minSdk's text and boxed range along with a suspend
                        // body built from runner; the body is rebuilt only when the runner
                        // instance changes.
                        rememberedEffect = new IndexedSuspendLambda(runner, null, 13);
                        composerImpl.updateRememberedValue(rememberedEffect);
                    }
                    ComposeEffects.launchedEffect(trigger, range, (BiInvokable) rememberedEffect, composerImpl);
                    boolean dispatchChanged = composerImpl.changedInstance(runner) | composerImpl.changedInstance(configKeys)
                            | composerImpl.changed(minSdk) | composerImpl.changedInstance(availability) | composerImpl.changed(action);
                    Object rememberedDispatch = composerImpl.rememberedValue();
                    if (dispatchChanged || rememberedDispatch == composerempty) {
                        // The dispatch lambda captures all five values and is rebuilt when any of
                        // them changes; the result is CollectionUtils.composed applied to modifier
                        // and this lambda.
                        FiveCaptureLambda dispatchAction = new FiveCaptureLambda(5);
                        rememberedDispatch = dispatchAction;
                        dispatchAction.first = runner;
                        dispatchAction.second = configKeys;
                        dispatchAction.third = minSdk;
                        dispatchAction.fourth = availability;
                        dispatchAction.fifth = action;
                        VarHandle.storeStoreFence();
                        composerImpl.updateRememberedValue(rememberedDispatch);
                    }
                    result = CollectionUtils.composed(modifier, (EffectFunction) rememberedDispatch);
                    composerImpl.endGroup(false);
                }
                // This endGroup closes the group opened at the start of this case, after the
                // branch has closed its own.
                composerImpl.endGroup(false);
                return result;
            }
        }
    }
}
