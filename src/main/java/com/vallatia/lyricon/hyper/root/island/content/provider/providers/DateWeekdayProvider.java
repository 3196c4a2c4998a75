/*
 * Shows the month, the day and a short weekday name, formatted with the Chinese locale. createView
 * fills it once, and update refreshes it and starts a main-thread loop that rewrites it every 60
 * s, replacing any earlier loop, until destroy cancels it.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class DateWeekdayProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pattern "MM/dd E" gives a two-digit month and day followed by the weekday, so March 7
     * prints as "03/07" plus the locale's weekday text.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd E", Locale.CHINA);
    private Runnable runnable;

    @Override
    public View createView(Context context, ContentProviderConfig config, String key) {
        TextView v = HashUtils.newTextView(context, config, key, context);
        v.setText(format.format(new Date()));
        v.setTextSize(config.getTextSize());
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setSingleLine(true);
        v.setEllipsize(TextUtils.TruncateAt.END);
        return v;
    }

    @Override
    public void update(View v, ContentProviderConfig config, String key) {
        ComposerHelpers.checkArgs(v, config, key);
        if (v instanceof TextView) {
            ((TextView) v).setText(format.format(new Date()));
            // Removing the previous runnable keeps a single loop when update is called more than
            // once.
            if (runnable != null) handler.removeCallbacks(runnable);
            Runnable next = () -> {
                ((TextView) v).setText(format.format(new Date()));
                // The loop runs on a fixed 60 s delay that is not tied to the clock, so a new date
                // can appear up to about a minute after midnight.
                handler.postDelayed(runnable, 60000L);
            };
            runnable = next;
            handler.postDelayed(next, 60000L);
        }
    }

    @Override
    public void destroy(View v) {
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }
}
