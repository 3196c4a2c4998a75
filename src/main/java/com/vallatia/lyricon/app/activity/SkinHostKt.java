/*
 * Supplies a home skin and a theme controller to Compose content, both chosen from an int skin id
 * kept in shared preferences. SkinHost remembers the preferences and a state holding the id, and
 * registers a listener through a disposable effect so later writes to the key update that state.
 * It then looks up the skin, picks the color scheme mode and rebuilds the controller only when the
 * id changes. Content passes through skinThemeContent, then axisThemeContent, then invokeContent.
 * The public static methods just forward to private ones.
 */
package com.vallatia.lyricon.app.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import top.yukonga.miuix.kmp.theme.ColorSchemeMode;
import top.yukonga.miuix.kmp.theme.Colors;
import top.yukonga.miuix.kmp.theme.ThemeController;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallatia.lyricon.app.coui.CouiUiState;
import com.vallatia.lyricon.axis.ui.DesignKt;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.lang.invoke.VarHandle;

import kotlin.jvm.functions.Function1;

import top.yukonga.miuix.kmp.theme.MiuixThemeKt;

import unnamed.ColorUtils;
import unnamed.ComposeHelpers;
import unnamed.StateFactory;

import unnamed.ItemRenderer;
import unnamed.UiUtils;

