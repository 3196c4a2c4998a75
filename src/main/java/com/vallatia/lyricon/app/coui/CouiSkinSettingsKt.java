/*
 * Builds a Compose settings screen where the user picks one of two UI skins and toggles four
 * boolean options, each stored under a key in MasterPrefs or StatusBarPrefs. CouiSettingsScreen
 * reads the four values once into remembered MutableState objects. It passes them down a chain of
 * content lambdas, together with the callbacks, the Context and the dark flag. The chain runs from
 * a surface with a back bar, to a scrolling column of card groups, to list items holding switches
 * and segmented controls. Each switch and the lyric-mode selector writes a change to its state
 * first and then to its preference store, so the screen and the stored key stay in step.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import com.vallatia.lyricon.app.util.MasterPrefs;
import com.vallatia.lyricon.app.util.StatusBarPrefs;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.lang.invoke.VarHandle;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import unnamed.BackgroundModifiers;
import unnamed.BoxLayouts;
import unnamed.ColumnLayouts;
import unnamed.ComposeHelpers;
import unnamed.ComposeNodeFactories;
import unnamed.KitCards;
import unnamed.LayoutConstants;
import unnamed.LayoutUtils;
import unnamed.ListItems;
import unnamed.SegmentedControls;
import unnamed.SettingsRow;
import unnamed.ShellShims;
import unnamed.SizeModifiers;
import unnamed.SkinTextStyle;
import unnamed.SkinTheme;
import unnamed.StateFactory;
import unnamed.UiUtils;
import java.util.List;

import unnamed.ContentLambda;
import unnamed.OptionCallback;
import unnamed.ScreenArgs;
import unnamed.SectionLambda;
import unnamed.SettingsItemLambda;
import unnamed.SettingsScreenLambda;

/**
 * Has no fields. All screen state lives in composition slots and in the MutableState objects
 * passed from method to method.
 */
