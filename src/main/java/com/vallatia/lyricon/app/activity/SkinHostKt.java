package com.vallatia.lyricon.app.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallatia.lyricon.app.coui.CouiUiState;
import com.vallatia.lyricon.axis.ui.DesignKt;

import java.lang.invoke.VarHandle;

import unnamed.AndroidLocals;
import unnamed.BiInvokable;
import unnamed.ColorConverter;
import unnamed.ComposableLambda2;
import unnamed.ComposedModifiers;
import unnamed.ComposerEmpty;
import unnamed.ContentColor;
import unnamed.ContentColorLocals;
import unnamed.DisposeHandle;
import unnamed.DisposeScope;
import unnamed.EffectFunction;
import unnamed.EffectUtils;
import unnamed.EmptyMarker;
import unnamed.ItemRenderer;
import unnamed.LambdaDispatcher;
import unnamed.LifecycleEffectHandler;
import unnamed.LocalProviders;
import unnamed.MutableStateHolder;
import unnamed.PreferenceChangeListener;
import unnamed.ProvidedEntry;
import unnamed.RestartScope;
import unnamed.ResultUtils;
import unnamed.ScopeUpdateLambda;
import unnamed.SectionCardArgs;
import unnamed.ThemeConfig;
import unnamed.ThemeMode;
import unnamed.UiComposer;
import unnamed.UiComposerImpl;
import unnamed.UiUtils;
import unnamed.UnitValue;

