/*
 * Forwards drawable invalidate and schedule requests to a view held only through a weak reference,
 * so a drawable holding this callback does not keep the view reachable. Once the view has been
 * collected, each call is dropped without effect.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewDrawableCallback implements Drawable.Callback {
    private final WeakReference<View> view;

    public WeakViewDrawableCallback(View view) {
        this.view = new WeakReference<>(view);
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void invalidateDrawable(Drawable who) {
        // The reference is read again on every call because the view can be collected between
        // calls.
        View view = this.view.get();
        if (view != null) {
            view.invalidateDrawable(who);
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        View view = this.view.get();
        if (view != null) {
            view.scheduleDrawable(who, what, when);
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void unscheduleDrawable(Drawable who, Runnable what) {
        View view = this.view.get();
        if (view != null) {
            view.unscheduleDrawable(who, what);
        }
    }
}
