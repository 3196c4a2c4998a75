/*
 * Shows time since boot, including deep sleep, as hours and minutes, refreshed every second on the
 * main thread. update sets the text, cancels any pending tick and posts refreshUptime, which
 * rewrites the text and reposts the current runnable; destroy removes it to end the loop.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class SystemUptimeProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    @NonNull
    @Override
    public View createView(
            @NonNull Context context,
            @NonNull ContentProviderConfig config,
            @NonNull String instanceId
    ) {
        TextView tv = HashUtils.newTextView(context, config, instanceId, context);

        ComposerHelpers.applyText(
                tv,
                formatUptime(),
                config,
                Color.WHITE,
                Gravity.CENTER_VERTICAL
        );

        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);

        return tv;
    }

    @Override
    public void update(
            @NonNull View view,
            @NonNull ContentProviderConfig config,
            @NonNull String instanceId
    ) {
        ComposerHelpers.checkArgs(view, config, instanceId);

        if (!(view instanceof TextView)) return;

        TextView tv = (TextView) view;
        tv.setText(formatUptime());

        // Cancelling before reassigning keeps a single loop per provider, however often update
        // runs.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        runnable = () -> {
            refreshUptime(view, SystemUptimeProvider.this);
        };

        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void destroy(@NonNull View view) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = null;
    }

    private String formatUptime() {
        // elapsedRealtime counts milliseconds since boot, including sleep. For example, 3,725,000
        // ms is 3725 s, which gives 1 hour and 2 minutes, shown as 1:02.
        long seconds = SystemClock.elapsedRealtime() / 1000;

        // Hours are not wrapped at 24, so 30 hours of uptime reads 30:00.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;

        return String.format("%d:%02d", hours, minutes);
    }

    /**
     * Reposts whatever runnable is current, so ticks stop only when destroy removes it.
     */
    private static void refreshUptime(View view, SystemUptimeProvider provider) {
        ((TextView) view).setText(provider.formatUptime());
        provider.handler.postDelayed(provider.runnable, 1000);
    }

}
