package com.vallatia.lyricon.hyper.root.island.effects.glow;

import android.view.View;

import com.vallatia.lyricon.hyper.root.utils.HookLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The glow view's two colour helpers (GlowMethodInvoker 0 and 1): the outer ring's colour (primary)
 * and the inner ring's (secondary), put on every known glow view through SystemUI's setter [method].
 * A ring that is off gets transparent.
 */
public final class IslandOuterGlowHooker$hookGlowView$1$2 {
    private IslandOuterGlowHooker$hookGlowView$1$2() {
    }

    public static Object invokePrimary(Method method) {
        return paint(method, IslandOuterGlowHooker.ringColor(true));
    }

    public static Object invokeSecondary(Method method) {
        return paint(method, IslandOuterGlowHooker.ringColor(false));
    }

    private static Object paint(Method method, int color) {
        if (method == null) return Unit.INSTANCE;
        List<View> views;
        synchronized (IslandOuterGlowHooker.glowViews) {
            views = new ArrayList<>(IslandOuterGlowHooker.glowViews.keySet());
        }
        for (View view : views) {
            try {
                method.invoke(view, color);
            } catch (Throwable t) {
                HookLogger.w("IslandOuterGlow", method.getName() + " failed: " + t, null);
            }
        }
        return Unit.INSTANCE;
    }
}
