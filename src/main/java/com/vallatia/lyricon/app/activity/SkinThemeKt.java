package com.vallatia.lyricon.app.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import top.yukonga.miuix.kmp.theme.Colors;
import top.yukonga.miuix.kmp.theme.ThemeController;

import androidx.compose.runtime.CompositionLocalKt;

import java.lang.invoke.VarHandle;

import top.yukonga.miuix.kmp.theme.MiuixThemeKt;

import unnamed.ComposeHelpers;
import unnamed.KitJava;

import unnamed.ItemRenderer;
import unnamed.UiUtils;

public final class SkinThemeKt {

    /**
     * Composition local for the skin theme controller; the default value comes from the
     * ProviderLambda it is built with.
     */
    private static final ProvidableCompositionLocal LocalSkinThemeController = CompositionLocalKt.staticCompositionLocalOf(SkinThemeKt::defaultSkinThemeController);

    private static final ThemeController LocalSkinThemeController$lambda$0() {
        return null;
    }

    private static final void ReadableSecondaryText(Function2 content,Composer composer, int param2) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-664000418);
        int hashTarget2 = param2;
        // Bits 6 are the caller's change info for content. When they are zero, it is worked out
        // here: 4 if the instance changed, 2 if it is the same one.
        if ((param2 & 6) == 0) {
            hashTarget2 |= composerImpl.changedInstance(content) ? 4 : 2;
        }
        // (flags & 3) equals 2 only when content is unchanged and no rerun is forced, so that is
        // the only case that may skip.
        if (composerImpl.shouldExecute((hashTarget2 & 3) != 2, hashTarget2 & 1)) {
            Colors contentColor = (Colors) composerImpl.consume(MiuixThemeKt.getLocalColors());
            float luminance = unnamed.ColorUtils.luminance(contentColor);
            // Light colors are readable as they are; darker ones get an adjusted copy provided
            if (luminance >= 0.5f) {
                composerImpl.startReplaceableGroup(1383056828);
                content.invoke(composerImpl, hashTarget2 & 14);
                composerImpl.endReplaceableGroup();
                // This branch returns early, so it must close its restart group and register its
                // own restart block. Skipping this would leave the group unbalanced.
                ScopeUpdateScope scope = composerImpl.endRestartGroup();
                if (scope != null) {
                    scope.updateScope((c, force) -> readableSecondaryTextUpdate(content, param2, c, force));
                }
                return;
            } else {
                // An empty group still gives this branch its own key, so its slots are not matched
                // against the other branch.
                composerImpl.startReplaceableGroup(1383095268);
                composerImpl.endReplaceableGroup();
                boolean colorChanged = composerImpl.changed(contentColor);
                Object nextAlarmMillis = composerImpl.rememberedValue();
                // The adjusted color is recomputed only when contentColor changed or nothing is
                // stored yet (EMPTY sentinel). Otherwise the remembered copy is reused.
                if (colorChanged || nextAlarmMillis == Composer.Companion.getEmpty()) {
                    nextAlarmMillis = KitJava.readableColors(contentColor);
                    composerImpl.updateRememberedValue(nextAlarmMillis);
                }
                Colors slice = (Colors) nextAlarmMillis;
                ItemRenderer.provide(slice, null, ComposeHelpers.rememberLambda(-139331474, (Function2<Composer, Integer, Unit>) (c, f) -> readableSecondaryTextBody(content, c, f), composerImpl), composerImpl, 384, 2);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope source = composerImpl.endRestartGroup();
        if (source != null) {
            source.updateScope((c, force) -> readableSecondaryTextContent(content, param2, c, force));
        }
    }

    private static final Unit ReadableSecondaryTextUpdateImpl(Function2 content, int param2, Composer composer, int param4) {
        // Re-entry on restart passes the saved flags with the low bit set.
        ReadableSecondaryText(content, composer, UiUtils.spreadBits(param2 | 1));
        return Unit.INSTANCE;
    }

    private static final Unit ReadableSecondaryTextBodyImpl(Function2 content, Composer composer, int hashTarget2) {
        ComposerImpl composerImpl = (ComposerImpl)composer;
        if (composerImpl.shouldExecute((hashTarget2 & 3) != 2, hashTarget2 & 1)) {
            // Content is invoked with zero flags, so it works out its own change state.
            content.invoke(composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit ReadableSecondaryTextContentImpl(Function2 content, int param2, Composer composer, int param4) {
        ReadableSecondaryText(content, composer, UiUtils.spreadBits(param2 | 1));
        return Unit.INSTANCE;
    }

    /**
     * Each controller branch has its own group key. The non-null branch provides the controller;
     * the null branch provides nothing.
     */
    public static final void SkinTheme(Function2 content, Composer composer, int i) {
        final ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1749999779);
        int yOrigin1 = i;
        if ((i & 6) == 0) {
            yOrigin1 |= composerImpl.changedInstance(content) ? 4 : 2;
        }
        if (composerImpl.shouldExecute((yOrigin1 & 3) != 2, yOrigin1 & 1)) {
            ThemeController obj = (ThemeController) composerImpl.consume(LocalSkinThemeController);
            if (obj != null) {
                composerImpl.startReplaceableGroup(1930509961);
                ItemRenderer.provideSingle(obj, null, ComposeHelpers.rememberLambda(-294726600, (Function2<Composer, Integer, Unit>) (c, f) -> skinThemeBody(content, c, f), composerImpl), composerImpl, 384);
                composerImpl.endReplaceableGroup();
            } else {
                composerImpl.startReplaceableGroup(1930600450);
                ItemRenderer.provide(null, null, ComposeHelpers.rememberLambda(-1412211057, (Function2<Composer, Integer, Unit>) (c, f) -> skinThemeInnerContent(content, c, f), composerImpl), composerImpl, 384, 3);
                composerImpl.endReplaceableGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope updateScope = composerImpl.endRestartGroup();
        if (updateScope != null) {
            updateScope.updateScope((c, force) -> skinThemeContent(content, i, c, force));
        }
    }

    private static final Unit SkinThemeBodyImpl(Function2 content,Composer composer, int hashTarget2) {
        ComposerImpl composerImpl = (ComposerImpl)composer;
        if (composerImpl.shouldExecute((hashTarget2 & 3) != 2, hashTarget2 & 1)) {
            // Passing 0 makes ReadableSecondaryText check content for changes itself.
            ReadableSecondaryText(content, composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit SkinThemeInnerContentImpl(Function2 content, Composer composer, int hashTarget2) {
        ComposerImpl composerImpl = (ComposerImpl)composer;
        if (composerImpl.shouldExecute((hashTarget2 & 3) != 2, hashTarget2 & 1)) {
            ReadableSecondaryText(content, composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit SkinThemeContentImpl(Function2 content, int attrs, Composer composer, int arg3) {
        SkinTheme(content, composer, UiUtils.spreadBits(attrs | 1));
        return Unit.INSTANCE;
    }

    public static Unit skinThemeContent(Function2 content, int attrs, Composer composer, int param3) {
        return SkinThemeContentImpl(content, attrs, composer, param3);
    }

    public static ThemeController defaultSkinThemeController() {
        return LocalSkinThemeController$lambda$0();
    }

    public static Unit readableSecondaryTextContent(Function2 content, int param2, Composer composer, int param4) {
        return ReadableSecondaryTextContentImpl(content, param2, composer, param4);
    }

    public static Unit readableSecondaryTextUpdate(Function2 content, int param2, Composer composer, int param4) {
        return ReadableSecondaryTextUpdateImpl(content, param2, composer, param4);
    }

    public static Unit skinThemeBody(Function2 content, Composer composer, int i) {
        return SkinThemeBodyImpl(content, composer, i);
    }

    public static Unit readableSecondaryTextBody(Function2 content, Composer composer, int param2) {
        return ReadableSecondaryTextBodyImpl(content, composer, param2);
    }

    public static Unit skinThemeInnerContent(Function2 content,Composer composer, int param2) {
        return SkinThemeInnerContentImpl(content, composer, param2);
    }

    public static final ProvidableCompositionLocal getLocalSkinThemeController() {
        return LocalSkinThemeController;
    }
}