public final class SkinHostKt {
    /**
     * 皮肤宿主：按偏好中选定的皮肤 id 决定主题模式，并向下提供当前皮肤与主题控制器。
     */
    public static final void SkinHost(BiInvokable content, UiComposer $composer, int $changed) {
        UiComposerImpl $restartGroup = (UiComposerImpl) $composer;
        $restartGroup.startRestartGroup(-1925280401);
        int $dirty;
        // Without change info from the caller for content, compare by instance: 4 marks changed, 2
        // unchanged.
        if (($changed & 6) == 0) {
            $dirty = ($restartGroup.changedInstance(content) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // The body is skipped only when content is unchanged and skipping is allowed.
        if ($restartGroup.shouldExecute($dirty & 1, ($dirty & 3) != 2)) {
            Context mCtx = (Context) $restartGroup.consume(AndroidLocals.localContext);
            // Remembered slots are read in a fixed order; adding or reordering rememberedValue
            // calls shifts every later slot.
            Object prefs = $restartGroup.rememberedValue();
            EmptyMarker empty = ComposerEmpty.EMPTY;
            if (prefs == empty) {
                // The skin must be written to this same file and key, or changes are never seen
                // here.
                prefs = mCtx.getSharedPreferences("com.example.lyricon_preferences", 0);
                $restartGroup.updateRememberedValue(prefs);
            }
            SharedPreferences pref = (SharedPreferences) prefs;
            // 皮肤 id 记为 int 状态，偏好变化时由监听器更新
            Object varskinId = $restartGroup.rememberedValue();
            if (varskinId == empty) {
                // Skin id defaults to 5 when nothing is stored.
                varskinId = ResultUtils.wrapState(pref.getInt("pref_home_skin", 5));
                $restartGroup.updateRememberedValue(varskinId);
            }
            MutableStateHolder skinId = (MutableStateHolder) varskinId;

            boolean invalid$iv$iv = $restartGroup.changedInstance(pref);
            Object it$iv$iv = $restartGroup.rememberedValue();
            // Handler is rebuilt when the SharedPreferences instance changes; skinId stays the
            // same object across recompositions.
            if (invalid$iv$iv || it$iv$iv == empty) {
                LifecycleEffectHandler handler = new LifecycleEffectHandler(27);
                it$iv$iv = handler;
                handler.first = pref;
                handler.second = skinId;
                // Makes the field writes visible before the object is published through the
                // remembered slot.
                VarHandle.storeStoreFence();
                $restartGroup.updateRememberedValue(it$iv$iv);
            }
            // Keyed on pref: the old listener is disposed and a new one registered only when pref
            // changes.
            EffectUtils.disposableEffect(pref, (EffectFunction) it$iv$iv, $restartGroup);

            HomeSkin skin = HomeSkins.INSTANCE.of(readSkinId(skinId));

            // Only a dark skin forces Dark; a light skin or an unknown id follows the system.
            ThemeMode mode = ((skin != null) && skin.getDark()
                    ? ThemeMode.Dark
                    : ((skin != null)
                            ? ThemeMode.System
                            : ThemeMode.System));

            // 皮肤 id 变化时重建主题配置
            boolean invalid$iv = $restartGroup.changed(readSkinId(skinId));
            Object it$iv = $restartGroup.rememberedValue();
            if (invalid$iv || it$iv == empty) {
                it$iv = new ThemeConfig(mode);
                $restartGroup.updateRememberedValue(it$iv);
            }
            ThemeConfig theme = (ThemeConfig) it$iv;

            ProvidedEntry[] values = new ProvidedEntry[2];
            // skin is null for an unknown id, and that null is what the local provides.
            values[0] = HomeSkinKt.getLocalHomeSkin().provides(skin);
            values[1] = SkinThemeKt.getLocalSkinThemeController().provides(theme);
            SectionCardArgs body = new SectionCardArgs(21);
            body.first = theme;
            body.second = content;
            VarHandle.storeStoreFence();
            LocalProviders.provide(values,
                    ComposableLambda2.composableLambda(1565638831, body, $restartGroup),
                    $restartGroup, 56);
        } else {
            $restartGroup.skipToGroupEnd();
        }

        RestartScope endRestartGroup$iv = $restartGroup.endRestartGroup();
        if (endRestartGroup$iv != null) {
            // Re-invokes SkinHost with the same content and flags when this scope is invalidated.
            ScopeUpdateLambda update = new ScopeUpdateLambda(3);
            update.first = content;
            update.second = $changed;
            VarHandle.storeStoreFence();
            endRestartGroup$iv.updateBlock = update;
        }
    }

    private static int readSkinId(MutableStateHolder sd) {
        return ((Number) sd.getValue()).intValue();
    }

    private static void writeSkinId(MutableStateHolder sd, int value) {
        sd.setValue(value);
    }

    /**
     * 监听偏好变化：皮肤 id 一变就更新状态；效果结束时注销监听。
     */
    private static DisposeHandle registerPrefListenerImpl(SharedPreferences pref, MutableStateHolder sd,
            DisposeScope $this$DisposableEffect) {
        PreferenceChangeListener listener = new PreferenceChangeListener(2);
        listener.first = pref;
        listener.second = sd;
        VarHandle.storeStoreFence();
        // The same listener instance goes into the handle so dispose can unregister exactly it.
        pref.registerOnSharedPreferenceChangeListener(listener);
        return new PrefListenerDisposable(pref, listener);
    }

    private static void onPrefChangedImpl(SharedPreferences pref, MutableStateHolder sd, SharedPreferences p,
            String key) {
        // Other keys are ignored; a null key fails equals and is ignored too.
        if ("pref_home_skin".equals(key)) {
            writeSkinId(sd, pref.getInt("pref_home_skin", 5));
        }
    }

    private static UnitValue skinThemeContentImpl(ThemeConfig theme, BiInvokable content, UiComposer $composer,
            int $changed) {
        UiComposerImpl $restartGroup = (UiComposerImpl) $composer;
        if ($restartGroup.shouldExecute($changed & 1, ($changed & 3) != 2)) {
            LambdaDispatcher body = new LambdaDispatcher(10);
            body.first = content;
            VarHandle.storeStoreFence();
            ItemRenderer.axisTheme(theme, null,
                    ComposableLambda2.composableLambda(-1322534721, body, $composer), $composer, 384);
        } else {
            $restartGroup.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    // CoUI 开启且系统为暗色时用暗色；否则按当前内容颜色的亮度判定。
    private static UnitValue axisThemeContentImpl(BiInvokable content, UiComposer $composer, int $changed) {
        // Starts true and is cleared only by the luminance check below.
        boolean dark = true;
        UiComposerImpl $restartGroup = (UiComposerImpl) $composer;
        if ($restartGroup.shouldExecute($changed & 1, ($changed & 3) != 2)) {
            boolean systemDark;
            if ((Boolean) CouiUiState.INSTANCE.getEnabled().getValue()) {
                // Each branch opens its own group, even an empty one, so the slot layout depends
                // on which branch ran.
                $restartGroup.startReplaceGroup(354457140);
                systemDark = ComposedModifiers.resolve($composer);
                $restartGroup.endGroup(false);
            } else {
                $restartGroup.startReplaceGroup(-1896729311);
                $restartGroup.endGroup(false);
                // With CoUI off, the system dark check is skipped entirely.
                systemDark = false;
            }
            if (systemDark) {
                $restartGroup.startReplaceGroup(-1896832144);
                $restartGroup.endGroup(false);
            } else {
                $restartGroup.startReplaceGroup(354458543);
                // dark is cleared when the content colour's luminance is 0.5 or more.
                if (!(ColorConverter.luminance(
                        ((ContentColor) $restartGroup.consume(ContentColorLocals.localContentColor)).color()) < 0.5f)) {
                    dark = false;
                }
                $restartGroup.endGroup(false);
            }
            LambdaDispatcher body = new LambdaDispatcher(11);
            body.first = content;
            VarHandle.storeStoreFence();
            DesignKt.AxisTheme(dark,
                    ComposableLambda2.composableLambda(303213795, body, $composer), $composer, 48);
        } else {
            $restartGroup.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static UnitValue invokeContentImpl(BiInvokable content, UiComposer $composer, int $changed) {
        UiComposerImpl $restartGroup = (UiComposerImpl) $composer;
        if ($restartGroup.shouldExecute($changed & 1, ($changed & 3) != 2)) {
            // Passes 0 as $changed, so content receives no change info from here.
            content.invoke($composer, 0);
        } else {
            $restartGroup.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static UnitValue restartSkinHostImpl(BiInvokable content, int $changed, UiComposer $composer,
            int $force) {
        // Bit 0 feeds the first argument of shouldExecute in SkinHost.
        SkinHost(content, $composer, UiUtils.spreadBits($changed | 1));
        return UnitValue.INSTANCE;
    }

    public static UnitValue restartSkinHost(BiInvokable content, int $changed, UiComposer $composer, int $force) {
        return restartSkinHostImpl(content, $changed, $composer, $force);
    }

    public static UnitValue axisThemeContent(BiInvokable content, UiComposer $composer, int $changed) {
        return axisThemeContentImpl(content, $composer, $changed);
    }

    public static UnitValue invokeContent(BiInvokable content, UiComposer $composer, int $changed) {
        return invokeContentImpl(content, $composer, $changed);
    }

    public static void onPrefChanged(SharedPreferences pref, MutableStateHolder sd, SharedPreferences p,
            String key) {
        onPrefChangedImpl(pref, sd, p, key);
    }

    public static UnitValue skinThemeContent(ThemeConfig theme, BiInvokable content, UiComposer $composer,
            int $changed) {
        return skinThemeContentImpl(theme, content, $composer, $changed);
    }

    public static DisposeHandle registerPrefListener(SharedPreferences pref, MutableStateHolder sd,
            DisposeScope scope) {
        return registerPrefListenerImpl(pref, sd, scope);
    }
}
