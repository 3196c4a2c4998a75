/*
 * Shows live download and upload rates as two stacked text lines, sampling the device-wide
 * TrafficStats byte counters every two seconds on the main looper. createView builds a vertical
 * LinearLayout holding two TextViews. update records a baseline of both counters and the clock,
 * then schedules a tick. Each tick turns the deltas into bytes per second, rewrites both lines,
 * stores the new baseline and reposts itself. The sample fields and the runnable are shared by
 * update, the tick and destroy, which cancels the pending tick.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.lang.invoke.VarHandle;


public final class NetworkSpeedSplitProvider implements IslandContentProvider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counter values and wall-clock time of the previous sample; each tick divides its deltas by
     * the seconds elapsed since this sample.
     */
    private long lastRx;
    private long lastTime;
    private long lastTx;
    private Runnable runnable;

    /**
     * Static bridge called by the runnable that update builds, so every scheduled tick runs the
     * same sampling routine.
     */
    public static void refreshSpeed(NetworkSpeedSplitProvider provider, View view) {
        updateSpeed$lambda$2(provider, view);
    }

    /**
     * Picks the largest unit the rate reaches: 1536.0 is at least 1024 but below 1048576, so it
     * prints "2 KB/s" (1.5 rounded by %.0f); 2621440.0 prints "2.5 MB/s"; anything under 1024
     * stays in B/s.
     */
    private final String formatSpeed(double bytesPerSec) {
        if (bytesPerSec >= 1048576.0d) {
            return String.format("%.1f MB/s", bytesPerSec / 1048576.0d);
        }
        if (bytesPerSec >= 1024.0d) {
            return String.format("%.0f KB/s", bytesPerSec / 1024.0d);
        }
        return String.format("%.0f B/s", bytesPerSec);
    }

    private static final void updateSpeed$lambda$2(NetworkSpeedSplitProvider networkSpeedSplitProvider, View view) {
        long currentRx = TrafficStats.getTotalRxBytes();
        long currentTx = TrafficStats.getTotalTxBytes();
        long currentTime = System.currentTimeMillis();
        // Elapsed time in seconds; if the clock has not advanced or went backward, the redraw is
        // skipped, which avoids dividing by zero, but the baseline below is still replaced.
        double elapsed = (currentTime - networkSpeedSplitProvider.lastTime) / 1000.0d;
        if (elapsed > 0.0d) {
            // Example: 2048000 more received bytes over 2.0 s gives 1024000 B/s, which formatSpeed
            // prints as "1000 KB/s".
            double rxSpeed = (currentRx - networkSpeedSplitProvider.lastRx) / elapsed;
            double txSpeed = (currentTx - networkSpeedSplitProvider.lastTx) / elapsed;
            // The cast is not checked here, because update schedules ticks only for a LinearLayout
            // with at least two children.
            LinearLayout linearLayout = (LinearLayout) view;
            View childAt = linearLayout.getChildAt(0);
            TextView textView = null;
            TextView textView2 = childAt instanceof TextView ? (TextView) childAt : null;
            if (textView2 != null) {
                textView2.setText("\u2193 " + networkSpeedSplitProvider.formatSpeed(rxSpeed));
            }
            View childAt2 = linearLayout.getChildAt(1);
            if (childAt2 instanceof TextView) {
                textView = (TextView) childAt2;
            }
            if (textView != null) {
                textView.setText("\u2191 " + networkSpeedSplitProvider.formatSpeed(txSpeed));
            }
        }
        // The baseline moves forward on every tick, so each reading covers only the last interval,
        // not a running average.
        networkSpeedSplitProvider.lastRx = currentRx;
        networkSpeedSplitProvider.lastTx = currentTx;
        networkSpeedSplitProvider.lastTime = currentTime;
        Handler handler = networkSpeedSplitProvider.handler;
        Runnable runnable = networkSpeedSplitProvider.runnable;
        // Reposts the runnable stored in the field, which is the one that update and destroy
        // cancel.
        handler.postDelayed(runnable, 2000L);
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String context2) {
        LinearLayout linearLayout = new LinearLayout(context);
        // 1 is VERTICAL and 16 is CENTER_VERTICAL; child 0 must be the receive line and child 1
        // the send line, because the tick writes to those indexes.
        linearLayout.setOrientation(1);
        linearLayout.setGravity(16);
        TextView textView = new TextView(context);
        textView.setText("\u2193 0 KB/s");
        // Each line uses 80% of the configured size so two rows fit; -1 is opaque white.
        textView.setTextSize(config.getTextSize() * 0.8f);
        textView.setTextColor(-1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(context);
        textView2.setText("\u2191 0 KB/s");
        textView2.setTextSize(config.getTextSize() * 0.8f);
        textView2.setTextColor(-1);
        textView2.setSingleLine(true);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(textView2);
        return linearLayout;
    }

    @Override
    public void destroy(View view) {
        Runnable runnable = this.runnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.runnable = null;
    }

    @Override
    public void update(View view, ContentProviderConfig contentProviderConfig, String str) {
        // Without a two-child LinearLayout nothing is scheduled, so the view keeps its initial "0
        // KB/s" text.
        if ((view instanceof LinearLayout) && ((LinearLayout) view).getChildCount() >= 2) {
            // A fresh baseline is taken here, so the first tick two seconds later measures only
            // the traffic since this call.
            this.lastRx = TrafficStats.getTotalRxBytes();
            this.lastTx = TrafficStats.getTotalTxBytes();
            this.lastTime = System.currentTimeMillis();
            Runnable runnable = this.runnable;
            // Cancels any earlier chain, so repeated update calls never leave two ticks running.
            if (runnable != null) {
                this.handler.removeCallbacks(runnable);
            }
            Runnable dispatchRunnableVar = () -> refreshSpeed(this, view);
            // Orders the lambda's construction before it is stored in the field that the handler
            // and destroy read.
            VarHandle.storeStoreFence();
            this.runnable = dispatchRunnableVar;
            this.handler.postDelayed(dispatchRunnableVar, 2000L);
        }
    }
}
