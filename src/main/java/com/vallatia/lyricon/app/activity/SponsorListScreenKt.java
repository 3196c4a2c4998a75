package com.vallatia.lyricon.app.activity;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.vallatia.lyricon.app.compose.effect.AppBackgroundKt;
import com.vallatia.lyricon.app.coui.CouiCardMaterialKt;
import com.vallatia.lyricon.app.coui.CouiSettingsShellKt;
import com.vallatia.lyricon.app.coui.CouiUiState;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.AndroidLocals;
import unnamed.AppColors;
import unnamed.Arrangements;
import unnamed.BackButtonLambda;
import unnamed.BackClickLambda;
import unnamed.BackgroundContentLambda;
import unnamed.BackgroundModifiers;
import unnamed.BackgroundScope;
import unnamed.BinaryFunction;
import unnamed.BoxMeasurePolicy;
import unnamed.CollectionSort;
import unnamed.ColorUtils;
import unnamed.ColorValue;
import unnamed.ColumnLayouts;
import unnamed.ColumnMeasurePolicy;
import unnamed.ColumnScope;
import unnamed.ComposableLambda;
import unnamed.ComposableLambdas;
import unnamed.ComposeEffects;
import unnamed.ComposeUtilsKt;
import unnamed.ComposedModifiers;
import unnamed.Composer;
import unnamed.ComposerEmpty;
import unnamed.ComposerHelpers;
import unnamed.ComposerImpl;
import unnamed.CompositionContext;
import unnamed.ContentPadding;
import unnamed.CornerRadii;
import unnamed.EmptyMarker;
import unnamed.FillModifier;
import unnamed.FontWeights;
import unnamed.HorizontalAlignment;
import unnamed.HorizontalArrangement;
import unnamed.IntPairRestartLambda;
import unnamed.Invokable;
import unnamed.LayoutHelpers;
import unnamed.LayoutNodeFactory;
import unnamed.ListUtils;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.NodeConstructor;
import unnamed.NodeSetter;
import unnamed.PaddingModifiers;
import unnamed.ProvidableLocal;
import unnamed.RecomposeScope;
import unnamed.ResultUtils;
import unnamed.RoundedShape;
import unnamed.RowLayouts;
import unnamed.RowMeasurePolicy;
import unnamed.RowScope;
import unnamed.ScaffoldLayout;
import unnamed.ScreenContentLambda;
import unnamed.ScreenRestartLambda;
import unnamed.ShellContentLambda;
import unnamed.SingleIntRestartLambda;
import unnamed.SizeModifiers;
import unnamed.SortKeyLambda;
import unnamed.SpacerLayout;
import unnamed.SponsorBodyLambda;
import unnamed.SponsorCardRestartLambda;
import unnamed.StaticLocal;
import unnamed.StatusBarEffectLambda;
import unnamed.StringQuery;
import unnamed.TextStyle;
import unnamed.ThemeLocals;
import unnamed.TierHeaderRestartLambda;
import unnamed.TopBarActionLambda;
import unnamed.Typography;
import unnamed.TypographyLocals;
import unnamed.UiConstants;
import unnamed.UiUtils;
import unnamed.UnaryFunction;
import unnamed.UnitValue;
import unnamed.VerticalAlignment;
import unnamed.VerticalArrangement;
import unnamed.WeightModifier;
import unnamed.WindowInsetsAccess;
import unnamed.WindowInsetsHolder;

/**
 * Composable pieces of the sponsor list screen. The private bodies take Compose changed-flag ints;
 * the public methods at the bottom only forward to them. Every node opened with startReusableNode
 * must be closed with end(true), and every replace group with end(false), in reverse order of
 * opening.
 */
public final class SponsorListScreenKt {