public final class CouiSkinSettingsKt {
    /**
     * Top-level composable. changed carries the caller's per-argument change bits, and bit 0 is
     * the force flag.
     */
    public static final void CouiSettingsScreen(Function1 onSkinChange, Function0 onBack, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        // Opens a restart group so this function can be run again on its own. It must stay paired
        // with endRestartGroup below, on both the run and the skip path.
        compose.startRestartGroup(1286794951);
        int dirty;
        // Bits 1-2 describe onSkinChange. When the caller left them at 0 (unknown), the instance
        // is compared with the previous composition and marked 4 (different) or 2 (same).
        if ((changed & 6) == 0) {
            dirty = (compose.changedInstance(onSkinChange) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bits 4-5 do the same for onBack: 32 means different, 16 means same.
        if ((changed & 48) == 0) {
            dirty |= compose.changedInstance(onBack) ? 32 : 16;
        }
        // Mask 19 keeps the force bit and the "same" bits of both slots, and only 18 allows a
        // skip. For example, dirty 2|16 = 18 can skip, while 4|16 = 20 or 18|1 = 19 runs the body.
        if (compose.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            // The Context from LocalContext is used for the four preference reads below and is
            // captured by every save callback further down.
            Context context = (Context) compose.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            boolean dark = CouiSkinBridgeKt.couiDark(compose, 0);
            // The four remember blocks fill consecutive slots that are matched by position, so
            // their order must not change. The Empty token only shows up when a slot is new, so
            // preferences are read once per screen instance and later recompositions reuse the
            // same state objects.
            Object rememberedValue = compose.rememberedValue();
            Object composerEmptyToken = Composer.Companion.getEmpty();
            if (rememberedValue == composerEmptyToken) {
                // Defaults to true when the key is missing.
                rememberedValue = StateFactory.mutableStateOf(
                        MasterPrefs.INSTANCE.getBoolean(context, "key_hook_enable_super_island", true)
                );
                compose.updateRememberedValue(rememberedValue);
            }
            MutableState superIslandEnabled = (MutableState) rememberedValue;
            Object rememberedValue2 = compose.rememberedValue();
            // The status-bar group holds this key and the status-bar hook reads it there, on
            // when missing (as the status-bar lyric page does).
            if (rememberedValue2 == composerEmptyToken) {
                rememberedValue2 = StateFactory.mutableStateOf(
                        StatusBarPrefs.INSTANCE.getBoolean(context, "key_hook_enable_status_bar_lyric", true)
                );
                compose.updateRememberedValue(rememberedValue2);
            }
            MutableState statusBarLyricEnabled = (MutableState) rememberedValue2;
            Object rememberedValue3 = compose.rememberedValue();
            if (rememberedValue3 == composerEmptyToken) {
                // Defaults to true when the key is missing, which makes the selector below start
                // on its second (two-line) option.
                rememberedValue3 = StateFactory.mutableStateOf(
                        MasterPrefs.INSTANCE.getBoolean(context, "island_split_lyric_mode", true)
                );
                compose.updateRememberedValue(rememberedValue3);
            }
            MutableState splitLyricMode = (MutableState) rememberedValue3;
            Object rememberedValue4 = compose.rememberedValue();
            if (rememberedValue4 == composerEmptyToken) {
                // Defaults to true when the key is missing.
                rememberedValue4 = StateFactory.mutableStateOf(
                        MasterPrefs.INSTANCE.getBoolean(context, "key_hook_island_disable_width_limit", true)
                );
                compose.updateRememberedValue(rememberedValue4);
            }
            MutableState widthLimitOverride = (MutableState) rememberedValue4;
            // Collects the callbacks, flag, Context and all four states into one object for the
            // themed content lambda.
            SettingsScreenLambda content = new SettingsScreenLambda();
            content.onBack = onBack;
            content.onSkinChange = onSkinChange;
            content.dark = dark;
            content.context = context;
            content.superIslandEnabled = superIslandEnabled;
            content.statusBarLyricEnabled = statusBarLyricEnabled;
            content.splitLyricMode = splitLyricMode;
            content.widthLimitOverride = widthLimitOverride;
            // The store-store fence orders the field writes above before the object is stored
            // anywhere else, so it is published only after its fields are set.
            VarHandle.storeStoreFence();
            // rememberLambda with a fixed key keeps the same composable lambda instance across
            // recompositions, and SkinTheme.wrap renders it in light or dark according to dark.
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(-898149747, content, compose), compose, 24576);
        } else {
            // Nothing changed and no force: the composer keeps the output this group produced last
            // time.
            compose.skipToGroupEnd();
        }
        // A null scope means there is nothing to register for restarts.
        ScopeUpdateScope scope = compose.endRestartGroup();
        if (scope != null) {
            // Restarts this composable with the original arguments on recomposition.
            ScreenArgs restart = new ScreenArgs(5);
            restart.onSkinChange = onSkinChange;
            restart.onBack = onBack;
            // Stores the caller's original bits. reinvokeSettingsScreen adds the force bit when it
            // replays them.
            restart.changed = changed;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Unboxes the state value. The state is built from getBoolean, so it holds a Boolean, and any
     * other value type would throw ClassCastException.
     */
    private static final boolean readSuperIslandEnabled(MutableState state) {
        return (Boolean) state.getValue();
    }

    private static final boolean readWidthLimit(MutableState state) {
        return (Boolean) state.getValue();
    }

    /**
     * Setting the value invalidates every scope that read this state, so the switch redraws with
     * the new position.
     */
    private static final void writeWidthLimit(MutableState state, boolean enabled) {
        state.setValue(enabled);
    }

    /**
     * Lays out the page frame. It builds a surface whose top-bar slot gets a lambda carrying
     * onBack, and whose body receives the surface's inset padding and passes it on to
     * lyricsSettingsContent.
     */
    private static final Unit settingsContentBody(Function0 onBack, Function1 onSkinChange, boolean dark, Context context, MutableState superIslandEnabled, MutableState statusBarLyricEnabled, MutableState splitLyricMode, MutableState widthLimitOverride, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        // Only the force bit and the first slot are tested here: (changed & 3) == 2 means
        // unchanged and not forced, so the body is skipped.
        if (compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            ContentLambda topBar = new ContentLambda(1);
            topBar.onBack = onBack;
            VarHandle.storeStoreFence();
            ComposableLambda topBarContent = ComposeHelpers.rememberLambda(2044762961, topBar, composer);
            // The surface calls this with the padding it computes, so the content can stay clear
            // of the bars.
            Function3<PaddingValues, Composer, Integer, Unit> body = (padding, c, f) -> lyricsSettingsContent(onSkinChange, dark, context, superIslandEnabled, statusBarLyricEnabled, splitLyricMode, widthLimitOverride, padding, c, f);
            ShellShims.surface(Modifier.Companion, topBarContent, null, 0L, null,
                    ComposeHelpers.rememberLambda(762394649, body, composer),
                    composer, 1572912, 61);
        } else {
            compose.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit backNavigationBarBody(Function0 onBack, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            // The title comes from a shared singleton lambda, so the same instance is reused in
            // every composition.
            Function2 title = ComposableSingletons$CouiSkinSettingsKt.INSTANCE.getLambda$862602092$app();
            ContentLambda backButton = new ContentLambda(0);
            backButton.onBack = onBack;
            VarHandle.storeStoreFence();
            // ContentLambda(0) carries onBack into the top bar's button slot.
            SettingsRow.smallTopBar(title, ComposeHelpers.rememberLambda(728019403, backButton, composer), composer);
        } else {
            compose.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws a tappable text label that calls onBack. clickable is applied before the padding, so
     * the padded area is part of the tap target.
     */
    private static final Unit backButtonBody(Function0 onBack, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            // The button has padding 16 in one direction and 8 in the other.
            Modifier v = LayoutUtils.paddingSymmetric(BackgroundModifiers.clickable(Modifier.Companion, onBack), 16.0F, 8.0F, 0);
            // Centres the single text child inside the padded box.
            MeasurePolicy boxAlignment = BoxLayouts.boxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int helpersHashCodeI = Long.hashCode(compose.getCompositeKeyHashCode());
            CompositionLocalMap localMap = compose.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, v);
            ComposeUiNode.Companion.getClass();
            // Emits the layout node by hand. On the first composition (inserting) a new node is
            // created, and after that the existing node at this position is reused.
            compose.startReusableNode();
            if (compose.getInserting()) {
                compose.createNode(ComposeNodeFactories.CONSTRUCTOR);
            } else {
                compose.useNode();
            }
            // Measure policy, locals, key hash and modifier are written onto the node before its
            // children are emitted, in the same order on every pass.
            UiUtils.set(composer, LayoutConstants.setMeasurePolicy, boxAlignment);
            UiUtils.set(composer, LayoutConstants.setLocalMap, localMap);
            Integer valueOf = helpersHashCodeI;
            UiUtils.set(composer, LayoutConstants.setKeyHash, valueOf);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, LayoutConstants.setModifier, modifier);
            // The label text is the node's only child.
            UiUtils.text(
                    null,
                    "返回",
                    SkinTextStyle.ItemValue,
                    0L, null,
                    null, 0, 0, composer, 432,
                    249);
            // Closes the node opened by startReusableNode. Leaving out either call would unbalance
            // the node tree.
            compose.endNode();
        } else {
            compose.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the scrolling column of three card groups and a footer. Its only tracked argument is
     * safePadding, because the states and callbacks reach it through the captured lambda.
     */
    private static final Unit lyricsSettingsContentBody(
            Function1 onSkinChange,
            boolean dark,
            Context context,
            MutableState superIslandEnabled,
            MutableState statusBarLyricEnabled,
            MutableState splitLyricMode,
            MutableState widthLimitOverride,
            PaddingValues safePadding,
            Composer composer,
            int changed
    ) {
        ComposerImpl compose = (ComposerImpl) composer;
        // safePadding is compared by equals, not identity, so an equal padding object from the
        // surface counts as unchanged.
        if ((changed & 6) == 0) {
            changed |= compose.changed(safePadding) ? 4 : 2;
        }
        // Same skip test as the top-level screen: 18 (padding unchanged, not forced) skips, and
        // anything else runs.
        if (compose.shouldExecute((changed & 19) != 18, changed & 1)) {
            // Padding is applied after verticalScroll, so the inset padding belongs to the
            // scrolled content and moves with it instead of staying fixed.
            Modifier v = LayoutUtils.padding(BackgroundModifiers.verticalScroll(SizeModifiers.fillWidth, BackgroundModifiers.rememberState(composer)), safePadding);
            // Adds a fixed 32 on one side, on top of the inset padding.
            Modifier e = LayoutUtils.padding(v, 0.0f, 0.0f, 0.0f, 32.0f, 7);
            // Stacks children from the top and aligns them to the start edge.
            MeasurePolicy columnMeasurePolicy = ColumnLayouts.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int helpersHashCodeI = Long.hashCode(compose.getCompositeKeyHashCode());
            CompositionLocalMap localMap = compose.getCurrentCompositionLocalMap();
            Modifier modifier2 = ComposedModifierKt.materializeModifier(composer, e);
            ComposeUiNode.Companion.getClass();
            compose.startReusableNode();
            if (compose.getInserting()) {
                compose.createNode(ComposeNodeFactories.CONSTRUCTOR);
            } else {
                compose.useNode();
            }
            UiUtils.set(composer, LayoutConstants.setMeasurePolicy, columnMeasurePolicy);
            UiUtils.set(composer, LayoutConstants.setLocalMap, localMap);
            Integer valueOf = helpersHashCodeI;
            UiUtils.set(composer, LayoutConstants.setKeyHash, valueOf);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, LayoutConstants.setModifier, modifier2);
            // The first card holds the skin selector. Only onSkinChange and dark are passed in,
            // because this card touches no preferences.
            Function3<ColumnScope, Composer, Integer, Unit> styleContent = (scope, c, f) -> styleSection(onSkinChange, dark, scope, c, f);
            KitCards.group(
                    null,
                    "界面风格",
                    "两套 UI 组件库共用同一份配置，切风格只换外观，不改功能。",
                    null,
                    null,
                    ComposeHelpers.rememberLambda(-1891188828, styleContent, composer),
                    composer, 197040,
                    25);
            // The second card's content carries the super island and status-bar lyric states, both
            // of which its rows read and write.
            SettingsItemLambda superIslandContent = new SettingsItemLambda(0);
            superIslandContent.context = context;
            superIslandContent.dark = dark;
            superIslandContent.firstState = superIslandEnabled;
            superIslandContent.secondState = statusBarLyricEnabled;
            VarHandle.storeStoreFence();
            KitCards.group(
                    null,
                    "超级岛",
                    "这两项直接决定 SystemUI 的接管行为，和 Miuix 版设置页是同一份开关。",
                    null,
                    null,
                    ComposeHelpers.rememberLambda(1951630925, superIslandContent, composer),
                    composer, 197040,
                    25);
            // The third card's content carries the split-mode and width-limit states.
            SettingsItemLambda lyricContent = new SettingsItemLambda(1);
            lyricContent.firstState = splitLyricMode;
            lyricContent.context = context;
            lyricContent.dark = dark;
            lyricContent.secondState = widthLimitOverride;
            VarHandle.storeStoreFence();
            KitCards.group(
                    null,
                    "歌词显示",
                    null, null, null,
                    ComposeHelpers.rememberLambda(-1858699540, lyricContent, composer),
                    composer, 196656,
                    29);
            // The footer is plain text shown below the three cards.
            KitCards.footer(null,
                    "这一页全部由 COUI 凝光视效的原生组件渲染：分组卡片、开关、分段选择器都来自 ColorOS 17 的库。切回 MIUI 就回到原来的 Miuix 界面。",
                    0L, composer, 48, 5);
            // Closes the column node that all three groups and the footer were emitted into.
            compose.endNode();
        } else {
            compose.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Renders one list item: a singleton title, the skin selector in the value slot, and a second
     * singleton lambda passed as the last content argument.
     */
    private static final Unit styleSectionBody(Function1 onSkinChange, boolean dark, ColumnScope columnScope, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        // For this scoped lambda the mask is 17: a value of 16 (unchanged, not forced) skips the
        // body.
        if (!compose.shouldExecute((changed & 17) != 16, changed & 1)) {
            compose.skipToGroupEnd();
        } else {
            ComposableSingletons$CouiSkinSettingsKt INSTANCE = ComposableSingletons$CouiSkinSettingsKt.INSTANCE;
            Function2 title = INSTANCE.getLambda$_65202297$app();
            // The selector lambda is wrapped with a fixed key, so the list item gets the same
            // instance on every pass.
            Function2<Composer, Integer, Unit> selector = (c, f) -> styleSelector(onSkinChange, dark, c, f);
            ListItems.item(null, 0.0f, title, ComposeHelpers.rememberLambda(2036626248, selector, composer),
                    null, false, false, null, INSTANCE.getLambda$_339132915$app(), composer, 805334016, 487);
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows a two-option segmented control, 150 wide, for choosing the skin.
     */
    private static final Unit styleSelectorBody(Function1 onSkinChange, boolean dark, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (!compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            compose.skipToGroupEnd();
        } else {
            Modifier v = SizeModifiers.width(Modifier.Companion, 150.0f);
            List e = CollectionsKt.listOf(new String[]{"MIUI", "凝光"});
            // Re-creates the callback only when onSkinChange is no longer equal to the last one or
            // the slot is new. Otherwise the control keeps receiving the same callback object.
            boolean invalid = compose.changed(onSkinChange);
            Object rememberedValue = compose.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                OptionCallback callback = new OptionCallback(4);
                rememberedValue = callback;
                callback.callback = onSkinChange;
                VarHandle.storeStoreFence();
                compose.updateRememberedValue(rememberedValue);
            }
            // The selected index passed here is always 1, so this screen shows the second option
            // as selected whatever the stored value.
            SegmentedControls.segmented(
                    v,
                    e,
                    1,
                    (Function1) rememberedValue,
                    dark,
                    false,
                    false, null, 0L, 0L, null, 0L, composer, 438,
                    16336);
        }
        return Unit.INSTANCE;
    }

    /**
     * Index 1 becomes true and every other index becomes false. For example, 0 calls
     * onSkinChange(false).
     */
    private static final Unit onStyleSelectedBody(Function1 onSkinChange, int it) {
        onSkinChange.invoke(it == 1);
        return Unit.INSTANCE;
    }

    /**
     * Builds the super island and status-bar lyric rows with a divider between them. Each row has
     * a singleton title and a switch lambda that carries the Context, the dark flag and its own
     * state.
     */
    private static final Unit switchSectionBody(
            Context context,
            boolean dark,
            MutableState superIslandEnabled,
            MutableState statusBarLyricEnabled,
            ColumnScope columnScope,
            Composer composer,
            int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (!compose.shouldExecute((changed & 17) != 16, changed & 1)) {
            compose.skipToGroupEnd();
        } else {
            ComposableSingletons$CouiSkinSettingsKt INSTANCE = ComposableSingletons$CouiSkinSettingsKt.INSTANCE;
            Function2 superIslandTitle = INSTANCE.getLambda$83063152$app();
            // SectionLambda(2) wraps the super island state.
            SectionLambda superIslandSwitch = new SectionLambda(2);
            superIslandSwitch.context = context;
            superIslandSwitch.dark = dark;
            superIslandSwitch.state = superIslandEnabled;
            VarHandle.storeStoreFence();
            ListItems.item(null, 0.0f, superIslandTitle, ComposeHelpers.rememberLambda(1305665777, superIslandSwitch, composer),
                    null, false, false, null,
                    INSTANCE.getLambda$_1171255690$app(),
                    composer, 805334016, 487);
            // Divider with default sizing between the two rows.
            ListItems.divider(
                    null, 0.0f, 0.0f,
                    0L, composer, 0, 15);
            Function2 statusBarLyricTitle = INSTANCE.getLambda$_442662553$app();
            // SectionLambda(3) wraps the status-bar lyric state. The save path for this state
            // writes to StatusBarPrefs, not MasterPrefs.
            SectionLambda statusBarLyricSwitch = new SectionLambda(3);
            statusBarLyricSwitch.context = context;
            statusBarLyricSwitch.dark = dark;
            statusBarLyricSwitch.state = statusBarLyricEnabled;
            VarHandle.storeStoreFence();
            ListItems.item(null, 0.0f, statusBarLyricTitle, ComposeHelpers.rememberLambda(1952388264, statusBarLyricSwitch, composer),
                    null, false, false, null, INSTANCE.getLambda$1042740461$app(), composer, 805334016, 487);
        }
        return Unit.INSTANCE;
    }

    /**
     * Switch for the super island key. Reading the state here subscribes this scope, so a change
     * redraws only the switch.
     */
    private static final Unit superIslandSwitchBody(Context context, boolean dark, MutableState superIslandEnabled, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (!compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            compose.skipToGroupEnd();
        } else {
            boolean superIslandEnabled2 = readSuperIslandEnabled(superIslandEnabled);
            // The save callback is rebuilt only when the Context instance changes. The state
            // object comes from the screen's remember and keeps the same identity for the screen's
            // lifetime.
            boolean invalid = compose.changedInstance(context);
            Object rememberedValue = compose.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                // The switch delivers a boxed Boolean, which is unboxed when passed to the save
                // method.
                Function1<Object, Unit> callback = value -> saveSuperIslandEnabled(context, superIslandEnabled, (Boolean) value);
                rememberedValue = callback;
                compose.updateRememberedValue(rememberedValue);
            }
            CouiSkinBridgeKt.CouiHomeSwitch(superIslandEnabled2, (Function1) rememberedValue, Modifier.Companion, composer, 0, 4);
        }
        return Unit.INSTANCE;
    }

    /**
     * Updates the state first so the UI reflects the change at once, then writes the same value to
     * MasterPrefs.
     */
    private static final Unit saveSuperIslandEnabledBody(Context context, MutableState superIslandEnabled, boolean checked) {
        writeSuperIslandEnabled(superIslandEnabled, checked);
        MasterPrefs.INSTANCE.setBoolean(context, "key_hook_enable_super_island", checked);
        return Unit.INSTANCE;
    }

    /**
     * Same read-remember-switch pattern as the super island switch, bound to the status-bar lyric
     * state.
     */
    private static final Unit statusBarLyricToggleBody(Context context, boolean dark, MutableState statusBarLyricEnabled, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            boolean statusBarLyricEnabled2 = readStatusBarLyric(statusBarLyricEnabled);
            boolean invalid = compose.changedInstance(context);
            Object rememberedValue = compose.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                Function1<Object, Unit> callback = value -> saveStatusBarLyricEnabled(context, statusBarLyricEnabled, (Boolean) value);
                rememberedValue = callback;
                compose.updateRememberedValue(rememberedValue);
            }
            CouiSkinBridgeKt.CouiHomeSwitch(statusBarLyricEnabled2, (Function1) rememberedValue, Modifier.Companion, composer, 0, 4);
        } else {
            compose.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit saveStatusBarLyricEnabledBody(Context context, MutableState statusBarLyricEnabled, boolean checked) {
        writeStatusBarLyric(statusBarLyricEnabled, checked);
        // Writes to StatusBarPrefs, the same store the screen read this key from at startup, so
        // the next screen instance sees this value.
        StatusBarPrefs.INSTANCE.setBoolean(context, "key_hook_enable_status_bar_lyric", checked);
        return Unit.INSTANCE;
    }

    /**
     * First row: its title slot is a live summary of the split mode and its value slot is the mode
     * selector. After a divider, the second row holds the width-limit switch.
     */
    private static final Unit splitModeSectionBody(
            MutableState splitLyricMode,
            Context context,
            boolean dark,
            MutableState widthLimitOverride,
            ColumnScope columnScope,
            Composer composer,
            int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (!compose.shouldExecute((changed & 17) != 16, changed & 1)) {
            compose.skipToGroupEnd();
        } else {
            // The summary reads splitLyricMode in its own scope, so switching modes recomposes the
            // text without rebuilding the whole row.
            Function2<Composer, Integer, Unit> summary = (c, f) -> splitModeSummary(splitLyricMode, c, f);
            ComposableLambda summaryContent = ComposeHelpers.rememberLambda(567699983, summary, composer);
            SectionLambda selector = new SectionLambda(0);
            selector.context = context;
            selector.dark = dark;
            selector.state = splitLyricMode;
            VarHandle.storeStoreFence();
            ComposableLambda selectorContent = ComposeHelpers.rememberLambda(1790302608, selector, composer);
            ComposableSingletons$CouiSkinSettingsKt INSTANCE = ComposableSingletons$CouiSkinSettingsKt.INSTANCE;
            ListItems.item(null, 0.0f, summaryContent, selectorContent,
                    null, false, false, null,
                    INSTANCE.getLambda$_686618859$app(),
                    composer, 805334016, 487);
            ListItems.divider(null, 0.0f, 0.0f, 0L, composer, 0, 15);
            Function2 widthLimitTitle = INSTANCE.getLambda$41974278$app();
            SectionLambda widthLimitSwitch = new SectionLambda(1);
            widthLimitSwitch.context = context;
            widthLimitSwitch.dark = dark;
            widthLimitSwitch.state = widthLimitOverride;
            VarHandle.storeStoreFence();
            ListItems.item(null, 0.0f, widthLimitTitle, ComposeHelpers.rememberLambda(-1857942201, widthLimitSwitch, composer),
                    null, false, false, null,
                    INSTANCE.getLambda$1527377292$app(),
                    composer, 805334016, 487);
        }
        return Unit.INSTANCE;
    }

    /**
     * A true state shows the two-line description and false shows the single-line one.
     */
    private static final Unit splitModeSummaryBody(MutableState splitLyricMode, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (!compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            compose.skipToGroupEnd();
        } else {
            UiUtils.text(null, readSplitLyricMode(splitLyricMode) ? "双行：歌名在上，歌词在下" : "单行：只显示歌词", SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 384, 249);
        }
        return Unit.INSTANCE;
    }

    /**
     * Two-option segmented control for the lyric layout. The single-line option comes first and
     * the two-line option second, so the index matches the boolean (0 = false, 1 = true).
     */
    private static final Unit splitModeSelectorBody(Context context, boolean dark, MutableState splitLyricMode, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (!compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            compose.skipToGroupEnd();
        } else {
            Modifier v = SizeModifiers.width(Modifier.Companion, 150.0f);
            List e = CollectionsKt.listOf(new String[]{"单行", "双行"});
            // Maps the stored value to the control's index. For example, a default of true selects
            // index 1.
            int selectedIndex = readSplitLyricMode(splitLyricMode) ? 1 : 0;
            boolean invalid = compose.changedInstance(context);
            Object rememberedValue = compose.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                // The control reports the tapped index as a boxed Integer.
                Function1<Object, Unit> callback = value -> saveSplitLyricMode(context, splitLyricMode, (Integer) value);
                rememberedValue = callback;
                compose.updateRememberedValue(rememberedValue);
            }
            SegmentedControls.segmented(v, e, selectedIndex, (Function1) rememberedValue, dark, false, false, null, 0L, 0L, null, 0L, composer, 54, 16336);
        }
        return Unit.INSTANCE;
    }

    /**
     * Index 1 stores true, while 0, and any other index, stores false. The state is written before
     * MasterPrefs.
     */
    private static final Unit saveSplitLyricModeBody(Context context, MutableState splitLyricMode, int it) {
        boolean split = it == 1;
        writeSplitLyricMode(splitLyricMode, split);
        MasterPrefs.INSTANCE.setBoolean(context, "island_split_lyric_mode", split);
        return Unit.INSTANCE;
    }

    /**
     * Same read-remember-switch pattern, bound to the width-limit state.
     */
    private static final Unit widthLimitSwitchBody(Context context, boolean dark, MutableState widthLimitOverride, Composer composer, int changed) {
        ComposerImpl compose = (ComposerImpl) composer;
        if (!compose.shouldExecute((changed & 3) != 2, changed & 1)) {
            compose.skipToGroupEnd();
        } else {
            boolean widthLimitOverride2 = readWidthLimit(widthLimitOverride);
            boolean invalid = compose.changedInstance(context);
            Object rememberedValue = compose.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                Function1<Object, Unit> callback = value -> saveWidthLimitEnabled(context, widthLimitOverride, (Boolean) value);
                rememberedValue = callback;
                compose.updateRememberedValue(rememberedValue);
            }
            CouiSkinBridgeKt.CouiHomeSwitch(widthLimitOverride2, (Function1) rememberedValue, Modifier.Companion, composer, 0, 4);
        }
        return Unit.INSTANCE;
    }

    /**
     * Updates the state first, then MasterPrefs, under the same key the screen read at startup.
     */
    private static final Unit saveWidthLimitEnabledBody(Context context, MutableState widthLimitOverride, boolean checked) {
        writeWidthLimit(widthLimitOverride, checked);
        MasterPrefs.INSTANCE.setBoolean(context, "key_hook_island_disable_width_limit", checked);
        return Unit.INSTANCE;
    }

    /**
     * Sets bit 0 (force) on the saved bits so the restarted call runs its body instead of
     * skipping.
     */
    private static final Unit reinvokeSettingsScreenBody(Function1 onSkinChange, Function0 onBack, int changed, Composer composer, int force) {
        CouiSettingsScreen(onSkinChange, onBack, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Writing this state recomposes the super island switch that reads it.
     */
    private static final void writeSuperIslandEnabled(MutableState state, boolean enabled) {
        state.setValue(enabled);
    }

    private static final boolean readStatusBarLyric(MutableState state) {
        return (Boolean) state.getValue();
    }

    private static final void writeStatusBarLyric(MutableState state, boolean enabled) {
        state.setValue(enabled);
    }

    /**
     * Read by both the summary text and the selector, so one write updates both.
     */
    private static final boolean readSplitLyricMode(MutableState state) {
        return (Boolean) state.getValue();
    }

    private static final void writeSplitLyricMode(MutableState state, boolean split) {
        state.setValue(split);
    }

    // Entry points used by the generated lambda classes.
    public static Unit styleSection(Function1 onSkinChange, boolean dark, ColumnScope columnScope, Composer composer, int changed) {
        return styleSectionBody(onSkinChange, dark, columnScope, composer, changed);
    }

    public static Unit saveWidthLimitEnabled(Context context, MutableState widthLimitOverride, boolean checked) {
        return saveWidthLimitEnabledBody(context, widthLimitOverride, checked);
    }

    public static Unit settingsContent(Function0 onBack, Function1 onSkinChange, boolean dark, Context context, MutableState superIslandEnabled, MutableState statusBarLyricEnabled, MutableState splitLyricMode, MutableState widthLimitOverride, Composer composer, int changed) {
        return settingsContentBody(onBack, onSkinChange, dark, context, superIslandEnabled, statusBarLyricEnabled, splitLyricMode, widthLimitOverride, composer, changed);
    }

    public static Unit saveSplitLyricMode(Context context, MutableState splitLyricMode, int it) {
        return saveSplitLyricModeBody(context, splitLyricMode, it);
    }

    public static Unit splitModeSelector(Context context, boolean dark, MutableState splitLyricMode, Composer composer, int changed) {
        return splitModeSelectorBody(context, dark, splitLyricMode, composer, changed);
    }

    public static Unit statusBarLyricToggle(Context context, boolean dark, MutableState statusBarLyricEnabled, Composer composer, int changed) {
        return statusBarLyricToggleBody(context, dark, statusBarLyricEnabled, composer, changed);
    }

    public static Unit saveSuperIslandEnabled(Context context, MutableState superIslandEnabled, boolean checked) {
        return saveSuperIslandEnabledBody(context, superIslandEnabled, checked);
    }

    public static Unit saveStatusBarLyricEnabled(Context context, MutableState statusBarLyricEnabled, boolean checked) {
        return saveStatusBarLyricEnabledBody(context, statusBarLyricEnabled, checked);
    }

    public static Unit onStyleSelected(Function1 onSkinChange, int it) {
        return onStyleSelectedBody(onSkinChange, it);
    }

    public static Unit reinvokeSettingsScreen(Function1 onSkinChange, Function0 onBack, int changed, Composer composer, int force) {
        return reinvokeSettingsScreenBody(onSkinChange, onBack, changed, composer, force);
    }

    public static Unit lyricsSettingsContent(Function1 onSkinChange, boolean dark, Context context, MutableState superIslandEnabled, MutableState statusBarLyricEnabled, MutableState splitLyricMode, MutableState widthLimitOverride, PaddingValues safePadding, Composer composer, int changed) {
        return lyricsSettingsContentBody(onSkinChange, dark, context, superIslandEnabled, statusBarLyricEnabled, splitLyricMode, widthLimitOverride, safePadding, composer, changed);
    }

    public static Unit backNavigationBar(Function0 onBack, Composer composer, int changed) {
        return backNavigationBarBody(onBack, composer, changed);
    }

    public static Unit splitModeSummary(MutableState splitLyricMode, Composer composer, int changed) {
        return splitModeSummaryBody(splitLyricMode, composer, changed);
    }

    /**
     * Takes superIslandEnabled first but passes it to the body after context and dark, so callers
     * must use this forwarder's parameter order.
     */
    public static Unit switchSection(MutableState superIslandEnabled, Context context, boolean dark, MutableState statusBarLyricEnabled, ColumnScope columnScope, Composer composer, int changed) {
        return switchSectionBody(context, dark, superIslandEnabled, statusBarLyricEnabled, columnScope, composer, changed);
    }

    public static Unit widthLimitSwitch(Context context, boolean dark, MutableState widthLimitOverride, Composer composer, int changed) {
        return widthLimitSwitchBody(context, dark, widthLimitOverride, composer, changed);
    }

    public static Unit splitModeSection(MutableState splitLyricMode, Context context, boolean dark, MutableState widthLimitOverride, ColumnScope columnScope, Composer composer, int changed) {
        return splitModeSectionBody(splitLyricMode, context, dark, widthLimitOverride, columnScope, composer, changed);
    }

    public static Unit backButton(Function0 onBack, Composer composer, int changed) {
        return backButtonBody(onBack, composer, changed);
    }

    public static Unit styleSelector(Function1 onSkinChange, boolean dark, Composer composer, int changed) {
        return styleSelectorBody(onSkinChange, dark, composer, changed);
    }

    public static Unit superIslandSwitch(Context context, boolean dark, MutableState superIslandEnabled, Composer composer, int changed) {
        return superIslandSwitchBody(context, dark, superIslandEnabled, composer, changed);
    }
}
