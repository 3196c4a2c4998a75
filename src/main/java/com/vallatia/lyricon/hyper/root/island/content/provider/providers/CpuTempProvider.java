/*
 * Shows the highest temperature found across four thermal zone files, refreshed every 3 seconds by
 * a main-looper task. Each update call writes the current value, cancels any pending task and
 * starts a new one aimed at the TextView it was given; destroy cancels the task.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.File;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

/* CPU temperature from thermal zones */
public final class CpuTempProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * All four paths are read on every refresh; any zone that is absent or unreadable is skipped.
     */
    private final String[] thermalPaths = new String[]{
        "/sys/class/thermal/thermal_zone0/temp",
        "/sys/class/thermal/thermal_zone1/temp",
        "/sys/class/thermal/thermal_zone2/temp",
        "/sys/class/thermal/thermal_zone3/temp"
    };

    /**
     * Each file holds an integer in thousandths of a degree, and integer division truncates it, so
     * 45800 becomes 45. The largest reading wins. If no reading is above 0, the text is "CPU --";
     * otherwise the value goes to HashUtils.decorate along with the "CPU " and "°C" pieces.
     */
    private final String getCpuTemp() {
        int val = 0;
        for (String p : thermalPaths) {
            try {
                File f = new File(p);
                String s = StringsKt.trim((CharSequence) FilesKt.readText(f, Charsets.UTF_8)).toString();
                int t = Integer.parseInt(s) / 1000;
                if (t > val) { val = t; }
            } catch (Exception ignore) {}
        }
        return val > 0 ? HashUtils.decorate(val, "CPU ", "°C") : "CPU --";
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String pkg) {
        TextView tv = HashUtils.createTextView(context, config, pkg, context);
        ComposerHelpers.styleText(tv, getCpuTemp(), config, android.graphics.Color.WHITE, android.view.Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String packageName) {
        ComposerHelpers.applyConfig(view, config, packageName);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(getCpuTemp());
            // Periodic refresh every 3 seconds
            if (runnable != null) handler.removeCallbacks(runnable);
            // Re-posts itself by reading the runnable field, so only the task most recently
            // scheduled by update keeps running.
            runnable = (Runnable) (() -> {
                tv.setText(getCpuTemp());
                Runnable next = runnable; next.getClass();
                handler.postDelayed(next, 3_000L);
            });
            handler.postDelayed(runnable, 3_000L);
        }
    }

    @Override
    public void destroy(View view) {
        view.getClass();
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }
}
