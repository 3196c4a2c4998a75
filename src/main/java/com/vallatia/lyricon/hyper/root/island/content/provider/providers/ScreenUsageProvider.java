/*
 * Shows total foreground time across apps for roughly the past day as hours and minutes, summed
 * from UsageStatsManager daily buckets. The text is rebuilt on createView and on each update call,
 * with no timer. Any failure while querying shows a question mark.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.util.Iterator;
import java.util.List;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class ScreenUsageProvider implements IslandContentProvider {
    private final String getUsageText(Context context) {
        try {
            // "usagestats" is the value of Context.USAGE_STATS_SERVICE.
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
            long currentTime = System.currentTimeMillis();
            long startTime = currentTime - 86400000; // 24 hours
            // The query spans the last 24 hours, 86400000 ms, and the
            // result may hold several buckets per app; only buckets that begin inside the window
            // (the current day's) are counted.
            List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, currentTime);
            Iterator<UsageStats> iterator = queryUsageStats.iterator();
            long foregroundMs = 0;
            while (iterator.hasNext()) {
                UsageStats stats = iterator.next();
                // A bucket that starts before the window is skipped whole, not counted in part.
                if (stats.getFirstTimeStamp() >= startTime) {
                    // Time is summed over every app's bucket, giving one device-wide total.
                    foregroundMs += stats.getTotalTimeInForeground();
                }
            }
            // Integer division drops leftover seconds: 5430000 ms gives 90 minutes, shown as
            // "1h30m".
            long minutes = foregroundMs / 60000;
            return "\ud83d\udcf1 " + (minutes / 60) + "h" + (minutes % 60) + "m";
        } catch (Exception e) {
            // An exception, such as a null service or a failed query, gives the placeholder.
            return "\ud83d\udcf1 ?";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String slot) {
        TextView textView = HashUtils.createTextView(context, config, slot, context);
        ComposerHelpers.applyTextStyle(textView, getUsageText(context), config, -1, 16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(View view, ContentProviderConfig config, String slot) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Context context = textView.getContext();
            textView.setText(getUsageText(context));
        }
    }
}
