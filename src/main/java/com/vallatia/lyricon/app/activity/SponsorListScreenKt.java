/*
 * Draws a sponsor list screen with Jetpack Compose by calling the Composer directly.
 * SponsorListScreen reads the Android context and wraps everything in SkinTheme. It sets the
 * status bar appearance from the theme colours' luminance, then draws an AppBackground holding a
 * scaffold. The scaffold body uses CouiSettingsShell when CouiUiState.enabled is true, and
 * otherwise builds its own column with a custom back button. The body sorts SponsorBook's list by
 * tier and then by name. It shows either an empty state or a count badge followed by a header and
 * cards for each of tiers 1 to 3, then a closing note. Each restartable composable here stores its
 * arguments in a restart lambda when the composer hands back a scope.
 */
package com.vallatia.lyricon.app.activity;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import top.yukonga.miuix.kmp.theme.Colors;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.vallatia.lyricon.app.compose.effect.AppBackgroundKt;
import com.vallatia.lyricon.app.coui.CouiCardMaterialKt;
import com.vallatia.lyricon.app.coui.CouiSettingsShellKt;
import com.vallatia.lyricon.app.coui.CouiUiState;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.core.view.WindowCompat;

import java.lang.invoke.VarHandle;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import top.yukonga.miuix.kmp.theme.MiuixThemeKt;

import unnamed.BoxLayouts;
import unnamed.ComposeHelpers;
import unnamed.ComposeNodeFactories;
import unnamed.KeyHashUpdater;
import unnamed.KitJava;
import unnamed.LayoutConstants;
import unnamed.LayoutUtils;
import unnamed.Material3Java;
import unnamed.RowWeights;
import unnamed.ShellShims;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BackButtonLambda;
import unnamed.BackClickLambda;
import unnamed.BackgroundContentLambda;
import unnamed.BackgroundModifiers;
import unnamed.ColorUtils;
import unnamed.ColorValue;
import unnamed.ColumnLayouts;
import unnamed.ComposeEffects;
import unnamed.IntPairRestartLambda;
import unnamed.RowLayouts;
import unnamed.ScreenRestartLambda;
import unnamed.ShellContentLambda;
import unnamed.SingleIntRestartLambda;
import unnamed.SizeModifiers;
import unnamed.SortKeyLambda;
import unnamed.SponsorBodyLambda;
import unnamed.SponsorCardRestartLambda;
import unnamed.StatusBarEffectLambda;
import unnamed.TierHeaderRestartLambda;
import unnamed.TopBarActionLambda;
import unnamed.UiUtils;

/**
 * Holds only static composables and helpers with no fields. Every value reaches the drawing code
 * through parameters, CompositionLocals (theme colours, home skin, context) or the composer's
 * remembered slots.
 */
public final class SponsorListScreenKt {

