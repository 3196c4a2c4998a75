/*
 * Shows how many bytes the device has received and sent in total since the view was created, using
 * the TrafficStats counters. createView records the baseline. update must come after it and has no
 * timer of its own; it formats the difference as GB, MB or KB.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;

public final class DailyDataUsageProvider implements IslandContentProvider {

    /**
     * Baseline counters; each createView call resets them.
     */
    private long dayStartRx;
    private long dayStartTx;

    @Override
    public View createView(Context context, ContentProviderConfig config, String key) {
        dayStartRx = TrafficStats.getTotalRxBytes();
        dayStartTx = TrafficStats.getTotalTxBytes();
        TextView textView = new TextView(context);
        textView.setText("0MB");
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String key) {
        ComposerHelpers.checkArgs(view, config, key);
        if (!(view instanceof TextView)) return;
        long rx = TrafficStats.getTotalRxBytes() - dayStartRx;
        long tx = TrafficStats.getTotalTxBytes() - dayStartTx;
        long totalBytes = rx + tx;
        // GB keeps one decimal while MB and KB keep none: 1,572,864 bytes is 1.5 MB and prints as
        // "2MB", and 3,221,225,472 bytes prints as "3.0GB".
        String result = totalBytes >= 1073741824L ? String.format("%.1fGB", totalBytes / 1073741824.0) : 
                        (totalBytes >= 1048576L ? String.format("%.0fMB", totalBytes / 1048576.0) : 
                        String.format("%.0fKB", totalBytes / 1024.0));
        ((TextView) view).setText(result);
    }
}