    /**
     * Entry point. The invokable is the back action; i carries the caller's changed flags for it
     * in bits 1-2 (2 = unchanged, 4 = changed) and a forced-run bit 0.
     */
    public static final void SponsorListScreen(Invokable invokable, Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1269225722);
        int i2;
        // When the caller says nothing about the parameter (bits 1-2 both zero), compare it here
        // and record 4 or 2, keeping the caller's other bits.
        if ((i & 6) == 0) {
            i2 = (composerImpl.changedInstance(invokable) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        // The body runs when bit 0 forces it or when the parameter is not marked unchanged. With
        // flags exactly 2 it skips to the group end.
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            Context context = (Context) composerImpl.consume(AndroidLocals.LOCAL_CONTEXT);
            ScreenContentLambda content = new ScreenContentLambda(22);
            content.first = context;
            content.second = invokable;
            // Orders the stores into the lambda's fields before any later store that publishes the
            // lambda, so a reader that gets the object also sees first and second set.
            VarHandle.storeStoreFence();
            SkinThemeKt.SkinTheme(ComposableLambdas.rememberLambda(2072120837, content, composerImpl), composerImpl, 6);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // endRestartGroup gives null when no restart scope is needed, and then there is nothing to
        // attach.
        RecomposeScope t = composerImpl.endRestartGroup();
        if (t != null) {
            // The restart block re-enters this method with the same back action and the original
            // flags.
            ScreenRestartLambda restart = new ScreenRestartLambda(5);
            restart.first = invokable;
            restart.second = i;
            VarHandle.storeStoreFence();
            t.updateBlock = restart;
        }
    }

    /**
     * Chooses light or dark chrome from the theme background, not from a system setting. For
     * example, a background luminance of 0.2 is below 0.5, so isDark is true; a luminance of
     * exactly 0.5 counts as light.
     */
    private static final UnitValue SponsorListScreen$lambda$0(Context context, Invokable invokable, Composer composer, int i) {
        boolean isDark = false;
        boolean z1 = (i & 3) != 2;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i1, z1)) {
            if (ColorUtils.luminance(((AppColors) composerImpl.consume(ThemeLocals.COLORS)).backgroundColor()) < 0.5F) {
                isDark = true;
            }
            // Uses the non-short-circuit | so both changed() calls run on every pass. || would
            // skip the second check once the first is true, and the slots read later would then be
            // out of step.
            boolean changed = composerImpl.changedInstance(context) | composerImpl.changed(isDark);
            Object effect = composerImpl.rememberedValue();
            // A new status bar effect is built only when the context or the darkness changes.
            // Otherwise the remembered instance is reused.
            if (changed || effect == ComposerEmpty.EMPTY) {
                StatusBarEffectLambda statusBarEffect = new StatusBarEffectLambda(6);
                effect = statusBarEffect;
                statusBarEffect.first = context;
                statusBarEffect.second = isDark;
                VarHandle.storeStoreFence();
                composerImpl.updateRememberedValue(effect);
            }
            // The side effect runs after the composition is applied, so the window is never
            // touched during composition itself.
            ComposeEffects.sideEffect((Invokable) effect, composer);
            Boolean dark = isDark;
            BackgroundContentLambda content = new BackgroundContentLambda(1);
            content.first = isDark;
            content.second = invokable;
            VarHandle.storeStoreFence();
            // The dark flag is passed as a boxed Boolean to AppBackground, and the background
            // content gets the same value.
            AppBackgroundKt.AppBackground(null, dark, ComposableLambdas.rememberLambda(1753727120, content, composer), composer, 384, 1);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    // Light status bar icons only on a light background
    private static final UnitValue SponsorListScreen$lambda$0$0$0(Context context, boolean isDark) {
        // Requires the context to be an Activity. Any other context fails the cast with a
        // ClassCastException.
        Window window = ((Activity) context).getWindow();
        ResultUtils.insetsController(window, window.getDecorView()).setLightBars(!isDark);
        return UnitValue.INSTANCE;
    }

    private static final UnitValue SponsorListScreen$lambda$0$1(boolean isDark, Invokable invokable, BackgroundScope scope, Composer composer, int i) {
        // For lambdas with a scope parameter, mask 0x11 checks the forced bit 0 and the
        // "unchanged" bit 4. The body skips only when the result is exactly 16.
        boolean z = (i & 0x11) != 16;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i1, z)) {
            FillModifier fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
            BackgroundContentLambda content = new BackgroundContentLambda(2);
            content.first = isDark;
            content.second = invokable;
            VarHandle.storeStoreFence();
            ScaffoldLayout.scaffold(fillMaxSize, null, null, null, 0, null, 0, null, null, 0L, null,
                    ComposableLambdas.rememberLambda(2069969736, content, composer), composer, 805306374);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Builds the back button and body lambdas before branching, so both layouts show the same
     * content. The integer 6 is the flags value each of them gets when invoked by hand below.
     */
    private static final UnitValue SponsorListScreen$lambda$0$1$0(boolean isDark, Invokable invokable, ContentPadding padding, Composer composer, int i) {
        Integer integer = 6;
        boolean z = (i & 0x11) != 16;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i1, z)) {
            BackButtonLambda backButtonContent = new BackButtonLambda(2);
            backButtonContent.first = isDark;
            backButtonContent.second = invokable;
            VarHandle.storeStoreFence();
            ComposableLambda backButton = ComposableLambdas.rememberLambda(-485686312, backButtonContent, composer);
            SponsorBodyLambda bodyContent = new SponsorBodyLambda(2);
            bodyContent.first = isDark;
            VarHandle.storeStoreFence();
            ComposableLambda body = ComposableLambdas.rememberLambda(-180288749, bodyContent, composer);
            // Picks the layout at composition time. Each branch sits in its own replace group with
            // a distinct key, so switching branches replaces content instead of reusing the other
            // branch's slots.
            if ((Boolean) CouiUiState.INSTANCE.getEnabled().getValue()) {
                composerImpl.startReplaceGroup(-667544594);
                TopBarActionLambda actionContent = new TopBarActionLambda(1);
                actionContent.first = invokable;
                VarHandle.storeStoreFence();
                ComposableLambda topBarAction = ComposableLambdas.rememberLambda(1787013883, actionContent, composer);
                ShellContentLambda shellContent = new ShellContentLambda(7);
                shellContent.first = body;
                VarHandle.storeStoreFence();
                // In this branch the shell shows the title, and the same title string is not drawn
                // again by the body (see the disabled-branch check in the body).
                CouiSettingsShellKt.CouiSettingsShell("\u8d5e\u52a9\u9e23\u8c22", null, topBarAction, null, false, false,
                        ComposableLambdas.rememberLambda(1354189455, shellContent, composer), composer, 1573254, 58);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-667286922);
                FillModifier fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
                VerticalArrangement top = Arrangements.TOP;
                HorizontalAlignment start = UiConstants.START;
                ColumnMeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(top, start, composer, 0);
                // Reads the compound key hash and local map before startReusableNode, so they
                // describe this call site. They are then written into the node together with the
                // measure policy and modifier.
                int hashCode = Long.hashCode(composerImpl.compoundKeyHash);
                CompositionContext compositionContextL = composerImpl.currentCompositionLocalMap();
                Modifier elementG = ComposedModifiers.materialize(composer, fillMaxSize);
                composerImpl.startReusableNode();
                boolean inserting = composerImpl.inserting;
                NodeConstructor constructor = LayoutNodeFactory.CONSTRUCTOR;
                // Creates the layout node only on first insertion; on recomposition the existing
                // node is reused and only its properties are set again.
                if (inserting) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                NodeSetter setMeasurePolicy = UiConstants.SET_MEASURE_POLICY;
                UiUtils.set(composer, setMeasurePolicy, columnPolicy);
                NodeSetter setLocals = UiConstants.SET_LOCALS;
                UiUtils.set(composer, setLocals, compositionContextL);
                Integer keyHash = hashCode;
                NodeSetter setKeyHash = UiConstants.SET_KEY_HASH;
                UiUtils.set(composer, setKeyHash, keyHash);
                // The key hash is committed right after it is set, before the modifier, as in
                // every node block in this file.
                UiUtils.commitKeyHash(composer);
                NodeSetter setModifier = UiConstants.SET_MODIFIER;
                UiUtils.set(composer, setModifier, elementG);
                Modifier fillWidth = SizeModifiers.fillMaxWidth(ModifierCompanion.INSTANCE, 1.0F);
                WeakHashMap viewMap = WindowInsetsHolder.VIEW_MAP;
                // The top bar pads by the status bar insets first, so the back button sits below
                // the status bar, then adds 12 of padding.
                Modifier topBarModifier = PaddingModifiers.padding(
                        PaddingModifiers.windowInsetsPadding(fillWidth, WindowInsetsAccess.current(composer).statusBars), 12.0F, 12.0F);
                VerticalAlignment centerVertically = UiConstants.CENTER_VERTICALLY;
                RowMeasurePolicy rowMeasurePolicyA = RowLayouts.rowMeasurePolicy(Arrangements.START, centerVertically, composer, 48);
                int hashCode1 = Long.hashCode(composerImpl.compoundKeyHash);
                CompositionContext compositionContextL2 = composerImpl.currentCompositionLocalMap();
                Modifier elementG2 = ComposedModifiers.materialize(composer, topBarModifier);
                composerImpl.startReusableNode();
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                UiUtils.set(composer, setMeasurePolicy, rowMeasurePolicyA);
                UiUtils.set(composer, setLocals, compositionContextL2);
                ComposerHelpers.setKeyHashFor(hashCode1, composer, setKeyHash, composer);
                UiUtils.set(composer, setModifier, elementG2);
                // The back button is drawn inside the top bar row; end(true) below closes that row
                // node.
                backButton.invoke(composer, integer);
                composerImpl.end(true);
                // Only the body column scrolls; the top bar row above stays fixed.
                Modifier scrollModifier = BackgroundModifiers.verticalScroll(fillMaxSize, BackgroundModifiers.rememberScrollState(composer), false, 14);
                ColumnMeasurePolicy columnPolicy2 = ColumnLayouts.columnMeasurePolicy(top, start, composer, 0);
                int hashCode2 = Long.hashCode(composerImpl.compoundKeyHash);
                CompositionContext compositionContextL3 = composerImpl.currentCompositionLocalMap();
                Modifier elementG3 = ComposedModifiers.materialize(composer, scrollModifier);
                composerImpl.startReusableNode();
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                UiUtils.set(composer, setMeasurePolicy, columnPolicy2);
                UiUtils.set(composer, setLocals, compositionContextL3);
                ComposerHelpers.setKeyHashFor(hashCode2, composer, setKeyHash, composer);
                UiUtils.set(composer, setModifier, elementG3);
                body.invoke(composer, integer);
                // Closes, in order, the scroll column node, the outer column node and the replace
                // group.
                composerImpl.end(true);
                composerImpl.end(true);
                composerImpl.end(false);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Back button for the non-shell layout; z selects the dark-theme colors. Background alpha is
     * 0.8 in dark and 0.68 in light; border alpha is 0.14 in dark and 0.8 in light.
     */
    private static final UnitValue SponsorListScreen$lambda$0$1$0$0(boolean z, Invokable invokable, Composer composer, int i) {
        boolean z1 = (i & 3) != 2;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i1, z1)) {
            long backgroundColor = z ? ColorValue.copyAlpha(-63015055792275456L, 0.8F) : ColorValue.copyAlpha(-4294967296L, 0.68F);
            RoundedShape shape = CornerRadii.rounded(14.0F);
            Modifier bordered = ColorUtils.border(BackgroundModifiers.background(ModifierCompanion.INSTANCE, backgroundColor, shape),
                    z ? ColorValue.copyAlpha(-4294967296L, 0.14F) : ColorValue.copyAlpha(-4294967296L, 0.8F), CornerRadii.rounded(14.0F));
            // The click handler is rebuilt only when the back action changes. Otherwise the same
            // remembered instance keeps the clickable modifier unchanged between passes.
            boolean changed = composerImpl.changed(invokable);
            Object onClick = composerImpl.rememberedValue();
            if (changed || onClick == ComposerEmpty.EMPTY) {
                BackClickLambda click = new BackClickLambda(2);
                onClick = click;
                click.first = invokable;
                VarHandle.storeStoreFence();
                composerImpl.updateRememberedValue(onClick);
            }
            // Padding comes after clickable in the chain, so the padded area is inside the touch
            // target.
            Modifier clickable = PaddingModifiers.padding(
                    BackgroundModifiers.clickable(bordered, false, null, null, (Invokable) onClick, 15), 14.0F, 9.0F);
            BoxMeasurePolicy boxMeasurePolicyD = LayoutHelpers.boxMeasurePolicy(UiConstants.CENTER, false);
            int hashCode = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL = composerImpl.currentCompositionLocalMap();
            Modifier elementG = ComposedModifiers.materialize(composer, clickable);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(LayoutNodeFactory.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composer, UiConstants.SET_MEASURE_POLICY, boxMeasurePolicyD);
            UiUtils.set(composer, UiConstants.SET_LOCALS, compositionContextL);
            Integer keyHash = hashCode;
            UiUtils.set(composer, UiConstants.SET_KEY_HASH, keyHash);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, UiConstants.SET_MODIFIER, elementG);
            // 13 sp, plain weight, theme text color.
            long jX = ResultUtils.intSp(13);
            FontWeights plain = FontWeights.PLAIN;
            ResultUtils.text("\u2190 \u8fd4\u56de", null, ((AppColors) composerImpl.consume(ThemeLocals.COLORS)).textColor(), jX, plain,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262058);
            composerImpl.end(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue SponsorListScreen$lambda$0$1$0$0$0$0(Invokable invokable) {
        invokable.invoke();
        return UnitValue.INSTANCE;
    }

    /**
     * Body content shared by both layouts. z is the dark flag, passed on to tier headers and
     * cards.
     */
    private static final UnitValue SponsorListScreen$lambda$0$1$0$1(boolean z, Composer composer, int i) {
        boolean z1 = (i & 3) != 2;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i1, z1)) {
            ModifierCompanion aVar = ModifierCompanion.INSTANCE;
            // The intro column has 24 horizontal and 16 vertical padding; the sponsor cards below
            // carry their own padding.
            Modifier padded = PaddingModifiers.padding(aVar, 24.0F, 16.0F);
            ColumnMeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, UiConstants.START, composer, 0);
            int hashCode = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL = composerImpl.currentCompositionLocalMap();
            Modifier elementG = ComposedModifiers.materialize(composer, padded);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(LayoutNodeFactory.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composer, UiConstants.SET_MEASURE_POLICY, columnPolicy);
            UiUtils.set(composer, UiConstants.SET_LOCALS, compositionContextL);
            Integer keyHash = hashCode;
            UiUtils.set(composer, UiConstants.SET_KEY_HASH, keyHash);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, UiConstants.SET_MODIFIER, elementG);
            // Draws the headline title only when the shell is off, because the shell already shows
            // the same title string.
            if (!(Boolean) CouiUiState.INSTANCE.getEnabled().getValue()) {
                composerImpl.startReplaceGroup(1050257788);
                TextStyle style = (TextStyle) ((Typography) composerImpl.consume(TypographyLocals.LOCAL_TYPOGRAPHY)).headline.getValue();
                ResultUtils.text("\u8d5e\u52a9\u9e23\u8c22", null, ((AppColors) composerImpl.consume(ThemeLocals.COLORS)).textColor(), 0L, null,
                        0L, null, 0L, 0, false, 0, 0, style, composer, 6, 0, 131066);
                SpacerLayout.spacer(composer, SizeModifiers.height(aVar, 4.0F));
                composerImpl.end(false);
            } else {
                // The empty replace group keeps the group structure the same size whichever branch
                // runs.
                composerImpl.startReplaceGroup(1050604709);
                composerImpl.end(false);
            }
            long jX = ResultUtils.intSp(13);
            FontWeights plain = FontWeights.PLAIN;
            // Intro line at 85% of the text color alpha.
            ResultUtils.text("\u8c22\u8c22\u8fd9\u4e9b\u670b\u53cb\uff0c\u8ba9\u8bcd\u5c9b\u80fd\u4e00\u76f4\u505a\u4e0b\u53bb\u3002",
                    null, ColorValue.copyAlpha(((AppColors) composerImpl.consume(ThemeLocals.COLORS)).textColor(), 0.85F), jX, plain,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262058);
            // Closes the intro column; the list below is outside its padding.
            composerImpl.end(true);
            List<Sponsor> sponsors = SponsorBook.INSTANCE.getList();
            // The sort-key lambdas hold no state, so they are remembered once with no change key
            // and reused on every pass.
            Object tierKey = composerImpl.rememberedValue();
            EmptyMarker empty = ComposerEmpty.EMPTY;
            if (tierKey == empty) {
                tierKey = new SortKeyLambda(25);
                composerImpl.updateRememberedValue(tierKey);
            }
            UnaryFunction byTier = (UnaryFunction) tierKey;
            Object nameKey = composerImpl.rememberedValue();
            if (nameKey == empty) {
                nameKey = new SortKeyLambda(26);
                composerImpl.updateRememberedValue(nameKey);
            }
            // Sorted by tier, then by name
            List sorted = CollectionSort.sortedWith(sponsors, ListUtils.compareBy(byTier, (UnaryFunction) nameKey));
            // An empty list shows the placeholder, but the divider and note below are still drawn.
            if (sorted.isEmpty()) {
                composerImpl.startReplaceGroup(2023092968);
                EmptySponsors(composer, 0);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(2023197221);
                SpacerLayout.spacer(composer, SizeModifiers.height(aVar, 4.0F));
                // The count is the size of the whole sorted list, including sponsors whose tier is
                // not 1, 2 or 3.
                SponsorCountLine(sorted.size(), composer, 0);
                SpacerLayout.spacer(composer, SizeModifiers.height(aVar, 6.0F));
                composerImpl.startReplaceGroup(-1458744255);
                // Only tiers 1, 2 and 3 get sections, in that order. A sponsor with any other tier
                // value is counted above but gets no card. For example, with five sponsors where
                // one has tier 4, the count shows 5 and four cards are drawn.
                Iterator tiers = ListUtils.listOf(new Integer[]{1, 2, 3}).iterator();
                while (tiers.hasNext()) {
                    int tier = ((Number) tiers.next()).intValue();
                    // Filtering the already-sorted list keeps each tier's sponsors in name order.
                    ArrayList inTier = new ArrayList<>();
                    Iterator iterator = sorted.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (((Sponsor) next).getTier() == tier) {
                            inTier.add(next);
                        }
                    }
                    // Each tier gets either a content group or an empty group with a different
                    // key, so every loop iteration opens exactly one replace group.
                    if (!inTier.isEmpty()) {
                        composerImpl.startReplaceGroup(-1984098538);
                        // The header shows the tier's name and the number of sponsors in that tier
                        // only.
                        SponsorTierHeader(SponsorBook.INSTANCE.tierName(tier), inTier.size(), z, composer, 0);
                        composerImpl.startReplaceGroup(-1449471595);
                        int size = inTier.size();
                        int index = 0;
                        while (index < size) {
                            Object sponsor = inTier.get(index);
                            index++;
                            // Cards have no per-item key; they are matched by their position
                            // inside the tier group.
                            SponsorCard((Sponsor) sponsor, z, composer, 0);
                        }
                        composerImpl.end(false);
                        // 14 of space after each non-empty tier.
                        SpacerLayout.spacer(composer, SizeModifiers.height(aVar, 14.0F));
                        composerImpl.end(false);
                        continue;
                    }
                    composerImpl.startReplaceGroup(-1983792940);
                    composerImpl.end(false);
                }
                // Closes the loop group, then the non-empty branch group.
                composerImpl.end(false);
                composerImpl.end(false);
            }
            // Divider at 8% alpha with 24 horizontal padding, then the note at 62% alpha and 12.5
            // sp.
            SpacerLayout.spacer(composer, SizeModifiers.height(aVar, 18.0F));
            StaticLocal colors = ThemeLocals.COLORS;
            long dividerColor = ColorValue.copyAlpha(((AppColors) composerImpl.consume(colors)).textColor(), 0.08F);
            ComposedModifiers.divider(PaddingModifiers.paddingWithDefaults(aVar, 24.0F, 0.0F, 2), dividerColor, 0.0F, composer, 6, 12);
            SpacerLayout.spacer(composer, SizeModifiers.height(aVar, 12.0F));
            long jW = ResultUtils.doubleSp(12.5);
            FontWeights plain2 = FontWeights.PLAIN;
            long noteColor = ColorValue.copyAlpha(((AppColors) composerImpl.consume(colors)).textColor(), 0.62F);
            ResultUtils.text("\u540d\u5355\u4e3a\u624b\u52a8\u7ef4\u62a4\u3002\u60f3\u533f\u540d\u3001\u60f3\u64a4\u540d\u3001\u6539\u79f0\u547c\u6216\u5220\u6389\u91d1\u989d\uff0c\u968f\u65f6\u8054\u7cfb\u4f5c\u8005\u5373\u53ef\uff0c\u4e0d\u5fc5\u7b49\u4e0b\u4e00\u7248\u3002\u8d5e\u52a9\u662f\u5fc3\u610f\uff0c\u4e0d\u662f\u4e49\u52a1\uff0c\u8bcd\u5c9b\u5bf9\u6240\u6709\u4eba\u4e00\u6837\u5f00\u653e\u5168\u90e8\u529f\u80fd\u3002",
                    PaddingModifiers.paddingWithDefaults(aVar, 24.0F, 0.0F, 2), noteColor, jW, plain2, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 1597488, 0, 262056);
            SpacerLayout.spacer(composer, SizeModifiers.height(aVar, 32.0F));
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Primary sort key: the tier number, in ascending order.
     */
    private static final Comparable SponsorListScreen$lambda$0$1$0$1$1$0(Sponsor sponsor) {
        return sponsor.getTier();
    }

    /**
     * Secondary sort key: the name, compared by String natural order (UTF-16 code units), which is
     * not locale-aware.
     */
    private static final Comparable SponsorListScreen$lambda$0$1$0$1$2$0(Sponsor sponsor) {
        return sponsor.getName();
    }

    /**
     * Back button for the shell's top bar; its click handler is remembered the same way as in the
     * non-shell button.
     */
    private static final UnitValue SponsorListScreen$lambda$0$1$0$2(Invokable invokable, RowScope scope, Composer composer, int i) {
        boolean z = (i & 0x11) != 16;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i1, z)) {
            boolean changed = composerImpl.changed(invokable);
            Object onClick = composerImpl.rememberedValue();
            if (changed || onClick == ComposerEmpty.EMPTY) {
                BackClickLambda click = new BackClickLambda(1);
                onClick = click;
                click.first = invokable;
                VarHandle.storeStoreFence();
                composerImpl.updateRememberedValue(onClick);
            }
            CouiSettingsShellKt.CouiTopBarTextButton("\u2190 \u8fd4\u56de", (Invokable) onClick, composer, 6);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue SponsorListScreen$lambda$0$1$0$2$0$0(Invokable invokable) {
        invokable.invoke();
        return UnitValue.INSTANCE;
    }

    /**
     * Places the body inside the shell's column scope; 6 is the flags value passed to the body.
     */
    private static final UnitValue SponsorListScreen$lambda$0$1$0$3(BinaryFunction content, ColumnScope scope, Composer composer, int i) {
        boolean z = (i & 0x11) != 16;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(i1, z)) {
            content.invoke(composer, 6);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Setting bit 0 forces the body to run when the scope restarts, whatever the recorded change
     * state.
     */
    private static final UnitValue SponsorListScreen$lambda$1(Invokable invokable, int i, Composer composer, int i1) {
        SponsorListScreen(invokable, composer, UiUtils.updateChangedFlags(i | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * One sponsor row. Flags: bits 1-2 are for the sponsor and bits 4-5 for z (16 = unchanged, 32
     * = changed).
     */
    private static final void SponsorCard(Sponsor sponsor, boolean z, Composer composer, int i) {
        int i2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(851857538);
        if ((i & 6) == 0) {
            if (composerImpl.changed(sponsor)) {
                i2 = 4;
            } else {
                i2 = 2;
            }
            i2 |= i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            if (composerImpl.changed(z)) {
                i2 |= 32;
            } else {
                i2 |= 16;
            }
        }
        // Mask 19 covers bits 0, 1 and 4. The value 18 means both parameters are marked unchanged
        // and nothing forces a run, so only then is the card skipped.
        if (!composerImpl.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            composerImpl.skipToGroupEnd();
        } else {
            // The skin accent is read once and reused for the card tint, the tier chip and the
            // amount.
            final long accentOfSponsor = accentOfSponsor(composerImpl, 0);
            final long jC = avatarTint(sponsor.getName(), composerImpl, 0);
            // The card fill is 55% alpha in both themes; the border alpha is 0.1 in dark and 0.75
            // in light.
            long cVar = z ? ColorValue.copyAlpha(-63015055792275456L, 0.55F) : ColorValue.copyAlpha(-4294967296L, 0.55F);
            long cVar2 = ColorValue.copyAlpha(-4294967296L, z ? 0.1F : 0.75F);
            ModifierCompanion aVar = ModifierCompanion.INSTANCE;
            Modifier modifierL = PaddingModifiers.padding(SizeModifiers.fillMaxWidth(aVar, 1.0F), 24.0F, 4.0F);
            boolean zBooleanValue = ((Boolean) CouiUiState.INSTANCE.getEnabled().getValue()).booleanValue();
            // The shell style uses an 18-radius card with the accent; the plain style uses a
            // 14-radius background. Each border uses the same radius as its shape, so it follows
            // the corners.
            Modifier elementQ = zBooleanValue ? ColorUtils.border(CouiCardMaterialKt.couiCard_0OMc1Vw(aVar, z, 18.0F, ColorValue.box(z ? -3736256896206635008L : -6269010685594697728L), ColorValue.box(accentOfSponsor)), cVar2, CornerRadii.rounded(18.0F)) : ColorUtils.border(BackgroundModifiers.background(aVar, cVar, CornerRadii.rounded(14.0F)), cVar2, CornerRadii.rounded(14.0F));
            // Padding after the border gives 14 by 12 of inner spacing inside the card outline.
            Modifier cardModifier = PaddingModifiers.padding(modifierL.then(elementQ), 14.0F, 12.0F);
            VerticalAlignment top = UiConstants.TOP;
            HorizontalArrangement start = Arrangements.START;
            RowMeasurePolicy rowMeasurePolicyA = RowLayouts.rowMeasurePolicy(start, top, composerImpl, 48);
            int i3 = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL = composerImpl.currentCompositionLocalMap();
            Modifier elementG = ComposedModifiers.materialize(composerImpl, cardModifier);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.inserting;
            NodeConstructor constructor = LayoutNodeFactory.CONSTRUCTOR;
            if (inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeSetter setMeasurePolicy = UiConstants.SET_MEASURE_POLICY;
            UiUtils.set(composerImpl, setMeasurePolicy, rowMeasurePolicyA);
            NodeSetter setLocals = UiConstants.SET_LOCALS;
            UiUtils.set(composerImpl, setLocals, compositionContextL);
            Integer keyHash = i3;
            NodeSetter setKeyHash = UiConstants.SET_KEY_HASH;
            UiUtils.set(composerImpl, setKeyHash, keyHash);
            UiUtils.commitKeyHash(composerImpl);
            NodeSetter setModifier = UiConstants.SET_MODIFIER;
            UiUtils.set(composerImpl, setModifier, elementG);
            // Round avatar showing the first character of the name
            Modifier elementF = BackgroundModifiers.background(SizeModifiers.size(aVar, 40.0F), jC, CornerRadii.CIRCLE);
            BoxMeasurePolicy boxMeasurePolicyD = LayoutHelpers.boxMeasurePolicy(UiConstants.CENTER, false);
            int iHashCode = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL2 = composerImpl.currentCompositionLocalMap();
            Modifier elementG2 = ComposedModifiers.materialize(composerImpl, elementF);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, boxMeasurePolicyD);
            UiUtils.set(composerImpl, setLocals, compositionContextL2);
            ComposerHelpers.setKeyHash(iHashCode, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG2);
            String strX0 = StringQuery.take(1, sponsor.getName());
            long jX = ResultUtils.intSp(16);
            FontWeights yiFont = FontWeights.EMPHASIZED;
            // The avatar letter uses a fixed color, not the theme text color, since it sits on the
            // tinted circle.
            ResultUtils.text(strX0, null, -4294967296L, jX, yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597824, 0, 262058);
            composerImpl.end(true);
            SpacerLayout.spacer(composerImpl, SizeModifiers.width(aVar, 12.0F));
            // Weight 1 with fill makes the text column take the remaining width, which pushes the
            // amount to the row's end.
            WeightModifier weight = new WeightModifier(1.0F, true);
            ColumnMeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, UiConstants.START, composerImpl, 0);
            int i4 = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL3 = composerImpl.currentCompositionLocalMap();
            Modifier elementG3 = ComposedModifiers.materialize(composerImpl, weight);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, columnPolicy);
            UiUtils.set(composerImpl, setLocals, compositionContextL3);
            ComposerHelpers.setKeyHash(i4, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG3);
            RowMeasurePolicy rowMeasurePolicyA2 = RowLayouts.rowMeasurePolicy(start, UiConstants.CENTER_VERTICALLY, composerImpl, 48);
            int i5 = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL4 = composerImpl.currentCompositionLocalMap();
            Modifier elementG4 = ComposedModifiers.materialize(composerImpl, aVar);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, rowMeasurePolicyA2);
            UiUtils.set(composerImpl, setLocals, compositionContextL4);
            ComposerHelpers.setKeyHash(i5, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG4);
            String name2 = sponsor.getName();
            long jW = ResultUtils.doubleSp(14.5);
            StaticLocal tVar = ThemeLocals.COLORS;
            ResultUtils.text(name2, null, ((AppColors) composerImpl.consume(tVar)).textColor(), jW, yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
            SpacerLayout.spacer(composerImpl, SizeModifiers.width(aVar, 8.0F));
            // The tier chip uses the accent at 12% alpha behind accent-colored 10.5 sp text.
            Modifier elementI = PaddingModifiers.padding(BackgroundModifiers.background(aVar, ColorValue.copyAlpha(accentOfSponsor, 0.12F), CornerRadii.rounded(6.0F)), 6.0F, 2.0F);
            BoxMeasurePolicy boxMeasurePolicyD2 = LayoutHelpers.boxMeasurePolicy(UiConstants.TOP_START, false);
            int i6 = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL5 = composerImpl.currentCompositionLocalMap();
            Modifier elementG5 = ComposedModifiers.materialize(composerImpl, elementI);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, boxMeasurePolicyD2);
            UiUtils.set(composerImpl, setLocals, compositionContextL5);
            ComposerHelpers.setKeyHash(i6, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG5);
            ResultUtils.text(SponsorBook.INSTANCE.tierName(sponsor.getTier()), null, accentOfSponsor, ResultUtils.doubleSp(10.5), yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
            // Closes the chip box, then the name row.
            composerImpl.end(true);
            composerImpl.end(true);
            // The quoted message line appears only for a non-empty message; otherwise an empty
            // group with another key keeps the structure balanced.
            if (sponsor.getMessage().length() > 0) {
                composerImpl.startReplaceGroup(654148449);
                SpacerLayout.spacer(composerImpl, SizeModifiers.height(aVar, 4.0F));
                String strG = ComposerHelpers.concat("“", sponsor.getMessage(), "”");
                long jW2 = ResultUtils.doubleSp(12.5);
                FontWeights plain = FontWeights.PLAIN;
                ResultUtils.text(strG, null, ColorValue.copyAlpha(((AppColors) composerImpl.consume(tVar)).textColor(), 0.72F), jW2, plain, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(654449242);
                composerImpl.end(false);
            }
            // Closes the weighted text column.
            composerImpl.end(true);
            // The amount is drawn after the weighted column only when it is non-empty.
            if (sponsor.getAmount().length() > 0) {
                composerImpl.startReplaceGroup(2057540799);
                SpacerLayout.spacer(composerImpl, SizeModifiers.width(aVar, 10.0F));
                ResultUtils.text(sponsor.getAmount(), null, accentOfSponsor, ResultUtils.doubleSp(12.5), yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(2057760868);
                composerImpl.end(false);
            }
            // Closes the card row.
            composerImpl.end(true);
        }
        RecomposeScope recomposeScopeT = composerImpl.endRestartGroup();
        if (recomposeScopeT != null) {
            // The restart block keeps the sponsor, the dark flag and the original flags so the
            // card can be recomposed alone.
            SponsorCardRestartLambda restart = new SponsorCardRestartLambda(2);
            restart.third = sponsor;
            restart.first = z;
            restart.second = i;
            VarHandle.storeStoreFence();
            recomposeScopeT.updateBlock = restart;
        }
    }

    private static final UnitValue SponsorCard$lambda$1(Sponsor sponsor, boolean z, int i, Composer composer, int i1) {
        SponsorCard(sponsor, z, composer, UiUtils.updateChangedFlags(i | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Header for one tier: the name in str and the count in i. Only str (bits 1-2) and i (bits
     * 4-5) are compared; z is not.
     */
    private static final void SponsorTierHeader(String str, int i, boolean z, Composer composer, int i2) {
        int i3;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1945089615);
        if ((i2 & 6) == 0) {
            if (composerImpl.changed(str)) {
                i3 = 4;
            } else {
                i3 = 2;
            }
            i3 |= i2;
        } else {
            i3 = i2;
        }
        if ((i2 & 48) == 0) {
            if (composerImpl.changed(i)) {
                i3 |= 32;
            } else {
                i3 |= 16;
            }
        }
        // Same skip rule as the card: 18 under mask 19 means both parameters are unchanged and
        // nothing forces a run.
        if (composerImpl.shouldExecute(i3 & 1, (i3 & 19) != 18)) {
            ModifierCompanion aVar = ModifierCompanion.INSTANCE;
            Modifier modifierH = PaddingModifiers.paddingEach(SizeModifiers.fillMaxWidth(aVar, 1.0F), 24.0F, 12.0F, 24.0F, 4.0F);
            RowMeasurePolicy rowMeasurePolicyA = RowLayouts.rowMeasurePolicy(Arrangements.START, UiConstants.CENTER_VERTICALLY, composerImpl, 48);
            int i4 = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL = composerImpl.currentCompositionLocalMap();
            Modifier elementG = ComposedModifiers.materialize(composerImpl, modifierH);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(LayoutNodeFactory.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, UiConstants.SET_MEASURE_POLICY, rowMeasurePolicyA);
            UiUtils.set(composerImpl, UiConstants.SET_LOCALS, compositionContextL);
            Integer keyHash = i4;
            UiUtils.set(composerImpl, UiConstants.SET_KEY_HASH, keyHash);
            UiUtils.commitKeyHash(composerImpl);
            UiUtils.set(composerImpl, UiConstants.SET_MODIFIER, elementG);
            long jX = ResultUtils.intSp(13);
            FontWeights yiFont = FontWeights.EMPHASIZED;
            StaticLocal tVar = ThemeLocals.COLORS;
            // i3 & 0xe passes the name's change bits through, so the text call can skip when the
            // name is the same.
            ResultUtils.text(str, null, ColorValue.copyAlpha(((AppColors) composerImpl.consume(tVar)).textColor(), 0.9F), jX, yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, i3 & 0xe | 0x186000, 0, 262058);
            SpacerLayout.spacer(composerImpl, SizeModifiers.width(aVar, 6.0F));
            ResultUtils.text(String.valueOf(i), null, ColorValue.copyAlpha(((AppColors) composerImpl.consume(tVar)).textColor(), 0.55F), ResultUtils.intSp(12), FontWeights.PLAIN, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
            composerImpl.end(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeT = composerImpl.endRestartGroup();
        if (recomposeScopeT != null) {
            TierHeaderRestartLambda restart = new TierHeaderRestartLambda(1);
            restart.first = str;
            restart.second = i;
            restart.third = z;
            restart.fourth = i2;
            VarHandle.storeStoreFence();
            recomposeScopeT.updateBlock = restart;
        }
    }

    private static final UnitValue SponsorTierHeader$lambda$1(String s, int i, boolean z, int i1, Composer composer, int i2) {
        SponsorTierHeader(s, i, z, composer, UiUtils.updateChangedFlags(i1 | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Pill showing the total sponsor count; i4 is kept for the restart block.
     */
    private static final void SponsorCountLine(int i, Composer composer, int i2) {
        int i3;
        final int i4 = i;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1582309774);
        if ((i2 & 6) == 0) {
            if (composerImpl.changed(i)) {
                i3 = 4;
            } else {
                i3 = 2;
            }
            i3 |= i2;
        } else {
            i3 = i2;
        }
        // Skips only when the count is marked unchanged (flags value 2 under mask 3).
        if (composerImpl.shouldExecute(i3 & 1, (i3 & 3) != 2)) {
            long accentOfSponsor = accentOfSponsor(composerImpl, 0);
            ModifierCompanion aVar = ModifierCompanion.INSTANCE;
            Modifier modifierI = PaddingModifiers.paddingWithDefaults(SizeModifiers.fillMaxWidth(aVar, 1.0F), 24.0F, 0.0F, 2);
            RowMeasurePolicy rowMeasurePolicyA = RowLayouts.rowMeasurePolicy(Arrangements.START, UiConstants.CENTER_VERTICALLY, composerImpl, 48);
            int i5 = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL = composerImpl.currentCompositionLocalMap();
            Modifier elementG = ComposedModifiers.materialize(composerImpl, modifierI);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.inserting;
            NodeConstructor constructor = LayoutNodeFactory.CONSTRUCTOR;
            if (inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeSetter setMeasurePolicy = UiConstants.SET_MEASURE_POLICY;
            UiUtils.set(composerImpl, setMeasurePolicy, rowMeasurePolicyA);
            NodeSetter setLocals = UiConstants.SET_LOCALS;
            UiUtils.set(composerImpl, setLocals, compositionContextL);
            Integer keyHash = i5;
            NodeSetter setKeyHash = UiConstants.SET_KEY_HASH;
            UiUtils.set(composerImpl, setKeyHash, keyHash);
            UiUtils.commitKeyHash(composerImpl);
            NodeSetter setModifier = UiConstants.SET_MODIFIER;
            UiUtils.set(composerImpl, setModifier, elementG);
            // The pill uses the accent at 14% alpha with an 8 radius, and 9 by 3 of padding around
            // the text.
            Modifier elementH = PaddingModifiers.padding(BackgroundModifiers.background(aVar, ColorValue.copyAlpha(accentOfSponsor, 0.14F), CornerRadii.rounded(8.0F)), 9.0F, 3.0F);
            BoxMeasurePolicy boxMeasurePolicyD = LayoutHelpers.boxMeasurePolicy(UiConstants.TOP_START, false);
            int iHashCode = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL2 = composerImpl.currentCompositionLocalMap();
            Modifier elementG2 = ComposedModifiers.materialize(composerImpl, elementH);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, boxMeasurePolicyD);
            UiUtils.set(composerImpl, setLocals, compositionContextL2);
            ComposerHelpers.setKeyHash(iHashCode, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG2);
            ResultUtils.text("共 " + i4 + " 位", null, accentOfSponsor, ResultUtils.intSp(12), FontWeights.EMPHASIZED, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
            composerImpl.end(true);
            composerImpl.end(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeT = composerImpl.endRestartGroup();
        if (recomposeScopeT != null) {
            IntPairRestartLambda restart = new IntPairRestartLambda(1);
            restart.first = i4;
            restart.second = i2;
            VarHandle.storeStoreFence();
            recomposeScopeT.updateBlock = restart;
        }
    }

    private static final UnitValue SponsorCountLine$lambda$1(int i, int i1, Composer composer, int i2) {
        SponsorCountLine(i, composer, UiUtils.updateChangedFlags(i1 | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Placeholder for an empty list. It has no parameters, so it skips only when the flags are 0.
     */
    private static final void EmptySponsors(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(869656892);
        if (composerImpl.shouldExecute(i & 1, i != 0)) {
            ModifierCompanion aVar = ModifierCompanion.INSTANCE;
            Modifier modifierD = PaddingModifiers.padding(SizeModifiers.fillMaxWidth(aVar, 1.0F), 24.0F, 28.0F);
            ColumnMeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, UiConstants.CENTER_HORIZONTALLY, composerImpl, 48);
            int i2 = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionContext compositionContextL = composerImpl.currentCompositionLocalMap();
            Modifier elementG = ComposedModifiers.materialize(composerImpl, modifierD);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(LayoutNodeFactory.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, UiConstants.SET_MEASURE_POLICY, columnPolicy);
            UiUtils.set(composerImpl, UiConstants.SET_LOCALS, compositionContextL);
            Integer keyHash = i2;
            UiUtils.set(composerImpl, UiConstants.SET_KEY_HASH, keyHash);
            UiUtils.commitKeyHash(composerImpl);
            UiUtils.set(composerImpl, UiConstants.SET_MODIFIER, elementG);
            ResultUtils.text("名单正在整理", null, ColorValue.copyAlpha(((AppColors) composerImpl.consume(ThemeLocals.COLORS)).textColor(), 0.85F), ResultUtils.intSp(15), FontWeights.EMPHASIZED, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597446, 0, 262058);
            SpacerLayout.spacer(composerImpl, SizeModifiers.height(aVar, 6.0F));
            // The second line is centered and drawn at 60% alpha.
            ResultUtils.text("赞助过的朋友私信作者，立刻加进来。", null, ColorValue.copyAlpha(((AppColors) composerImpl.consume(ThemeLocals.COLORS)).textColor(), 0.6F), ResultUtils.doubleSp(12.5), FontWeights.PLAIN, 0L, ComposeUtilsKt.textAlign(3), 0L, 0, false, 0, 0, null, composerImpl, 1597446, 0, 261034);
            composerImpl.end(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeT = composerImpl.endRestartGroup();
        if (recomposeScopeT != null) {
            SingleIntRestartLambda restart = new SingleIntRestartLambda(3);
            restart.first = i;
            VarHandle.storeStoreFence();
            recomposeScopeT.updateBlock = restart;
        }
    }

    private static final UnitValue EmptySponsors$lambda$1(int i, Composer composer, int i1) {
        EmptySponsors(composer, UiUtils.updateChangedFlags(i | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Uses the skin's accent when a HomeSkin is provided; with a null skin it falls back to a
     * fixed color.
     */
    private static final long accentOfSponsor(Composer composer, int i) {
        ProvidableLocal localHomeSkin = HomeSkinKt.getLocalHomeSkin();
        HomeSkin skin = (HomeSkin) ((ComposerImpl) composer).consume(localHomeSkin);
        return skin != null ? skin.getAccent_0d7_KjU() : -49683636219281408L;
    }

    // Picks a stable avatar color from the name's hash
    private static final long avatarTint(String s, Composer composer, int i) {
        // Seven candidates, the first being the current accent, so the avatar color for a name
        // depends on the skin.
        List list = ListUtils.listOf(new ColorValue[]{ColorValue.box(accentOfSponsor(composer, 0)), ColorValue.box(-6271124698562560L),
                ColorValue.box(-52100599000334336L), ColorValue.box(-36999670081257472L), ColorValue.box(-129149666590720L),
                ColorValue.box(-28475792086269952L), ColorValue.box(-43710028200280064L)});
        // String.hashCode is fully defined, so a name maps to the same slot on every run. For
        // example, "ab" has hash 97*31+98 = 3105, and 3105 % 7 = 4, which selects the fifth color.
        return ((ColorValue) list.get(Math.abs(s.hashCode()) % list.size())).value;
    }

    /**
     * Public forwarders from here down pass their arguments unchanged to the private bodies above.
     */
    public static Comparable sponsorNameKey(Sponsor sponsor) {
        return SponsorListScreen$lambda$0$1$0$1$2$0(sponsor);
    }

    public static UnitValue restartEmptySponsors(int i, Composer composer, int i1) {
        return EmptySponsors$lambda$1(i, composer, i1);
    }

    public static UnitValue invokeShellContent(ComposableLambda content, ColumnScope scope, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0$3(content, scope, composer, i);
    }

    public static UnitValue restartSponsorTierHeader(String s, int i, boolean z, int i1, Composer composer, int i2) {
        return SponsorTierHeader$lambda$1(s, i, z, i1, composer, i2);
    }

    public static UnitValue applyStatusBarStyle(Context context, boolean z) {
        return SponsorListScreen$lambda$0$0$0(context, z);
    }

    public static UnitValue screenContent(Context context, Invokable invokable, Composer composer, int i) {
        return SponsorListScreen$lambda$0(context, invokable, composer, i);
    }

    public static UnitValue backgroundContent(boolean z, Invokable invokable, BackgroundScope scope, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1(z, invokable, scope, composer, i);
    }

    public static UnitValue topBarBackButton(Invokable invokable, RowScope scope, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0$2(invokable, scope, composer, i);
    }

    public static UnitValue restartSponsorCountLine(int i, int i1, Composer composer, int i2) {
        return SponsorCountLine$lambda$1(i, i1, composer, i2);
    }

    public static Comparable sponsorTierKey(Sponsor sponsor) {
        return SponsorListScreen$lambda$0$1$0$1$1$0(sponsor);
    }

    public static UnitValue restartSponsorListScreen(Invokable invokable, int i, Composer composer, int i1) {
        return SponsorListScreen$lambda$1(invokable, i, composer, i1);
    }

    public static UnitValue backButton(boolean z, Invokable invokable, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0$0(z, invokable, composer, i);
    }

    public static UnitValue invokeBack(Invokable invokable) {
        return SponsorListScreen$lambda$0$1$0$0$0$0(invokable);
    }

    public static UnitValue scaffoldBody(boolean z, Invokable invokable, ContentPadding padding, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0(z, invokable, padding, composer, i);
    }

    public static UnitValue restartSponsorCard(Sponsor sponsor, boolean z, int i, Composer composer, int i1) {
        return SponsorCard$lambda$1(sponsor, z, i, composer, i1);
    }

    public static UnitValue invokeTopBarBack(Invokable invokable) {
        return SponsorListScreen$lambda$0$1$0$2$0$0(invokable);
    }

    public static UnitValue sponsorBody(boolean z, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0$1(z, composer, i);
    }
}
