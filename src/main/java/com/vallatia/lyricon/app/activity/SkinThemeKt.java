package com.vallatia.lyricon.app.activity;

import java.lang.invoke.VarHandle;

import unnamed.BiInvokable;
import unnamed.ColorConverter;
import unnamed.ColorUtils;
import unnamed.Composer;
import unnamed.ComposableBlock;
import unnamed.ComposerEmpty;
import unnamed.ComposerImpl;
import unnamed.CompositionLocal;
import unnamed.ContentColor;
import unnamed.LambdaDispatcher;
import unnamed.LocalContentColor;
import unnamed.ItemRenderer;
import unnamed.ProviderLambda;
import unnamed.ScopeUpdateScope;
import unnamed.SupplierCache;
import unnamed.ThemeConfig;
import unnamed.UiUtils;
import unnamed.UnitValue;

public final class SkinThemeKt {

    /**
     * Composition local for the skin theme controller; the default value comes from the
     * ProviderLambda it is built with.
     */
    private static final CompositionLocal LocalSkinThemeController = new SupplierCache(new ProviderLambda(15));

    private static final ThemeConfig LocalSkinThemeController$lambda$0() {
        return null;
    }

    private static final void ReadableSecondaryText(BiInvokable content,Composer composer, int param2) {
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
        if (composerImpl.shouldExecute(hashTarget2 & 1, (hashTarget2 & 3) != 2)) {
            ContentColor contentColor = (ContentColor) composerImpl.consume(LocalContentColor.INSTANCE);
            float luminance = ColorConverter.luminance(contentColor.getColor());
            // Light colors are readable as they are; darker ones get an adjusted copy provided
            if (luminance >= 0.5f) {
                composerImpl.startReplaceableGroup(1383056828);
                content.invoke(composerImpl, hashTarget2 & 14);
                composerImpl.endReplaceableGroup(false);
                // This branch returns early, so it must close its restart group and register its
                // own restart block. Skipping this would leave the group unbalanced.
                ScopeUpdateScope scope = composerImpl.endRestartGroup();
                if (scope != null) {
                    ComposableBlock scopeupdatescopeimpl = new ComposableBlock(5);
                    scopeupdatescopeimpl.content = content;
                    // The restart keeps the caller's original flags, not the ones computed above.
                    scopeupdatescopeimpl.changed = param2;
                    // Orders the field stores before the block is published to the scope, so a
                    // reader never sees a half-filled block.
                    VarHandle.storeStoreFence();
                    scope.block = scopeupdatescopeimpl;
                }
                return;
            } else {
                // An empty group still gives this branch its own key, so its slots are not matched
                // against the other branch.
                composerImpl.startReplaceableGroup(1383095268);
                composerImpl.endReplaceableGroup(false);
                boolean colorChanged = composerImpl.changed(contentColor);
                Object nextAlarmMillis = composerImpl.rememberedValue();
                // The adjusted color is recomputed only when contentColor changed or nothing is
                // stored yet (EMPTY sentinel). Otherwise the remembered copy is reused.
                if (colorChanged || nextAlarmMillis == ComposerEmpty.EMPTY) {
                    nextAlarmMillis = ContentColor.copy(contentColor, 2096030);
                    composerImpl.updateRememberedValue(nextAlarmMillis);
                }
                ContentColor slice = (ContentColor) nextAlarmMillis;
                LambdaDispatcher pause = new LambdaDispatcher(14);
                pause.content = content;
                VarHandle.storeStoreFence();
                ItemRenderer.provide(slice, null, ColorUtils.rememberComposableLambda(-139331474, pause, composerImpl), composerImpl, 384, 2);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope source = composerImpl.endRestartGroup();
        if (source != null) {
            ComposableBlock scopeupdatescopeimpl = new ComposableBlock(6);
            scopeupdatescopeimpl.content = content;
            scopeupdatescopeimpl.changed = param2;
            VarHandle.storeStoreFence();
            source.block = scopeupdatescopeimpl;
        }
    }

    private static final UnitValue ReadableSecondaryTextUpdateImpl(BiInvokable content, int param2, Composer composer, int param4) {
        // Re-entry on restart passes the saved flags with the low bit set.
        ReadableSecondaryText(content, composer, UiUtils.spreadBits(param2 | 1));
        return UnitValue.INSTANCE;
    }

    private static final UnitValue ReadableSecondaryTextBodyImpl(BiInvokable content, Composer composer, int hashTarget2) {
        ComposerImpl composerImpl = (ComposerImpl)composer;
        if (composerImpl.shouldExecute(hashTarget2 & 1, (hashTarget2 & 3) != 2)) {
            // Content is invoked with zero flags, so it works out its own change state.
            content.invoke(composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue ReadableSecondaryTextContentImpl(BiInvokable content, int param2, Composer composer, int param4) {
        ReadableSecondaryText(content, composer, UiUtils.spreadBits(param2 | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Each controller branch has its own group key. The non-null branch provides the controller;
     * the null branch provides nothing.
     */
    public static final void SkinTheme(BiInvokable content, Composer composer, int i) {
        final ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1749999779);
        int yOrigin1 = i;
        if ((i & 6) == 0) {
            yOrigin1 |= composerImpl.changedInstance(content) ? 4 : 2;
        }
        if (composerImpl.shouldExecute(yOrigin1 & 1, (yOrigin1 & 3) != 2)) {
            ThemeConfig obj = (ThemeConfig) composerImpl.consume(LocalSkinThemeController);
            if (obj != null) {
                composerImpl.startReplaceableGroup(1930509961);
                LambdaDispatcher animationsEnabledState = new LambdaDispatcher(12);
                animationsEnabledState.content = content;
                VarHandle.storeStoreFence();
                ItemRenderer.provideSingle(obj, null, ColorUtils.rememberComposableLambda(-294726600, animationsEnabledState, composerImpl), composerImpl, 384);
                composerImpl.endReplaceableGroup(false);
            } else {
                composerImpl.startReplaceableGroup(1930600450);
                LambdaDispatcher mAudioTrack2 = new LambdaDispatcher(13);
                mAudioTrack2.content = content;
                VarHandle.storeStoreFence();
                ItemRenderer.provide(null, null, ColorUtils.rememberComposableLambda(-1412211057, mAudioTrack2, composerImpl), composerImpl, 384, 3);
                composerImpl.endReplaceableGroup(false);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope updateScope = composerImpl.endRestartGroup();
        if (updateScope != null) {
            ComposableBlock scopeupdatescopeimpl = new ComposableBlock(4);
            scopeupdatescopeimpl.content = content;
            scopeupdatescopeimpl.changed = i;
            VarHandle.storeStoreFence();
            updateScope.block = scopeupdatescopeimpl;
        }
    }

    private static final UnitValue SkinThemeBodyImpl(BiInvokable content,Composer composer, int hashTarget2) {
        ComposerImpl composerImpl = (ComposerImpl)composer;
        if (composerImpl.shouldExecute(hashTarget2 & 1, (hashTarget2 & 3) != 2)) {
            // Passing 0 makes ReadableSecondaryText check content for changes itself.
            ReadableSecondaryText(content, composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue SkinThemeInnerContentImpl(BiInvokable content, Composer composer, int hashTarget2) {
        ComposerImpl composerImpl = (ComposerImpl)composer;
        if (composerImpl.shouldExecute(hashTarget2 & 1, (hashTarget2 & 3) != 2)) {
            ReadableSecondaryText(content, composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue SkinThemeContentImpl(BiInvokable content, int attrs, Composer composer, int arg3) {
        SkinTheme(content, composer, UiUtils.spreadBits(attrs | 1));
        return UnitValue.INSTANCE;
    }

    public static UnitValue skinThemeContent(BiInvokable content, int attrs, Composer composer, int param3) {
        return SkinThemeContentImpl(content, attrs, composer, param3);
    }

    public static ThemeConfig defaultSkinThemeController() {
        return LocalSkinThemeController$lambda$0();
    }

    public static UnitValue readableSecondaryTextContent(BiInvokable content, int param2, Composer composer, int param4) {
        return ReadableSecondaryTextContentImpl(content, param2, composer, param4);
    }

    public static UnitValue readableSecondaryTextUpdate(BiInvokable content, int param2, Composer composer, int param4) {
        return ReadableSecondaryTextUpdateImpl(content, param2, composer, param4);
    }

    public static UnitValue skinThemeBody(BiInvokable content, Composer composer, int i) {
        return SkinThemeBodyImpl(content, composer, i);
    }

    public static UnitValue readableSecondaryTextBody(BiInvokable content, Composer composer, int param2) {
        return ReadableSecondaryTextBodyImpl(content, composer, param2);
    }

    public static UnitValue skinThemeInnerContent(BiInvokable content,Composer composer, int param2) {
        return SkinThemeInnerContentImpl(content, composer, param2);
    }

    public static final CompositionLocal getLocalSkinThemeController() {
        return LocalSkinThemeController;
    }
}