    /**
     * Entry composable, where invokable is the back action. By the Compose flag convention, bits 1
     * and 2 of i describe invokable and bit 0 forces the body to run.
     */
    public static final void SponsorListScreen(Function0 invokable, Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Opens a restart group so Compose can re-run just this function. Both branches below
        // reach the matching endRestartGroup, which keeps the group balanced.
        composerImpl.startRestartGroup(-1269225722);
        int i2;
        // If the caller has not already classified invokable (bits 1 and 2 clear), it is compared
        // by instance: 4 means changed and 2 means unchanged. Example: i = 0 with a fresh lambda
        // gives i2 = 4.
        if ((i & 6) == 0) {
            i2 = (composerImpl.changedInstance(invokable) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        // When i2 & 3 equals 2 (invokable unchanged, no force bit), the composer may skip the
        // body. Any other value, for example 4 or 5, runs it.
        if (composerImpl.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            // The context is captured so the status-bar effect can reach the window later. It has
            // to be an Activity, because applyStatusBarStyle casts it.
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // Wraps screenContent as a composable lambda that carries the captured context and
            // back action.
            Function2<Composer, Integer, Unit> content = (c, f) -> screenContent(context, invokable, c, f);
            // The lambda is remembered under a fixed key, so SkinTheme gets a ComposableLambda for
            // this slot rather than a new object on each pass.
            SkinThemeKt.SkinTheme(ComposeHelpers.rememberLambda(2072120837, content, composerImpl), composerImpl, 6);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing in the group needs a restart scope. Only a
        // non-null scope gets a restart lambda.
        ScopeUpdateScope t = composerImpl.endRestartGroup();
        if (t != null) {
            // The restart lambda keeps invokable and the original flags i, so a later restart can
            // call SponsorListScreen again with the same inputs.
            ScreenRestartLambda restart = new ScreenRestartLambda(5);
            restart.first = invokable;
            restart.second = i;
            // The store-store fence orders the field writes above before the object is handed to
            // updateScope. Whoever gets the lambda then sees first and second already set.
            VarHandle.storeStoreFence();
            t.updateScope(restart);
        }
    }

    /**
     * Content of SkinTheme. It decides dark mode, applies the status bar style as an effect, then
     * draws the background. It uses the same skip rule as SponsorListScreen: work is needed unless
     * (i & 3) equals 2.
     */
    private static final Unit SponsorListScreen$lambda$0(Context context, Function0 invokable, Composer composer, int i) {
        boolean isDark = false;
        boolean z1 = (i & 3) != 2;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(z1, i1)) {
            // Dark mode is true when the current theme colours' luminance is below 0.5. For
            // example, 0.2 gives dark and 0.5 exactly gives light.
            if (ColorUtils.luminance(((Colors) composerImpl.consume(MiuixThemeKt.getLocalColors()))) < 0.5F) {
                isDark = true;
            }
            // The bitwise OR makes both changed calls run, so the composer records the context and
            // isDark in their slots every time. The effect lambda is rebuilt only when one of them
            // differs or the slot is still empty.
            boolean changed = composerImpl.changedInstance(context) | composerImpl.changed(isDark);
            Object effect = composerImpl.rememberedValue();
            if (changed || effect == Composer.Companion.getEmpty()) {
                StatusBarEffectLambda statusBarEffect = new StatusBarEffectLambda(6);
                effect = statusBarEffect;
                statusBarEffect.first = context;
                statusBarEffect.second = isDark;
                VarHandle.storeStoreFence();
                composerImpl.updateRememberedValue(effect);
            }
            // Hands the remembered effect to ComposeEffects.sideEffect. With unchanged inputs it
            // receives the same lambda instance as on the previous pass.
            ComposeEffects.sideEffect((Function0) effect, composer);
            Boolean dark = isDark;
            // isDark goes both to AppBackground as its argument and into the content lambda, so
            // the background and everything drawn inside it use the same mode.
            BackgroundContentLambda content = new BackgroundContentLambda(1);
            content.first = isDark;
            content.second = invokable;
            VarHandle.storeStoreFence();
            AppBackgroundKt.AppBackground(null, dark, (Function3) ComposeHelpers.rememberLambda(1753727120, content, composer), composer, 384, 1);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Light status bar icons only on a light background
    private static final Unit SponsorListScreen$lambda$0$0$0(Context context, boolean isDark) {
        // The context is cast straight to Activity, so this effect throws ClassCastException if
        // the screen is hosted by any other kind of Context.
        Window window = ((Activity) context).getWindow();
        // setAppearanceLightStatusBars(true) requests foreground icons meant for a light bar. The
        // flag is therefore the inverse of isDark: a dark theme passes false.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(!isDark);
        return Unit.INSTANCE;
    }

    /**
     * Box content of AppBackground. The BoxScope is not used. The body is skipped only when the
     * flags masked with 0x11 equal 16, meaning no change and no force bit.
     */
    private static final Unit SponsorListScreen$lambda$0$1(boolean isDark, Function0 invokable, BoxScope scope, Composer composer, int i) {
        boolean z = (i & 0x11) != 16;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(z, i1)) {
            Modifier fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
            BackgroundContentLambda content = new BackgroundContentLambda(2);
            content.first = isDark;
            content.second = invokable;
            VarHandle.storeStoreFence();
            // The scaffold fills the screen. Its content lambda is remembered under its own key
            // and carries isDark and invokable down to scaffoldBody.
            ShellShims.scaffold(fillMaxSize,
                    ComposeHelpers.rememberLambda(2069969736, content, composer), composer);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Scaffold content. The back button and the body are built as remembered lambdas before the
     * branch, so whichever layout is chosen invokes the same two instances. The boxed 6 is the
     * flags value passed when they are invoked directly below.
     */
    private static final Unit SponsorListScreen$lambda$0$1$0(boolean isDark, Function0 invokable, PaddingValues padding, Composer composer, int i) {
        Integer integer = 6;
        boolean z = (i & 0x11) != 16;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(z, i1)) {
            BackButtonLambda backButtonContent = new BackButtonLambda(2);
            backButtonContent.first = isDark;
            backButtonContent.second = invokable;
            VarHandle.storeStoreFence();
            ComposableLambda backButton = ComposeHelpers.rememberLambda(-485686312, backButtonContent, composer);
            SponsorBodyLambda bodyContent = new SponsorBodyLambda(2);
            bodyContent.first = isDark;
            VarHandle.storeStoreFence();
            ComposableLambda body = ComposeHelpers.rememberLambda(-180288749, bodyContent, composer);
            // The enabled flag picks the layout. Each branch sits in a replace group with its own
            // key, so toggling the flag discards one branch's nodes instead of reusing them for
            // the other.
            if ((Boolean) CouiUiState.INSTANCE.getEnabled().getValue()) {
                composerImpl.startReplaceGroup(-667544594);
                TopBarActionLambda actionContent = new TopBarActionLambda(1);
                actionContent.first = invokable;
                VarHandle.storeStoreFence();
                // In the shell layout the back action becomes a top-bar action lambda rather than
                // a separate row.
                ComposableLambda topBarAction = ComposeHelpers.rememberLambda(1787013883, actionContent, composer);
                ShellContentLambda shellContent = new ShellContentLambda(7);
                shellContent.first = body;
                VarHandle.storeStoreFence();
                // The shell gets the same title string that sponsorBody draws as a headline when
                // the shell is off. Together with the check in sponsorBody, the title is shown
                // once in either mode.
                CouiSettingsShellKt.CouiSettingsShell("\u8d5e\u52a9\u9e23\u8c22", null, topBarAction, null, false, false,
                        ComposeHelpers.rememberLambda(1354189455, shellContent, composer), composer, 1573254, 58);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-667286922);
                // Without the shell, the layout is built by hand, starting with an outer full-size
                // column with top arrangement and start alignment.
                Modifier fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
                Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
                Alignment.Horizontal start = Alignment.Companion.getStart();
                MeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(top, start, composer, 0);
                int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                CompositionLocalMap compositionContextL = composerImpl.getCurrentCompositionLocalMap();
                Modifier elementG = ComposedModifierKt.materializeModifier(composer, fillMaxSize);
                // Every node here follows one sequence. Read the composite key hash and current
                // locals, and materialize the modifier. Then start a reusable node, creating it on
                // first insert or reusing it on recomposition. Then set the measure policy,
                // locals, key hash and modifier, and close with endNode. The setters must run
                // between the start and its matching endNode.
                composerImpl.startReusableNode();
                boolean inserting = composerImpl.getInserting();
                Function0 constructor = ComposeNodeFactories.CONSTRUCTOR;
                if (inserting) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                Function2 setMeasurePolicy = LayoutConstants.setMeasurePolicy;
                UiUtils.set(composer, setMeasurePolicy, columnPolicy);
                Function2 setLocals = LayoutConstants.setLocalMap;
                UiUtils.set(composer, setLocals, compositionContextL);
                Integer keyHash = hashCode;
                Function2 setKeyHash = LayoutConstants.setKeyHash;
                UiUtils.set(composer, setKeyHash, keyHash);
                // Here the key hash is set and then committed in two calls. The nested nodes below
                // pass the same setter to KeyHashUpdater.update in one call instead.
                UiUtils.commitKeyHash(composer);
                Function2 setModifier = LayoutConstants.setModifier;
                UiUtils.set(composer, setModifier, elementG);
                // The top bar row spans the full width, sits below the status bar through
                // statusBarsPadding, and adds 12 dp padding. Its children are centred vertically.
                Modifier fillWidth = SizeModifiers.fillMaxWidth(Modifier.Companion, 1.0F);
                Modifier topBarModifier = LayoutUtils.padding(
                        LayoutUtils.statusBarsPadding(fillWidth), 12.0F, 12.0F);
                Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                MeasurePolicy rowMeasurePolicyA = RowLayouts.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
                int hashCode1 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                CompositionLocalMap compositionContextL2 = composerImpl.getCurrentCompositionLocalMap();
                Modifier elementG2 = ComposedModifierKt.materializeModifier(composer, topBarModifier);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                UiUtils.set(composer, setMeasurePolicy, rowMeasurePolicyA);
                UiUtils.set(composer, setLocals, compositionContextL2);
                KeyHashUpdater.update(hashCode1, composer, setKeyHash, composer);
                UiUtils.set(composer, setModifier, elementG2);
                // The back button is emitted inside the row while that node is still open.
                backButton.invoke(composer, integer);
                // Closes only the top bar row. The outer column stays open for the scroll area.
                composerImpl.endNode();
                // The scroll column is also built on fillMaxSize. Its scroll state is remembered,
                // so the scroll position survives recomposition.
                Modifier scrollModifier = BackgroundModifiers.verticalScroll(fillMaxSize, BackgroundModifiers.rememberScrollState(composer), false, 14);
                MeasurePolicy columnPolicy2 = ColumnLayouts.columnMeasurePolicy(top, start, composer, 0);
                int hashCode2 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                CompositionLocalMap compositionContextL3 = composerImpl.getCurrentCompositionLocalMap();
                Modifier elementG3 = ComposedModifierKt.materializeModifier(composer, scrollModifier);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                UiUtils.set(composer, setMeasurePolicy, columnPolicy2);
                UiUtils.set(composer, setLocals, compositionContextL3);
                KeyHashUpdater.update(hashCode2, composer, setKeyHash, composer);
                UiUtils.set(composer, setModifier, elementG3);
                // The body's content becomes children of the scroll column.
                body.invoke(composer, integer);
                // The two endNode calls close the scroll column and then the outer column. This
                // matches the two nodes still open at this point.
                composerImpl.endNode();
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Back button for the custom top bar: a 14 dp rounded pill whose fill and border alpha depend
     * on z, the dark flag. Skip rules follow the mask 3 pattern.
     */
    private static final Unit SponsorListScreen$lambda$0$1$0$0(boolean z, Function0 invokable, Composer composer, int i) {
        boolean z1 = (i & 3) != 2;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(z1, i1)) {
            // Each mode uses a fixed colour constant with its own alpha: 0.8 when dark, 0.68 when
            // light.
            long backgroundColor = z ? ColorValue.copyAlpha(-63015055792275456L, 0.8F) : ColorValue.copyAlpha(-4294967296L, 0.68F);
            Shape shape = LayoutUtils.rounded(14.0F);
            // The border reuses the 14 dp shape over the background. Dark mode gets a faint 0.14
            // alpha border and light mode a strong 0.8.
            Modifier bordered = ColorUtils.border(BackgroundModifiers.background(Modifier.Companion, backgroundColor, shape),
                    z ? ColorValue.copyAlpha(-4294967296L, 0.14F) : ColorValue.copyAlpha(-4294967296L, 0.8F), LayoutUtils.rounded(14.0F));
            // The click lambda is rebuilt only when invokable changes, compared with changed
            // rather than by instance. Otherwise the remembered one is reused.
            boolean changed = composerImpl.changed(invokable);
            Object onClick = composerImpl.rememberedValue();
            if (changed || onClick == Composer.Companion.getEmpty()) {
                BackClickLambda click = new BackClickLambda(2);
                onClick = click;
                click.first = invokable;
                VarHandle.storeStoreFence();
                composerImpl.updateRememberedValue(onClick);
            }
            // The padding is applied after clickable, so the 14 by 9 dp space around the label is
            // inside the touch area.
            Modifier clickable = LayoutUtils.padding(
                    BackgroundModifiers.clickable(bordered, false, null, null, (Function0) onClick, 15), 14.0F, 9.0F);
            // A box with centre alignment holds the single label.
            MeasurePolicy boxMeasurePolicyD = BoxLayouts.boxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG = ComposedModifierKt.materializeModifier(composer, clickable);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeNodeFactories.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composer, LayoutConstants.setMeasurePolicy, boxMeasurePolicyD);
            UiUtils.set(composer, LayoutConstants.setLocalMap, compositionContextL);
            Integer keyHash = hashCode;
            UiUtils.set(composer, LayoutConstants.setKeyHash, keyHash);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, LayoutConstants.setModifier, elementG);
            long jX = LayoutUtils.sp(13);
            FontWeight plain = FontWeight.Companion.getNormal();
            // The label uses the theme text colour at 13 sp with normal weight.
            Material3Java.text("\u2190 \u8fd4\u56de", null, KitJava.textColor((Colors) composerImpl.consume(MiuixThemeKt.getLocalColors())), jX, plain,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262058);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Calls the back action once and returns Unit, as a Kotlin function type requires.
     */
    private static final Unit SponsorListScreen$lambda$0$1$0$0$0$0(Function0 invokable) {
        invokable.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Draws the screen's scrolling content: intro, sponsor sections and footer note. z is the dark
     * flag, passed on to the tier headers and cards.
     */
    private static final Unit SponsorListScreen$lambda$0$1$0$1(boolean z, Composer composer, int i) {
        boolean z1 = (i & 3) != 2;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(z1, i1)) {
            Modifier aVar = Modifier.Companion;
            // Only the intro sits inside this column with 24 by 16 dp padding. The list and footer
            // are emitted after it closes.
            Modifier padded = LayoutUtils.padding(aVar, 24.0F, 16.0F);
            MeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG = ComposedModifierKt.materializeModifier(composer, padded);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeNodeFactories.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composer, LayoutConstants.setMeasurePolicy, columnPolicy);
            UiUtils.set(composer, LayoutConstants.setLocalMap, compositionContextL);
            Integer keyHash = hashCode;
            UiUtils.set(composer, LayoutConstants.setKeyHash, keyHash);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, LayoutConstants.setModifier, elementG);
            // The headline appears only when the shell is off, because the shell already receives
            // the same title. The empty replace group in the other branch gives that case a
            // distinct key.
            if (!(Boolean) CouiUiState.INSTANCE.getEnabled().getValue()) {
                composerImpl.startReplaceGroup(1050257788);
                TextStyle style = KitJava.headline(composerImpl);
                Material3Java.text("\u8d5e\u52a9\u9e23\u8c22", null, KitJava.textColor((Colors) composerImpl.consume(MiuixThemeKt.getLocalColors())), 0L, null,
                        0L, null, 0L, 0, false, 0, 0, style, composer, 6, 0, 131066);
                Material3Java.spacer(composer, SizeModifiers.height(aVar, 4.0F));
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1050604709);
                composerImpl.endReplaceGroup();
            }
            long jX = LayoutUtils.sp(13);
            FontWeight plain = FontWeight.Companion.getNormal();
            // The intro line uses the text colour at 0.85 alpha and 13 sp.
            Material3Java.text("\u8c22\u8c22\u8fd9\u4e9b\u670b\u53cb\uff0c\u8ba9\u8bcd\u5c9b\u80fd\u4e00\u76f4\u505a\u4e0b\u53bb\u3002",
                    null, ColorValue.copyAlpha(KitJava.textColor((Colors) composerImpl.consume(MiuixThemeKt.getLocalColors())), 0.85F), jX, plain,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262058);
            // Closes the intro column. Everything after is a sibling inside whatever column
            // invoked this body, the scroll column in the custom layout.
            composerImpl.endNode();
            List<Sponsor> sponsors = SponsorBook.INSTANCE.getList();
            // The tier and name key selectors are remembered once. The check looks only for an
            // empty slot, with no inputs, so the same instances serve every later recomposition.
            Object tierKey = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (tierKey == empty) {
                tierKey = new SortKeyLambda(25);
                composerImpl.updateRememberedValue(tierKey);
            }
            Function1 byTier = (Function1) tierKey;
            Object nameKey = composerImpl.rememberedValue();
            if (nameKey == empty) {
                nameKey = new SortKeyLambda(26);
                composerImpl.updateRememberedValue(nameKey);
            }
            // Sorted by tier, then by name
            List sorted = CollectionsKt.sortedWith(sponsors, ComparisonsKt.compareBy(new Function1[]{byTier, (Function1) nameKey}));
            // An empty list shows only the empty state. The count badge and tier sections are
            // drawn only when there is at least one sponsor.
            if (sorted.isEmpty()) {
                composerImpl.startReplaceGroup(2023092968);
                EmptySponsors(composer, 0);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(2023197221);
                Material3Java.spacer(composer, SizeModifiers.height(aVar, 4.0F));
                // The badge counts every entry in the sorted list.
                SponsorCountLine(sorted.size(), composer, 0);
                Material3Java.spacer(composer, SizeModifiers.height(aVar, 6.0F));
                composerImpl.startReplaceGroup(-1458744255);
                // Tiers are drawn in the fixed order 1, 2, 3. Each pass filters the already sorted
                // list, so sponsors inside a tier stay in name order. Example: tiers [2, 1, 2]
                // give a tier 1 header with one card, then a tier 2 header with two cards. A tier
                // value outside these three gets no section.
                Iterator tiers = CollectionsKt.listOf(new Integer[]{1, 2, 3}).iterator();
                while (tiers.hasNext()) {
                    int tier = ((Number) tiers.next()).intValue();
                    ArrayList inTier = new ArrayList<>();
                    Iterator iterator = sorted.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (((Sponsor) next).getTier() == tier) {
                            inTier.add(next);
                        }
                    }
                    // A non-empty tier opens one replace group and an empty tier opens a different
                    // empty one. The slot layout therefore follows which tiers currently have
                    // members.
                    if (!inTier.isEmpty()) {
                        composerImpl.startReplaceGroup(-1984098538);
                        // The header gets the tier's display name from SponsorBook and the number
                        // of members in that tier.
                        SponsorTierHeader(SponsorBook.INSTANCE.tierName(tier), inTier.size(), z, composer, 0);
                        composerImpl.startReplaceGroup(-1449471595);
                        int size = inTier.size();
                        int index = 0;
                        // Cards are emitted without key calls, so recomposition matches them to
                        // earlier cards by position within the tier.
                        while (index < size) {
                            Object sponsor = inTier.get(index);
                            index++;
                            SponsorCard((Sponsor) sponsor, z, composer, 0);
                        }
                        composerImpl.endReplaceGroup();
                        // A 14 dp gap follows each non-empty tier, including the last one.
                        Material3Java.spacer(composer, SizeModifiers.height(aVar, 14.0F));
                        composerImpl.endReplaceGroup();
                        continue;
                    }
                    composerImpl.startReplaceGroup(-1983792940);
                    composerImpl.endReplaceGroup();
                }
                // These two calls close the tier-loop group and then the non-empty branch group,
                // in the reverse order of opening.
                composerImpl.endReplaceGroup();
                composerImpl.endReplaceGroup();
            }
            // The footer is drawn for both the empty and non-empty cases. It has an 18 dp gap,
            // then a divider inset 24 dp on each side at 0.08 alpha of the text colour.
            Material3Java.spacer(composer, SizeModifiers.height(aVar, 18.0F));
            CompositionLocal colors = MiuixThemeKt.getLocalColors();
            long dividerColor = ColorValue.copyAlpha(KitJava.textColor((Colors) composerImpl.consume(colors)), 0.08F);
            KitJava.divider(LayoutUtils.paddingSymmetric(aVar, 24.0F, 0.0F, 2), dividerColor, 0.0F, composer, 6, 12);
            Material3Java.spacer(composer, SizeModifiers.height(aVar, 12.0F));
            long jW = LayoutUtils.spF(12.5);
            FontWeight plain2 = FontWeight.Companion.getNormal();
            long noteColor = ColorValue.copyAlpha(KitJava.textColor((Colors) composerImpl.consume(colors)), 0.62F);
            // The note uses 12.5 sp at 0.62 alpha with the same 24 dp side inset, followed by 32
            // dp of bottom space.
            Material3Java.text("\u540d\u5355\u4e3a\u624b\u52a8\u7ef4\u62a4\u3002\u60f3\u533f\u540d\u3001\u60f3\u64a4\u540d\u3001\u6539\u79f0\u547c\u6216\u5220\u6389\u91d1\u989d\uff0c\u968f\u65f6\u8054\u7cfb\u4f5c\u8005\u5373\u53ef\uff0c\u4e0d\u5fc5\u7b49\u4e0b\u4e00\u7248\u3002\u8d5e\u52a9\u662f\u5fc3\u610f\uff0c\u4e0d\u662f\u4e49\u52a1\uff0c\u8bcd\u5c9b\u5bf9\u6240\u6709\u4eba\u4e00\u6837\u5f00\u653e\u5168\u90e8\u529f\u80fd\u3002",
                    LayoutUtils.paddingSymmetric(aVar, 24.0F, 0.0F, 2), noteColor, jW, plain2, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 1597488, 0, 262056);
            Material3Java.spacer(composer, SizeModifiers.height(aVar, 32.0F));
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Tier key for compareBy. Lower tier numbers sort first.
     */
    private static final Comparable SponsorListScreen$lambda$0$1$0$1$1$0(Sponsor sponsor) {
        return sponsor.getTier();
    }

    /**
     * Name key. String ordering compares UTF-16 code units, not locale collation, so for example
     * "B" sorts before "a".
     */
    private static final Comparable SponsorListScreen$lambda$0$1$0$1$2$0(Sponsor sponsor) {
        return sponsor.getName();
    }

    /**
     * Top-bar action used in the shell layout. It shows a text button with the same back label as
     * the custom pill. Its click lambda is rebuilt only when invokable changes.
     */
    private static final Unit SponsorListScreen$lambda$0$1$0$2(Function0 invokable, RowScope scope, Composer composer, int i) {
        boolean z = (i & 0x11) != 16;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(z, i1)) {
            boolean changed = composerImpl.changed(invokable);
            Object onClick = composerImpl.rememberedValue();
            if (changed || onClick == Composer.Companion.getEmpty()) {
                BackClickLambda click = new BackClickLambda(1);
                onClick = click;
                click.first = invokable;
                VarHandle.storeStoreFence();
                composerImpl.updateRememberedValue(onClick);
            }
            // The 6 passed here is the flags value for the button call.
            CouiSettingsShellKt.CouiTopBarTextButton("\u2190 \u8fd4\u56de", (Function0) onClick, composer, 6);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Calls the back action once and returns Unit.
     */
    private static final Unit SponsorListScreen$lambda$0$1$0$2$0$0(Function0 invokable) {
        invokable.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Runs the wrapped body with flags 6 and ignores the ColumnScope. It is skipped when the
     * masked flags show no change and no force bit.
     */
    private static final Unit SponsorListScreen$lambda$0$1$0$3(Function2 content, ColumnScope scope, Composer composer, int i) {
        boolean z = (i & 0x11) != 16;
        int i1 = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(z, i1)) {
            content.invoke(composer, 6);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart path. OR-ing in 1 sets the force bit so SponsorListScreen runs its body instead of
     * skipping, and updateChangedFlags prepares the remaining bits for the new call.
     */
    private static final Unit SponsorListScreen$lambda$1(Function0 invokable, int i, Composer composer, int i1) {
        SponsorListScreen(invokable, composer, UiUtils.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * One sponsor card. Bits 1 and 2 of the flags track sponsor, compared with changed, and bits 4
     * and 5 track z. Mask 19 skips only when both are unchanged and there is no force bit: 2 | 16
     * = 18.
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
        // Bits 4 and 5 are checked on the caller's i, so a caller that already classified z keeps
        // its own bits, which are copied into i2 above.
        if ((i & 48) == 0) {
            if (composerImpl.changed(z)) {
                i2 |= 32;
            } else {
                i2 |= 16;
            }
        }
        if (!composerImpl.shouldExecute((i2 & 19) != 18, i2 & 1)) {
            composerImpl.skipToGroupEnd();
        } else {
            // The accent comes from the current home skin. The avatar colour comes from the name
            // hash, and one of its buckets is that same accent.
            final long accentOfSponsor = accentOfSponsor(composerImpl, 0);
            final long jC = avatarTint(sponsor.getName(), composerImpl, 0);
            // The card fill is 0.55 alpha in both modes. The border is 0.1 alpha when dark and
            // 0.75 when light.
            long cVar = z ? ColorValue.copyAlpha(-63015055792275456L, 0.55F) : ColorValue.copyAlpha(-4294967296L, 0.55F);
            long cVar2 = ColorValue.copyAlpha(-4294967296L, z ? 0.1F : 0.75F);
            Modifier aVar = Modifier.Companion;
            Modifier modifierL = LayoutUtils.padding(SizeModifiers.fillMaxWidth(aVar, 1.0F), 24.0F, 4.0F);
            boolean zBooleanValue = ((Boolean) CouiUiState.INSTANCE.getEnabled().getValue()).booleanValue();
            // With the shell on, the card uses KitJava.couiCard with 18 dp corners and the accent.
            // Otherwise it uses a plain 14 dp rounded background. In both cases the border shape
            // matches the card's radius.
            Modifier elementQ = zBooleanValue ? ColorUtils.border(KitJava.couiCard(aVar, z, 18.0F, z ? -3736256896206635008L : -6269010685594697728L, accentOfSponsor), cVar2, LayoutUtils.rounded(18.0F)) : ColorUtils.border(BackgroundModifiers.background(aVar, cVar, LayoutUtils.rounded(14.0F)), cVar2, LayoutUtils.rounded(14.0F));
            // Modifier order matters here. The full width and 24 by 4 dp padding sit outside the
            // card, and the 14 by 12 dp padding sits inside its border.
            Modifier cardModifier = LayoutUtils.padding(modifierL.then(elementQ), 14.0F, 12.0F);
            Alignment.Vertical top = Alignment.Companion.getTop();
            Arrangement.Horizontal start = Arrangement.INSTANCE.getStart();
            // The row aligns its children to the top, so the avatar stays at the top when the
            // message adds more lines.
            MeasurePolicy rowMeasurePolicyA = RowLayouts.rowMeasurePolicy(start, top, composerImpl, 48);
            int i3 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG = ComposedModifierKt.materializeModifier(composerImpl, cardModifier);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            Function0 constructor = ComposeNodeFactories.CONSTRUCTOR;
            if (inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = LayoutConstants.setMeasurePolicy;
            UiUtils.set(composerImpl, setMeasurePolicy, rowMeasurePolicyA);
            Function2 setLocals = LayoutConstants.setLocalMap;
            UiUtils.set(composerImpl, setLocals, compositionContextL);
            Integer keyHash = i3;
            Function2 setKeyHash = LayoutConstants.setKeyHash;
            UiUtils.set(composerImpl, setKeyHash, keyHash);
            UiUtils.commitKeyHash(composerImpl);
            Function2 setModifier = LayoutConstants.setModifier;
            UiUtils.set(composerImpl, setModifier, elementG);
            // Round avatar showing the first character of the name
            Modifier elementF = BackgroundModifiers.background(SizeModifiers.size(aVar, 40.0F), jC, LayoutUtils.circle());
            MeasurePolicy boxMeasurePolicyD = BoxLayouts.boxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int iHashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL2 = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG2 = ComposedModifierKt.materializeModifier(composerImpl, elementF);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, boxMeasurePolicyD);
            UiUtils.set(composerImpl, setLocals, compositionContextL2);
            KeyHashUpdater.update(iHashCode, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG2);
            // take(name, 1) yields the first UTF-16 char of the name, or an empty string for an
            // empty name.
            String strX0 = StringsKt.take(sponsor.getName(), 1);
            long jX = LayoutUtils.sp(16);
            FontWeight yiFont = FontWeight.Companion.getSemiBold();
            // The initial is drawn in a fixed colour constant in 16 sp semibold, whatever the
            // mode.
            Material3Java.text(strX0, null, -4294967296L, jX, yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597824, 0, 262058);
            composerImpl.endNode();
            // A 12 dp gap separates the avatar from the text column.
            Material3Java.spacer(composerImpl, SizeModifiers.width(aVar, 12.0F));
            // The text column sits between the avatar and the optional amount, using the weight
            // modifier from RowWeights.
            Modifier weight = RowWeights.weight(1.0F);
            MeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composerImpl, 0);
            int i4 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL3 = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG3 = ComposedModifierKt.materializeModifier(composerImpl, weight);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, columnPolicy);
            UiUtils.set(composerImpl, setLocals, compositionContextL3);
            KeyHashUpdater.update(i4, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG3);
            // A nested row holds the name and the tier badge, centred vertically.
            MeasurePolicy rowMeasurePolicyA2 = RowLayouts.rowMeasurePolicy(start, Alignment.Companion.getCenterVertically(), composerImpl, 48);
            int i5 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL4 = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG4 = ComposedModifierKt.materializeModifier(composerImpl, aVar);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, rowMeasurePolicyA2);
            UiUtils.set(composerImpl, setLocals, compositionContextL4);
            KeyHashUpdater.update(i5, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG4);
            String name2 = sponsor.getName();
            long jW = LayoutUtils.spF(14.5);
            CompositionLocal tVar = MiuixThemeKt.getLocalColors();
            // The name uses the theme text colour at 14.5 sp semibold. The CompositionLocal is
            // kept in tVar to read the colours again below.
            Material3Java.text(name2, null, KitJava.textColor((Colors) composerImpl.consume(tVar)), jW, yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
            Material3Java.spacer(composerImpl, SizeModifiers.width(aVar, 8.0F));
            // The tier badge is the accent at 0.12 alpha with 6 dp corners, padded 6 by 2 dp, and
            // the badge text uses the full accent.
            Modifier elementI = LayoutUtils.padding(BackgroundModifiers.background(aVar, ColorValue.copyAlpha(accentOfSponsor, 0.12F), LayoutUtils.rounded(6.0F)), 6.0F, 2.0F);
            MeasurePolicy boxMeasurePolicyD2 = BoxLayouts.boxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int i6 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL5 = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG5 = ComposedModifierKt.materializeModifier(composerImpl, elementI);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, boxMeasurePolicyD2);
            UiUtils.set(composerImpl, setLocals, compositionContextL5);
            KeyHashUpdater.update(i6, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG5);
            Material3Java.text(SponsorBook.INSTANCE.tierName(sponsor.getTier()), null, accentOfSponsor, LayoutUtils.spF(10.5), yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
            // The two endNode calls close the badge box and then the name row, which leaves the
            // text column open for the message.
            composerImpl.endNode();
            composerImpl.endNode();
            // The message line appears only for a non-empty message. It is wrapped in curly
            // quotes, after a 4 dp gap, at 0.72 alpha and 12.5 sp.
            if (sponsor.getMessage().length() > 0) {
                composerImpl.startReplaceGroup(654148449);
                Material3Java.spacer(composerImpl, SizeModifiers.height(aVar, 4.0F));
                String strG = KitJava.concat("“", sponsor.getMessage(), "”");
                long jW2 = LayoutUtils.spF(12.5);
                FontWeight plain = FontWeight.Companion.getNormal();
                Material3Java.text(strG, null, ColorValue.copyAlpha(KitJava.textColor((Colors) composerImpl.consume(tVar)), 0.72F), jW2, plain, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(654449242);
                composerImpl.endReplaceGroup();
            }
            // Closes the text column before the amount is placed in the outer row.
            composerImpl.endNode();
            // The amount is shown as stored, after a 10 dp gap, in the accent colour. An empty
            // amount string draws nothing there.
            if (sponsor.getAmount().length() > 0) {
                composerImpl.startReplaceGroup(2057540799);
                Material3Java.spacer(composerImpl, SizeModifiers.width(aVar, 10.0F));
                Material3Java.text(sponsor.getAmount(), null, accentOfSponsor, LayoutUtils.spF(12.5), yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(2057760868);
                composerImpl.endReplaceGroup();
            }
            // Closes the card's outer row, the last node still open.
            composerImpl.endNode();
        }
        ScopeUpdateScope recomposeScopeT = composerImpl.endRestartGroup();
        if (recomposeScopeT != null) {
            // Stores sponsor, z and the original flags so the card can be recomposed on its own.
            SponsorCardRestartLambda restart = new SponsorCardRestartLambda(2);
            restart.third = sponsor;
            restart.first = z;
            restart.second = i;
            VarHandle.storeStoreFence();
            recomposeScopeT.updateScope(restart);
        }
    }

    /**
     * Restart path for a card, with the force bit set through i | 1.
     */
    private static final Unit SponsorCard$lambda$1(Sponsor sponsor, boolean z, int i, Composer composer, int i1) {
        SponsorCard(sponsor, z, composer, UiUtils.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Tier header showing a name and a member count. The flags track str in bits 1 and 2 and i in
     * bits 4 and 5. Mask 19 skips the body only when both are unchanged and there is no force bit.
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
        if (composerImpl.shouldExecute((i3 & 19) != 18, i3 & 1)) {
            Modifier aVar = Modifier.Companion;
            // The header row spans the full width with padding 24, 12, 24, 4 passed to
            // paddingEach. Its children are centred vertically.
            Modifier modifierH = LayoutUtils.paddingEach(SizeModifiers.fillMaxWidth(aVar, 1.0F), 24.0F, 12.0F, 24.0F, 4.0F);
            MeasurePolicy rowMeasurePolicyA = RowLayouts.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composerImpl, 48);
            int i4 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG = ComposedModifierKt.materializeModifier(composerImpl, modifierH);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeNodeFactories.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, LayoutConstants.setMeasurePolicy, rowMeasurePolicyA);
            UiUtils.set(composerImpl, LayoutConstants.setLocalMap, compositionContextL);
            Integer keyHash = i4;
            UiUtils.set(composerImpl, LayoutConstants.setKeyHash, keyHash);
            UiUtils.commitKeyHash(composerImpl);
            UiUtils.set(composerImpl, LayoutConstants.setModifier, elementG);
            long jX = LayoutUtils.sp(13);
            FontWeight yiFont = FontWeight.Companion.getSemiBold();
            CompositionLocal tVar = MiuixThemeKt.getLocalColors();
            // i3 & 0xe passes str's three flag bits on to the text call along with constant bits,
            // so the text sees whether its string changed. It is drawn at 13 sp semibold and 0.9
            // alpha.
            Material3Java.text(str, null, ColorValue.copyAlpha(KitJava.textColor((Colors) composerImpl.consume(tVar)), 0.9F), jX, yiFont, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, i3 & 0xe | 0x186000, 0, 262058);
            Material3Java.spacer(composerImpl, SizeModifiers.width(aVar, 6.0F));
            // The count is printed as a plain decimal, after a 6 dp gap, at 12 sp and 0.55 alpha.
            Material3Java.text(String.valueOf(i), null, ColorValue.copyAlpha(KitJava.textColor((Colors) composerImpl.consume(tVar)), 0.55F), LayoutUtils.sp(12), FontWeight.Companion.getNormal(), 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScopeT = composerImpl.endRestartGroup();
        if (recomposeScopeT != null) {
            TierHeaderRestartLambda restart = new TierHeaderRestartLambda(1);
            // The restart lambda keeps all three arguments and the original flags.
            restart.first = str;
            restart.second = i;
            restart.third = z;
            restart.fourth = i2;
            VarHandle.storeStoreFence();
            recomposeScopeT.updateScope(restart);
        }
    }

    /**
     * Restart path for the tier header, with the force bit set.
     */
    private static final Unit SponsorTierHeader$lambda$1(String s, int i, boolean z, int i1, Composer composer, int i2) {
        SponsorTierHeader(s, i, z, composer, UiUtils.updateChangedFlags(i1 | 1));
        return Unit.INSTANCE;
    }

    /**
     * Count badge. The count is copied into a final local so the restart lambda stores the same
     * value the badge showed.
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
        // Only one parameter is tracked, so mask 3 is enough: a value of 2 means unchanged and not
        // forced.
        if (composerImpl.shouldExecute((i3 & 3) != 2, i3 & 1)) {
            long accentOfSponsor = accentOfSponsor(composerImpl, 0);
            Modifier aVar = Modifier.Companion;
            // A full-width row with 24 dp horizontal padding holds the pill at its start.
            Modifier modifierI = LayoutUtils.paddingSymmetric(SizeModifiers.fillMaxWidth(aVar, 1.0F), 24.0F, 0.0F, 2);
            MeasurePolicy rowMeasurePolicyA = RowLayouts.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composerImpl, 48);
            int i5 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG = ComposedModifierKt.materializeModifier(composerImpl, modifierI);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            Function0 constructor = ComposeNodeFactories.CONSTRUCTOR;
            if (inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = LayoutConstants.setMeasurePolicy;
            UiUtils.set(composerImpl, setMeasurePolicy, rowMeasurePolicyA);
            Function2 setLocals = LayoutConstants.setLocalMap;
            UiUtils.set(composerImpl, setLocals, compositionContextL);
            Integer keyHash = i5;
            Function2 setKeyHash = LayoutConstants.setKeyHash;
            UiUtils.set(composerImpl, setKeyHash, keyHash);
            UiUtils.commitKeyHash(composerImpl);
            Function2 setModifier = LayoutConstants.setModifier;
            UiUtils.set(composerImpl, setModifier, elementG);
            // The pill is the accent at 0.14 alpha with 8 dp corners and 9 by 3 dp padding.
            Modifier elementH = LayoutUtils.padding(BackgroundModifiers.background(aVar, ColorValue.copyAlpha(accentOfSponsor, 0.14F), LayoutUtils.rounded(8.0F)), 9.0F, 3.0F);
            MeasurePolicy boxMeasurePolicyD = BoxLayouts.boxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int iHashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL2 = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG2 = ComposedModifierKt.materializeModifier(composerImpl, elementH);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, setMeasurePolicy, boxMeasurePolicyD);
            UiUtils.set(composerImpl, setLocals, compositionContextL2);
            KeyHashUpdater.update(iHashCode, composerImpl, setKeyHash, composerImpl);
            UiUtils.set(composerImpl, setModifier, elementG2);
            // The count goes between a fixed prefix and suffix. For example, 5 renders as "共 5 位".
            Material3Java.text("共 " + i4 + " 位", null, accentOfSponsor, LayoutUtils.sp(12), FontWeight.Companion.getSemiBold(), 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058);
            composerImpl.endNode();
            // Closes the pill box and then the row.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScopeT = composerImpl.endRestartGroup();
        if (recomposeScopeT != null) {
            IntPairRestartLambda restart = new IntPairRestartLambda(1);
            restart.first = i4;
            restart.second = i2;
            VarHandle.storeStoreFence();
            recomposeScopeT.updateScope(restart);
        }
    }

    /**
     * Restart path for the count badge, with the force bit set.
     */
    private static final Unit SponsorCountLine$lambda$1(int i, int i1, Composer composer, int i2) {
        SponsorCountLine(i, composer, UiUtils.updateChangedFlags(i1 | 1));
        return Unit.INSTANCE;
    }

    /**
     * Empty state with no tracked parameters. The body runs whenever the flags are non-zero, for
     * example the force bit from a restart. The caller passes 0, which allows a skip.
     */
    private static final void EmptySponsors(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(869656892);
        if (composerImpl.shouldExecute(i != 0, i & 1)) {
            Modifier aVar = Modifier.Companion;
            // A full-width column with 24 by 28 dp padding, its children centred horizontally.
            Modifier modifierD = LayoutUtils.padding(SizeModifiers.fillMaxWidth(aVar, 1.0F), 24.0F, 28.0F);
            MeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getCenterHorizontally(), composerImpl, 48);
            int i2 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap compositionContextL = composerImpl.getCurrentCompositionLocalMap();
            Modifier elementG = ComposedModifierKt.materializeModifier(composerImpl, modifierD);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeNodeFactories.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            UiUtils.set(composerImpl, LayoutConstants.setMeasurePolicy, columnPolicy);
            UiUtils.set(composerImpl, LayoutConstants.setLocalMap, compositionContextL);
            Integer keyHash = i2;
            UiUtils.set(composerImpl, LayoutConstants.setKeyHash, keyHash);
            UiUtils.commitKeyHash(composerImpl);
            UiUtils.set(composerImpl, LayoutConstants.setModifier, elementG);
            // The first line uses 15 sp semibold at 0.85 alpha.
            Material3Java.text("名单正在整理", null, ColorValue.copyAlpha(KitJava.textColor((Colors) composerImpl.consume(MiuixThemeKt.getLocalColors())), 0.85F), LayoutUtils.sp(15), FontWeight.Companion.getSemiBold(), 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597446, 0, 262058);
            Material3Java.spacer(composerImpl, SizeModifiers.height(aVar, 6.0F));
            // The second line uses 12.5 sp at 0.6 alpha, after a 6 dp gap.
            Material3Java.text("赞助过的朋友私信作者，立刻加进来。", null, ColorValue.copyAlpha(KitJava.textColor((Colors) composerImpl.consume(MiuixThemeKt.getLocalColors())), 0.6F), LayoutUtils.spF(12.5), FontWeight.Companion.getNormal(), 0L, 3, 0L, 0, false, 0, 0, null, composerImpl, 1597446, 0, 261034);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScopeT = composerImpl.endRestartGroup();
        if (recomposeScopeT != null) {
            // Only the flags need saving, since the function has no other inputs.
            SingleIntRestartLambda restart = new SingleIntRestartLambda(3);
            restart.first = i;
            VarHandle.storeStoreFence();
            recomposeScopeT.updateScope(restart);
        }
    }

    /**
     * Restart path for the empty state, with the force bit set.
     */
    private static final Unit EmptySponsors$lambda$1(int i, Composer composer, int i1) {
        EmptySponsors(composer, UiUtils.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Accent colour for the sponsor views. It reads the LocalHomeSkin CompositionLocal and uses
     * KitJava.accentOf when a skin is present. With a null skin it falls back to a fixed colour
     * constant.
     */
    private static final long accentOfSponsor(Composer composer, int i) {
        ProvidableCompositionLocal localHomeSkin = HomeSkinKt.getLocalHomeSkin();
        HomeSkin skin = (HomeSkin) ((ComposerImpl) composer).consume(localHomeSkin);
        return skin != null ? KitJava.accentOf(skin) : -49683636219281408L;
    }

    // Picks a stable avatar color from the name's hash
    private static final long avatarTint(String s, Composer composer, int i) {
        // Seven candidates, the first being the current accent. The index is |hashCode| mod 7; for
        // example, a hash of 15 gives index 1, the second entry. String.hashCode is defined by the
        // Java spec, so a name keeps its colour across runs. The exception is the first bucket,
        // which follows the skin's accent.
        List list = CollectionsKt.listOf(new Color[]{ColorValue.box(accentOfSponsor(composer, 0)), ColorValue.box(-6271124698562560L),
                ColorValue.box(-52100599000334336L), ColorValue.box(-36999670081257472L), ColorValue.box(-129149666590720L),
                ColorValue.box(-28475792086269952L), ColorValue.box(-43710028200280064L)});
        return ColorValue.unbox((Color) list.get(Math.abs(s.hashCode()) % list.size()));
    }

    /**
     * Public entry returning a sponsor's name as its sort key.
     */
    public static Comparable sponsorNameKey(Sponsor sponsor) {
        return SponsorListScreen$lambda$0$1$0$1$2$0(sponsor);
    }

    /**
     * Public entry that re-runs EmptySponsors with the force bit.
     */
    public static Unit restartEmptySponsors(int i, Composer composer, int i1) {
        return EmptySponsors$lambda$1(i, composer, i1);
    }

    /**
     * Public entry that runs a shell content lambda with flags 6.
     */
    public static Unit invokeShellContent(ComposableLambda content, ColumnScope scope, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0$3(content, scope, composer, i);
    }

    /**
     * Public entry that re-runs SponsorTierHeader with its stored arguments.
     */
    public static Unit restartSponsorTierHeader(String s, int i, boolean z, int i1, Composer composer, int i2) {
        return SponsorTierHeader$lambda$1(s, i, z, i1, composer, i2);
    }

    /**
     * Public entry for the status bar effect. context has to be an Activity.
     */
    public static Unit applyStatusBarStyle(Context context, boolean z) {
        return SponsorListScreen$lambda$0$0$0(context, z);
    }

    /**
     * Public entry used by SponsorListScreen as the SkinTheme content.
     */
    public static Unit screenContent(Context context, Function0 invokable, Composer composer, int i) {
        return SponsorListScreen$lambda$0(context, invokable, composer, i);
    }

    /**
     * Public entry for the AppBackground box content.
     */
    public static Unit backgroundContent(boolean z, Function0 invokable, BoxScope scope, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1(z, invokable, scope, composer, i);
    }

    /**
     * Public entry for the shell top-bar back button.
     */
    public static Unit topBarBackButton(Function0 invokable, RowScope scope, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0$2(invokable, scope, composer, i);
    }

    /**
     * Public entry that re-runs SponsorCountLine with its stored count.
     */
    public static Unit restartSponsorCountLine(int i, int i1, Composer composer, int i2) {
        return SponsorCountLine$lambda$1(i, i1, composer, i2);
    }

    /**
     * Public entry returning a sponsor's tier as its sort key.
     */
    public static Comparable sponsorTierKey(Sponsor sponsor) {
        return SponsorListScreen$lambda$0$1$0$1$1$0(sponsor);
    }

    /**
     * Public entry that re-runs SponsorListScreen with the stored back action.
     */
    public static Unit restartSponsorListScreen(Function0 invokable, int i, Composer composer, int i1) {
        return SponsorListScreen$lambda$1(invokable, i, composer, i1);
    }

    /**
     * Public entry for the custom back pill used outside the shell.
     */
    public static Unit backButton(boolean z, Function0 invokable, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0$0(z, invokable, composer, i);
    }

    /**
     * Public entry that calls the back action from the custom pill.
     */
    public static Unit invokeBack(Function0 invokable) {
        return SponsorListScreen$lambda$0$1$0$0$0$0(invokable);
    }

    /**
     * Public entry for the scaffold content that picks the shell or the custom layout.
     */
    public static Unit scaffoldBody(boolean z, Function0 invokable, PaddingValues padding, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0(z, invokable, padding, composer, i);
    }

    /**
     * Public entry that re-runs SponsorCard with its stored sponsor and dark flag.
     */
    public static Unit restartSponsorCard(Sponsor sponsor, boolean z, int i, Composer composer, int i1) {
        return SponsorCard$lambda$1(sponsor, z, i, composer, i1);
    }

    /**
     * Public entry that calls the back action from the shell top bar.
     */
    public static Unit invokeTopBarBack(Function0 invokable) {
        return SponsorListScreen$lambda$0$1$0$2$0$0(invokable);
    }

    /**
     * Public entry for the scrolling sponsor body.
     */
    public static Unit sponsorBody(boolean z, Composer composer, int i) {
        return SponsorListScreen$lambda$0$1$0$1(z, composer, i);
    }
}
