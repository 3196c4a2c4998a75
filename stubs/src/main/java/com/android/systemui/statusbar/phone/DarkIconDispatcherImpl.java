// Stand-in for SystemUI's DarkIconDispatcherImpl: the light-bar controller tells it how dark the
// status-bar icons must be (applyDarkIntensity, 1 = dark icons on a light bar), and it tints the
// views registered with it. setIconsDark is how the stand-in "SystemUI" changes the bar: the call runs
// through the hooks placed on applyDarkIntensity, as the runtime would route it.
package com.android.systemui.statusbar.phone;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.xposed.XposedHost;

public class DarkIconDispatcherImpl {
    private final List<View> receivers = new CopyOnWriteArrayList<>();
    private float darkIntensity;

    public void addDarkReceiver(View view) {
        receivers.add(view);
        tint(view);
    }

    public float getDarkIntensity() {
        return darkIntensity;
    }

    /** The bar turns light (icons dark) or dark (icons light). */
    public void setIconsDark(boolean dark) {
        try {
            XposedHost.fire(DarkIconDispatcherImpl.class.getDeclaredMethod("applyDarkIntensity", float.class), this, dark ? 1f : 0f);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private void applyDarkIntensity(float intensity) {
        darkIntensity = intensity;
        for (View v : receivers) tint(v);
    }

    private void tint(View v) {
        int color = darkIntensity > 0.5f ? Color.BLACK : Color.WHITE;
        if (v instanceof TextView) ((TextView) v).setTextColor(color);
        if (v instanceof ImageView) ((ImageView) v).setColorFilter(color);
    }
}