public final class SkinHostKt {
    /**
     * 皮肤宿主：按偏好中选定的皮肤 id 决定主题模式，并向下提供当前皮肤与主题控制器。
     */
    public static final void SkinHost(Function2 content, Composer $composer, int $changed) {
        ComposerImpl $restartGroup = (ComposerImpl) $composer;
        $restartGroup.startRestartGroup(-1925280401);
        int $dirty;
        // When both bits under mask 6 are clear, content is compared with its previous value: 4
        // marks it changed, 2 unchanged.
        if (($changed & 6) == 0) {
            $dirty = ($restartGroup.changedInstance(content) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // Skips the whole body and reuses the previous output only when the low bits equal 2,
        // meaning nothing changed.
        if ($restartGroup.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {
            Context mCtx = (Context) $restartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // Preferences are fetched once and remembered across recompositions.
            Object prefs = $restartGroup.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (prefs == empty) {
                prefs = mCtx.getSharedPreferences("com.example.lyricon_preferences", 0);
                $restartGroup.updateRememberedValue(prefs);
            }
            SharedPreferences pref = (SharedPreferences) prefs;
            // 皮肤 id 记为 int 状态，偏好变化时由监听器更新
            Object varskinId = $restartGroup.rememberedValue();
            if (varskinId == empty) {
                // Falls back to skin 5 when nothing is stored.
                varskinId = StateFactory.mutableStateOf(pref.getInt("pref_home_skin", 5));
                $restartGroup.updateRememberedValue(varskinId);
            }
            MutableState skinId = (MutableState) varskinId;

            // The effect lambda is rebuilt only if the preferences instance changes; the
            // DisposableEffect keyed on pref then disposes the old listener and registers a new
            // one.
            boolean invalid$iv$iv = $restartGroup.changedInstance(pref);
            Object it$iv$iv = $restartGroup.rememberedValue();
            if (invalid$iv$iv || it$iv$iv == empty) {
                it$iv$iv = (Function1<DisposableEffectScope, DisposableEffectResult>) scope -> registerPrefListener(pref, skinId, scope);
                $restartGroup.updateRememberedValue(it$iv$iv);
            }
            EffectsKt.DisposableEffect(pref, (Function1) it$iv$iv, $restartGroup, 0);

            // Reading the state here makes a listener update recompose SkinHost and look the skin
            // up again; the result is null-checked below.
            HomeSkin skin = HomeSkins.INSTANCE.of(readSkinId(skinId));

            // Dark skins force dark mode; every other skin, and a null one, follows the system.
            ColorSchemeMode mode = ((skin != null) && skin.getDark()
                    ? ColorSchemeMode.Dark
                    : ((skin != null)
                            ? ColorSchemeMode.System
                            : ColorSchemeMode.System));

            // 皮肤 id 变化时重建主题配置
            boolean invalid$iv = $restartGroup.changed(readSkinId(skinId));
            Object it$iv = $restartGroup.rememberedValue();
            if (invalid$iv || it$iv == empty) {
                it$iv = new ThemeController(mode);
                $restartGroup.updateRememberedValue(it$iv);
            }
            ThemeController theme = (ThemeController) it$iv;

            // Descendants read the skin and the controller through these composition locals rather
            // than through parameters.
            ProvidedValue<?>[] values = new ProvidedValue<?>[2];
            values[0] = HomeSkinKt.getLocalHomeSkin().provides(skin);
            values[1] = SkinThemeKt.getLocalSkinThemeController().provides(theme);
            Function2<Composer, Integer, Unit> body = (c, f) -> skinThemeContent(theme, content, c, f);
            CompositionLocalKt.CompositionLocalProvider(values,
                    (Function2) ComposeHelpers.rememberLambda(1565638831, body, $restartGroup),
                    $restartGroup, 0);
        } else {
            $restartGroup.skipToGroupEnd();
        }

        ScopeUpdateScope endRestartGroup$iv = $restartGroup.endRestartGroup();
        if (endRestartGroup$iv != null) {
            // Tells Compose how to rerun SkinHost alone, with the same content and $changed plus
            // its low bit.
            endRestartGroup$iv.updateScope((c, force) -> restartSkinHost(content, $changed, c, force));
        }
    }

    /**
     * State holds a boxed number; reading it during composition subscribes the caller to its
     * changes.
     */
    private static int readSkinId(MutableState sd) {
        return ((Number) sd.getValue()).intValue();
    }

    private static void writeSkinId(MutableState sd, int value) {
        sd.setValue(value);
    }

    /**
     * 监听偏好变化：皮肤 id 一变就更新状态；效果结束时注销监听。
     */
    private static DisposableEffectResult registerPrefListenerImpl(SharedPreferences pref, MutableState sd,
            DisposableEffectScope $this$DisposableEffect) {
        // The listener ignores its own preferences argument and rereads the remembered pref.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> onPrefChanged(pref, sd, p, key);
        pref.registerOnSharedPreferenceChangeListener(listener);
        // Returning the handle lets Compose unregister this same listener when the effect leaves
        // or its key changes.
        return new PrefListenerDisposable(pref, listener);
    }

    private static void onPrefChangedImpl(SharedPreferences pref, MutableState sd, SharedPreferences p,
            String key) {
        // Unrelated preference writes leave the state untouched.
        if ("pref_home_skin".equals(key)) {
            writeSkinId(sd, pref.getInt("pref_home_skin", 5));
        }
    }

    private static Unit skinThemeContentImpl(ThemeController theme, Function2 content, Composer $composer,
            int $changed) {
        ComposerImpl $restartGroup = (ComposerImpl) $composer;
        if ($restartGroup.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            Function2<Composer, Integer, Unit> body = (c, f) -> axisThemeContent(content, c, f);
            // Hands the controller to the axis theme wrapper, with the next layer as its content.
            ItemRenderer.axisTheme(theme, null,
                    ComposeHelpers.rememberLambda(-1322534721, body, $composer), $composer, 384);
        } else {
            $restartGroup.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // CoUI 开启且系统为暗色时用暗色；否则按当前内容颜色的亮度判定。
    private static Unit axisThemeContentImpl(Function2 content, Composer $composer, int $changed) {
        // Starts dark and is cleared only on the light path, e.g. luminance 0.8 gives light while
        // 0.2 stays dark.
        boolean dark = true;
        ComposerImpl $restartGroup = (ComposerImpl) $composer;
        if ($restartGroup.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            boolean systemDark;
            if ((Boolean) CouiUiState.INSTANCE.getEnabled().getValue()) {
                // Each branch opens its own keyed group so Compose keeps them apart when the CoUI
                // flag toggles.
                $restartGroup.startReplaceGroup(354457140);
                systemDark = DarkThemeKt.isSystemInDarkTheme($composer, 0);
                $restartGroup.endReplaceGroup();
            } else {
                $restartGroup.startReplaceGroup(-1896729311);
                $restartGroup.endReplaceGroup();
                systemDark = false;
            }
            if (systemDark) {
                $restartGroup.startReplaceGroup(-1896832144);
                $restartGroup.endReplaceGroup();
            } else {
                $restartGroup.startReplaceGroup(354458543);
                if (!(ColorUtils.luminance(
                        ((Colors) $restartGroup.consume(MiuixThemeKt.getLocalColors()))) < 0.5f)) {
                    dark = false;
                }
                $restartGroup.endReplaceGroup();
            }
            Function2<Composer, Integer, Unit> body = (c, f) -> invokeContent(content, c, f);
            DesignKt.AxisTheme(dark,
                    (Function2) ComposeHelpers.rememberLambda(303213795, body, $composer), $composer, 48);
        } else {
            $restartGroup.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static Unit invokeContentImpl(Function2 content, Composer $composer, int $changed) {
        ComposerImpl $restartGroup = (ComposerImpl) $composer;
        if ($restartGroup.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            // The caller's content runs last, inside every theme set up above.
            content.invoke($composer, 0);
        } else {
            $restartGroup.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static Unit restartSkinHostImpl(Function2 content, int $changed, Composer $composer,
            int $force) {
        // Reruns SkinHost with the original flags plus the low bit set.
        SkinHost(content, $composer, UiUtils.spreadBits($changed | 1));
        return Unit.INSTANCE;
    }

    public static Unit restartSkinHost(Function2 content, int $changed, Composer $composer, int $force) {
        return restartSkinHostImpl(content, $changed, $composer, $force);
    }

    public static Unit axisThemeContent(Function2 content, Composer $composer, int $changed) {
        return axisThemeContentImpl(content, $composer, $changed);
    }

    public static Unit invokeContent(Function2 content, Composer $composer, int $changed) {
        return invokeContentImpl(content, $composer, $changed);
    }

    public static void onPrefChanged(SharedPreferences pref, MutableState sd, SharedPreferences p,
            String key) {
        onPrefChangedImpl(pref, sd, p, key);
    }

    public static Unit skinThemeContent(ThemeController theme, Function2 content, Composer $composer,
            int $changed) {
        return skinThemeContentImpl(theme, content, $composer, $changed);
    }

    public static DisposableEffectResult registerPrefListener(SharedPreferences pref, MutableState sd,
            DisposableEffectScope scope) {
        return registerPrefListenerImpl(pref, sd, scope);
    }
}
