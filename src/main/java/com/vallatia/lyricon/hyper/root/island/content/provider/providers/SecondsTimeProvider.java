/*
 * Shows the current time as HH:mm:ss in a TextView, redrawn every second on a main-looper Handler.
 * update draws the time at once, cancels any earlier chain and schedules refreshTime one second
 * later. refreshTime redraws and reposts the runnable held in the field, which is what lets
 * destroy stop the chain.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.lang.invoke.VarHandle;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.HashUtils;

public final class SecondsTimeProvider implements IslandContentProvider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * HH gives 24-hour time; SimpleDateFormat is not thread-safe, and one instance is shared by
     * createView, update and every tick.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private Runnable runnable;

    /**
     * Casts without checking, since only update schedules it, after its own TextView check.
     */
    public static void refreshTime(View view, SecondsTimeProvider contentProvider) {
        ((TextView) view).setText(contentProvider.format.format(new Date()));
        // Reposts the runnable from the field, not a new one, so a single removeCallbacks in
        // destroy or update ends the chain.
        contentProvider.handler.postDelayed(contentProvider.runnable, 1000L);
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String contentProvider) {
        TextView textView = HashUtils.createTextView(context, config, contentProvider, context);
        textView.setText(this.format.format(new Date()));
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(-1);
        textView.setGravity(16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        if (this.runnable != null) {
            this.handler.removeCallbacks(this.runnable);
        }
        this.runnable = null;
    }

    @Override
    public void update(View view, ContentProviderConfig contentProviderConfig, String str) {
        if (view instanceof TextView) {
            ((TextView) view).setText(this.format.format(new Date()));
            // Cancels the previous chain so repeated update calls leave just one tick pending.
            if (this.runnable != null) {
                this.handler.removeCallbacks(this.runnable);
            }
            Runnable dispatchRunnableVar = () -> refreshTime(view, this);
            // Orders the lambda's construction before it is stored in the field that refreshTime
            // reposts.
            VarHandle.storeStoreFence();
            this.runnable = dispatchRunnableVar;
            this.handler.postDelayed(dispatchRunnableVar, 1000L);
        }
    }
}
