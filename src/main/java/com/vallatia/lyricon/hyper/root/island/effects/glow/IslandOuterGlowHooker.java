package com.vallatia.lyricon.hyper.root.island.effects.glow;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import com.vallatia.lyricon.common.data.LyricDataHub;
import com.vallatia.lyricon.common.data.LyricDataListener;
import com.vallatia.lyricon.hyper.lyric.model.Song;
import com.vallatia.lyricon.hyper.root.HookEntry;
import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection;
import com.vallatia.lyricon.hyper.root.utils.CoverColorHelper;
import com.vallatia.lyricon.hyper.root.utils.HookLogger;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Pair;
import unnamed.GlowMethodInvoker;

/**
 * The outer glow around the island: SystemUI's glow view ({@link #GLOW_CLASS}, an outer and an inner
 * ring along the pill) kept on while the island shows an allowed app's music
 * ({@code key_hook_island_outer_glow_enabled}), each ring in the cover's main colour (mode 0) or its
 * own colour (mode 1, {@code key_hook_island_outer_glow_outer_color} / {@code _inner_color}),
 * {@code _outer_enabled} / {@code _inner_enabled} for each ring. The glow view is caught on attach
 * (hookGlowView); the island's state changes come through the animation controller
 * (hookAnimationController: SystemUI turns the glow off there, the hook sets it again for the state);
 * a new cover repaints it.
 */
public final class IslandOuterGlowHooker {
    private static final String TAG = "IslandOuterGlow";
    public static final String GLOW_CLASS = "miui.systemui.dynamicisland.window.DynamicIslandGlowView";
    public static final String ANIMATION_CONTROLLER_CLASS = "miui.systemui.dynamicisland.anim.DynamicIslandAnimationController";
    public static final String KEY_ENABLED = "key_hook_island_outer_glow_enabled";
    public static final String KEY_OUTER_ENABLED = "key_hook_island_outer_glow_outer_enabled";
    public static final String KEY_OUTER_MODE = "key_hook_island_outer_glow_outer_mode";
    public static final String KEY_OUTER_COLOR = "key_hook_island_outer_glow_outer_color";
    public static final String KEY_INNER_ENABLED = "key_hook_island_outer_glow_inner_enabled";
    public static final String KEY_INNER_MODE = "key_hook_island_outer_glow_inner_mode";
    public static final String KEY_INNER_COLOR = "key_hook_island_outer_glow_inner_color";

    /** The glow views seen attaching. */
    static final Map<View, Boolean> glowViews = Collections.synchronizedMap(new WeakHashMap<>());
    /** The island's last state (0 hidden, 1 small, 2 big) and its app. */
    static volatile int islandState = 0;
    static volatile String islandPackage;
    private static volatile boolean installed;

    private IslandOuterGlowHooker() {
    }

    public static void hook(XposedModule module, ClassLoader loader) {
        if (installed) return;
        Class<?> glow = load(loader, GLOW_CLASS);
        Class<?> controller = load(loader, ANIMATION_CONTROLLER_CLASS);
        if (glow == null || controller == null) {
            HookLogger.w(TAG, "glow view or animation controller not found: no outer glow", null);
            return;
        }
        hookGlowView(module, glow);
        hookAnimationController(module, controller);
        LyricDataHub.INSTANCE.addListener(COVER_LISTENER);
        installed = true;
        HookLogger.i(TAG, "outer glow hooked: " + glow.getName());
    }

    private static Class<?> load(ClassLoader loader, String name) {
        try {
            return loader.loadClass(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static void hookGlowView(XposedModule module, Class<?> glow) {
        Method attach = SystemUiReflection.INSTANCE.findMethod(glow, "onAttachedToWindow");
        if (attach == null) return;
        module.deoptimize(attach);
        module.hook(attach).intercept(GLOW_VIEW_HOOK);
    }

    private static void hookAnimationController(XposedModule module, Class<?> controller) {
        Method changed = SystemUiReflection.INSTANCE.findMethod(controller, "onIslandStateChanged", String.class, int.class);
        if (changed == null) return;
        module.deoptimize(changed);
        module.hook(changed).intercept(ANIMATION_HOOK);
    }

    private static final XposedInterface.Hooker GLOW_VIEW_HOOK = chain -> {
        Object result = chain.proceed();
        if (chain.getThisObject() instanceof View) {
            glowViews.put((View) chain.getThisObject(), Boolean.TRUE);
            refresh();
        }
        return result;
    };

    private static final XposedInterface.Hooker ANIMATION_HOOK = chain -> {
        Object result = chain.proceed();
        List<Object> args = chain.getArgs();
        IslandOuterGlowHooker$hookAnimationController$1$2.handle(args.get(1), (String) args.get(0));
        return result;
    };

    private static final LyricDataListener COVER_LISTENER = new LyricDataListener() {
        @Override
        public void onCoverChanged(Bitmap cover) {
            Song song = LyricDataHub.INSTANCE.getCurrentSong();
            CoverColorHelper.updateSession(song == null ? null : song.getName() + "|" + song.getArtist() + "|" + song.getId(), cover);
            refresh();
        }
    };

    static SharedPreferences prefs() {
        HookEntry entry = HookEntry.Companion.getInstance();
        return entry == null ? null : entry.getPrefs();
    }

    /** Whether the glow shows now: the setting on and the island up for an allowed app. */
    public static boolean isShowing() {
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.getBoolean(KEY_ENABLED, false) || islandState == 0) return false;
        String pkg = islandPackage;
        return pkg == null || com.vallatia.lyricon.hyper.root.island.presentation.IslandLyricAppFilter.INSTANCE.isAllowed(pkg);
    }

    /** The colour of one ring, or 0 when that ring is off. */
    static int ringColor(boolean outer) {
        SharedPreferences prefs = prefs();
        if (prefs == null) return 0;
        if (!prefs.getBoolean(outer ? KEY_OUTER_ENABLED : KEY_INNER_ENABLED, outer)) return 0;
        if (prefs.getInt(outer ? KEY_OUTER_MODE : KEY_INNER_MODE, 0) == 1) {
            return prefs.getInt(outer ? KEY_OUTER_COLOR : KEY_INNER_COLOR, 0xFFFFFFFF);
        }
        CoverColorHelper.ColorSession session = CoverColorHelper.currentSession();
        Pair<int[], int[]> colors = session == null ? null : CoverColorHelper.getCachedColors(false, session);
        return colors != null && colors.getFirst() != null && colors.getFirst().length > 0 ? colors.getFirst()[0] : 0xFFFFFFFF;
    }

    /** Puts the current state and colours on every known glow view. */
    public static void refresh() {
        List<View> views;
        synchronized (glowViews) {
            views = new ArrayList<>(glowViews.keySet());
        }
        if (views.isEmpty()) return;
        Class<?> type = views.get(0).getClass();
        boolean show = isShowing();
        GlowMethodInvoker outer = new GlowMethodInvoker(0);
        outer.method = SystemUiReflection.INSTANCE.findMethod(type, "setOuterGlowColor", int.class);
        GlowMethodInvoker inner = new GlowMethodInvoker(1);
        inner.method = SystemUiReflection.INSTANCE.findMethod(type, "setInnerGlowColor", int.class);
        if (show) {
            outer.invoke();
            inner.invoke();
        }
        Method enable = SystemUiReflection.INSTANCE.findMethod(type, "setGlowEnabled", boolean.class);
        for (View view : views) {
            try {
                if (enable != null) enable.invoke(view, show);
            } catch (Throwable t) {
                HookLogger.w(TAG, "setGlowEnabled failed: " + t, null);
            }
        }
    }
}
