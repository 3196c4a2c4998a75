/*
 * Sets a system background blur on the window of the dialog that hosts the current Compose view,
 * and supplies the glass colors for these dialogs. The composable reads the view and density from
 * composition locals, remembers a BlurEffectBlock holding them with the radius, and passes it to
 * DisposableEffect. blurEffectBlock converts dp to pixels, applies the blur, and schedules further
 * attempts. It returns a BlurDisposable that removes its pre-draw listener.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.window.DialogWindowProvider;

import java.lang.invoke.VarHandle;

import kotlin.ResultKt;

import unnamed.GlassDialogColors;
import unnamed.KitJava;

import unnamed.BlurEffectBlock;
import unnamed.BlurPreDrawListener;
import unnamed.BlurRunnable;
import unnamed.DialogBlurUpdate;
import unnamed.UiUtils;

/**
 * 给 COUI Dialog 注入“真实窗口背景模糊”（`window.setBackgroundBlurRadius`）。
 */
public final class CouiDialogBlurKt {

    /**
     * 给当前 Dialog 窗口注入 system 背景模糊。
     *
     * @param radiusDp 模糊半径（dp），默认 68。
     */
    public static final void CouiDialogSystemBlur_kHDZbjc(
            float radiusDp,
            Composer composer,
            int unusedChanged,
            int unusedDefault) {
        Composer impl = (Composer) composer;
        impl.startRestartGroup(363594790);
        int currentDefault = unusedDefault & 1;
        int currentChanged = unusedChanged;
        // If default bit 0 is set, the radius flags become 6. Otherwise, unless the caller already
        // filled bits 1 and 2, the composer adds 4 for a changed radius or 2 for an unchanged one.
        if (currentDefault != 0) {
            currentChanged |= 6;
        } else if ((unusedChanged & 6) == 0) {
            currentChanged |= impl.changed(radiusDp) ? 4 : 2;
        }

        if (impl.shouldExecute((currentChanged & 3) != 2, currentChanged & 1)) {
            if (currentDefault != 0) {
                // The 68 dp default is applied only in this executing branch, so a skipped pass
                // keeps the passed-in radius.
                radiusDp = 68.0f;
            }
            View view = (View) impl.consume(AndroidCompositionLocals_androidKt.getLocalView());
            Density density = (Density) impl.consume(CompositionLocalsKt.getLocalDensity());
            Float radiusPx = radiusDp;

            // This is true only when bits 1 to 3 equal exactly 4. With the default bit set, the 6
            // added above makes it false, so only a new density or view rebuilds the block.
            boolean invalidateKey = (currentChanged & 14) == 4;
            boolean density_changed = impl.changed(density);
            boolean rememberChanged = density_changed | invalidateKey | impl.changedInstance(view);
            Object rememberedEffect = impl.rememberedValue();
            // A block is built on the first composition, when the slot holds Composer's Empty
            // marker, or when any key changed. Otherwise the stored block is reused.
            if (rememberChanged || rememberedEffect == Composer.Companion.getEmpty()) {
                BlurEffectBlock block = new BlurEffectBlock(1);
                block.density = density;
                block.view = view;
                block.radius = radiusDp;
                rememberedEffect = block;
                VarHandle.storeStoreFence();
                impl.updateRememberedValue(rememberedEffect);
            }

            // DisposableEffect disposes the previous result and reruns whenever the view, density
            // or boxed radius changes.
            EffectsKt.DisposableEffect(view, density, radiusPx, (Function1) rememberedEffect, impl, 0);
        } else {
            impl.skipToGroupEnd();
        }

        // A non-null scope means this call can be restarted. The DialogBlurUpdate keeps the
        // radius, flags and defaults so the rerun gets the same inputs.
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            DialogBlurUpdate update = new DialogBlurUpdate();
            update.radius = radiusDp;
            update.changed = unusedChanged;
            update.defaults = unusedDefault;
            VarHandle.storeStoreFence();
            scope.updateScope(update);
        }
    }

    public static final Unit couiDialogSystemBlurEntry(
            float radiusDp, int unusedChanged, int unusedDefault, Composer composer, int rootScopeChanged) {
        int dirty = unusedChanged | 1;
        dirty = UiUtils.spreadBits(dirty);
        CouiDialogSystemBlur_kHDZbjc(radiusDp, composer, dirty, unusedDefault);
        return Unit.INSTANCE;
    }

    public static final DisposableEffectResult blurEffectBlock(
            Density density,
            View view,
            float radiusDp,
            DisposableEffectScope effectScope) {
        // The pixel radius is dp times density, truncated and clamped to at least 1. For example,
        // 68 dp at density 2.75 gives 187, and 0 dp gives 0, which is raised to 1.
        int radiusPx = (int) (density.getDensity() * radiusDp);
        if (radiusPx < 1) {
            radiusPx = 1;
        }
        // This first attempt does nothing while no DialogWindowProvider is found above the view.
        // The runnables and the listener below carry the same scope, view and pixel radius.
        applyBlur(effectScope, view, radiusPx);

        BlurRunnable postAction = new BlurRunnable(0);
        postAction.scope = effectScope;
        postAction.view = view;
        postAction.radius = radiusPx;
        VarHandle.storeStoreFence();
        view.post(postAction);

        BlurRunnable delayedAction = new BlurRunnable(1);
        delayedAction.scope = effectScope;
        delayedAction.view = view;
        delayedAction.radius = radiusPx;
        VarHandle.storeStoreFence();
        view.postDelayed(delayedAction, 160L);

        ViewTreeObserver observer = view.getViewTreeObserver();
        BlurPreDrawListener preDrawListener = new BlurPreDrawListener();
        preDrawListener.blurState = effectScope;
        preDrawListener.targetView = view;
        preDrawListener.blurRadius = radiusPx;
        VarHandle.storeStoreFence();
        observer.addOnPreDrawListener(preDrawListener);

        // The returned BlurDisposable removes this pre-draw listener through the observer captured
        // here or through the view's current one.
        return new BlurDisposable(observer, view, preDrawListener);
    }

    public static final void blurPostedAction(DisposableEffectScope effectScope, View view, int radiusPx) {
        applyBlur(effectScope, view, radiusPx);
    }

    public static final void blurDelayedAction(DisposableEffectScope effectScope, View view, int radiusPx) {
        applyBlur(effectScope, view, radiusPx);
    }

    /**
     * Always returns true; a pre-draw listener that returns true lets the frame draw.
     */
    public static final boolean blurOnDrawAction(DisposableEffectScope effectScope, View view, int radiusPx) {
        applyBlur(effectScope, view, radiusPx);
        return true;
    }

    private static final void applyBlur(
            DisposableEffectScope effectScope,
            View view,
            int radiusPx) {
        Window window = findWindow(view);
        if (window == null) {
            return;
        }

        try {
            // Any Throwable from setting the flag or the radius is caught, including an Error from
            // a platform lacking the method. The failure value is created and discarded, so the
            // caller never sees it.
            window.addFlags(4);
            window.setBackgroundBlurRadius(radiusPx);
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
    }

    private static final Window findWindow(View startView) {
        View current = startView;
        // Walks parents upward and returns the first DialogWindowProvider whose window is
        // non-null. The walk ends with null once a parent is not a View, such as the root of the
        // hierarchy.
        while (current != null) {
            DialogWindowProvider hostView = current instanceof DialogWindowProvider ? (DialogWindowProvider) current : null;
            if (hostView != null && hostView.getWindow() != null) {
                return hostView.getWindow();
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * CouiDialog 专用玻璃色板：深色与浅色模式分别取不同的颜色与透明度。
     */
    public static final GlassDialogColors couiGlassDialogColors(boolean isDark, Composer composer, int unusedChanged) {
        // Dark mode uses a border alpha of 0.20 and light mode 0.06. The packed color literals
        // pass through to KitJava unchanged.
        long backgroundColor = isDark ? (-7053732001194442752L) : (-6989586625973977088L);
        float borderAlpha = isDark ? 0.20f : 0.06f;
        return KitJava.glassDialogColors(isDark, backgroundColor, borderAlpha);
    }
}
