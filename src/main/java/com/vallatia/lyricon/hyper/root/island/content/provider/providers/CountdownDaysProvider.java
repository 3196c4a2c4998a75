/*
 * Shows how many days remain until, or have passed since, a target date stored in the
 * "island_countdown" shared preferences, prefixed by a stored label. Each update call recomputes
 * the text and replaces the minute-interval refresh loop with one bound to the current TextView;
 * destroy removes it. A missing or unparseable date shows a placeholder.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ComposerHelpers;

/* User-set countdown days remaining */
public final class CountdownDaysProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    /**
     * target_date must be in yyyy-MM-dd form. A missing key returns the placeholder, and a parse
     * failure is caught and does the same. A missing label falls back to the default label.
     */
    private final String getCountdownText(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("island_countdown", Context.MODE_PRIVATE);
            String label = prefs.getString("label", "倒数日");
            if (label == null) label = "倒数日";
            String targetDate = prefs.getString("target_date", null);
            if (targetDate == null) return "倒数日 --";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date target = sdf.parse(targetDate);
            if (target == null) return "倒数日 --";
            // Count whole calendar days from the start of today
            Date today = sdf.parse(sdf.format(new Date()));
            // Both values are local midnights, so diff is a whole number of days, and rounding
            // absorbs a day that is an hour short or long. For example, a target two days ahead
            // gives 172,800,000 ms, which becomes 2 and the label plus "2天"; a target one day
            // behind gives -1, which becomes "1天前".
            long diff = target.getTime() - today.getTime();
            long days = Math.round(diff / (24d * 60d * 60d * 1000d));
            if (days > 0) return label + " " + days + "天";
            if (days == 0L) return label + " 今天";
            return label + " " + -days + "天前";
        } catch (Exception ignore) {}
        return "倒数日 --";
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String pkg) {
        TextView tv = new TextView(context);
        tv.setText("倒数日 --");
        tv.setTextSize(config.getTextSize());
        tv.setTextColor(android.graphics.Color.WHITE);
        tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String packageName) {
        ComposerHelpers.applyConfig(view, config, packageName);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Context ctx = tv.getContext(); ctx.getClass();
            tv.setText(getCountdownText(ctx));
            // Refresh every minute
            if (runnable != null) handler.removeCallbacks(runnable);
            // The old callback was removed above, so repeated update calls leave only one pending
            // loop. This task re-posts itself through the field and writes to the TextView passed
            // in now.
            runnable = (Runnable) (() -> {
                Context c = tv.getContext(); c.getClass();
                tv.setText(getCountdownText(c));
                Runnable next = runnable; next.getClass();
                handler.postDelayed(next, 60_000L);
            });
            handler.postDelayed(runnable, 60_000L);
        }
    }

    @Override
    public void destroy(View view) {
        view.getClass();
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }
}
