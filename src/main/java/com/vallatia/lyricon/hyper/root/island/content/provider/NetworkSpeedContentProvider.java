/*
 * Shows the combined download and upload rate of the whole device, sampled from TrafficStats
 * totals every two seconds. createView only builds a styled text view showing a zero rate;
 * sampling starts when update is called. update resets the byte and time baseline, cancels any
 * earlier loop and schedules a runnable that reposts itself, and destroy stops it. The baseline
 * fields and the runnable live on the provider, so one instance drives at most one loop, and a
 * second update replaces the first loop even for a different view.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider;

import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.Objects;

import unnamed.ComposerHelpers;

/* Real-time network speed monitor. */
public final class NetworkSpeedContentProvider implements IslandContentProvider {

    /**
     * Bound to the main looper so the runnable's setText always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Totals and time from the previous sample; each tick measures against them and then
     * overwrites them.
     */
    private long lastRxBytes;
    private long lastTxBytes;
    private long lastUpdateTime;
    /**
     * The loop currently scheduled, or null when stopped, so that update and destroy can cancel
     * it.
     */
    private Runnable updateRunnable;

    @Override
    public View createView(Context context, ContentProviderConfig config, String slot) {
        TextView tv = new TextView(context);
        // Stays on screen until the first tick, two seconds after update.
        tv.setText("0 KB/s");
        tv.setTextSize(config.getTextSize());
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String slot) {
        ComposerHelpers.applyConfig(view, config, slot);
        if (view instanceof TextView) {
            lastRxBytes = TrafficStats.getTotalRxBytes();
            lastTxBytes = TrafficStats.getTotalTxBytes();
            lastUpdateTime = System.currentTimeMillis();
            // Cancelling the old loop before scheduling a new one keeps repeated updates from
            // stacking several loops that all post every two seconds.
            if (updateRunnable != null) {
                handler.removeCallbacks(updateRunnable);
            }
            final TextView tv = (TextView) view;
            // Samples the traffic counters every two seconds and shows the combined rate.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    long currentRx = TrafficStats.getTotalRxBytes();
                    long currentTx = TrafficStats.getTotalTxBytes();
                    long currentTime = System.currentTimeMillis();
                    // Elapsed wall-clock milliseconds converted to seconds, so the rates below
                    // come out in bytes per second.
                    double timeDiff = (currentTime - lastUpdateTime) / 1000.0;
                    // If the clock did not advance or moved backwards, the text is left as it is,
                    // but the baseline below still advances.
                    if (timeDiff > 0) {
                        // Example: 3,145,728 bytes received in 2.0 seconds gives 1,572,864 B/s,
                        // which formatSpeed shows as "1.5 MB/s".
                        double rxSpeed = (currentRx - lastRxBytes) / timeDiff;
                        double txSpeed = (currentTx - lastTxBytes) / timeDiff;
                        double totalSpeed = rxSpeed + txSpeed;
                        tv.setText(formatSpeed(totalSpeed));
                    }
                    lastRxBytes = currentRx;
                    lastTxBytes = currentTx;
                    lastUpdateTime = currentTime;
                    // Reposts through the field rather than the local runnable, so the loop keeps
                    // running whatever runnable update last stored.
                    handler.postDelayed(Objects.requireNonNull(updateRunnable), 2000);
                }
            };
            updateRunnable = r;
            handler.postDelayed(r, 2000);
        }
    }

    @Override
    public void destroy(View view) {
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
            updateRunnable = null;
        }
    }

    private String formatSpeed(double bytesPerSecond) {
        // Binary units, traced: 1500 B/s is at least 1024, so it becomes 1500/1024 = 1.46, shown
        // as "1 KB/s" with no decimals. 500 B/s shows as "500 B/s". Only MB/s keeps one decimal.
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f MB/s", bytesPerSecond / (1024 * 1024));
        } else if (bytesPerSecond >= 1024) {
            return String.format(Locale.getDefault(), "%.0f KB/s", bytesPerSecond / 1024);
        } else {
            return String.format(Locale.getDefault(), "%.0f B/s", bytesPerSecond);
        }
    }
}
